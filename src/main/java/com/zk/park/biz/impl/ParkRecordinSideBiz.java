/*
 * Manual entry record service; it counts, through the DAO, manual entries by a duty user since the
 * duty start time on the given channel ids.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkRecordinSideBiz;
import com.zk.park.dao.IParkRecordinSideDao;
import com.zk.park.entity.ParkRecordinSide;

import java.sql.Timestamp;

import org.springframework.stereotype.Service;

/**
 * 手工入场记录 biz
 */
@Service
public class ParkRecordinSideBiz extends BaseBiz<ParkRecordinSide, IParkRecordinSideDao> implements IParkRecordinSideBiz {
    @Override
    public Integer getHandNumInSideByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds) {
        return dao.getHandNumInSideByDuty(userId, dutyStartTime,parkChannelIds);
    }
}
