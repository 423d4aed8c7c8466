/*
 * Manual exit record service; it counts, through the DAO, manual exits by a duty user since the
 * duty start time on the given channel ids.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkRecordoutSideBiz;
import com.zk.park.dao.IParkRecordoutSideDao;
import com.zk.park.entity.ParkRecordoutSide;

import java.sql.Timestamp;

import org.springframework.stereotype.Service;

/**
 * 手工出场记录 biz
 */
@Service
public class ParkRecordoutSideBiz extends BaseBiz<ParkRecordoutSide, IParkRecordoutSideDao> implements IParkRecordoutSideBiz {

    @Override
    public Integer getHandNumOutByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds) {
        return dao.getHandNumOutByDuty(userId, dutyStartTime,parkChannelIds);

    }
}
