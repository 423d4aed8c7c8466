/*
 * Entrance area service that adds getEntranceAreaList, which returns every entrance area through
 * the DAO's getAll; other operations come from BaseBiz.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkEntranceAreaBiz;
import com.zk.park.dao.IParkEntranceAreaDao;
import com.zk.park.entity.ParkEntranceArea;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 入口区域表(PARK_ENTRANCE_AREA)业务实现类
 */
@Service
public class ParkEntranceAreaBiz extends BaseBiz<ParkEntranceArea, IParkEntranceAreaDao> implements IParkEntranceAreaBiz {
    
    /** 停车设备表 */
    @Autowired
    private IParkDeviceBiz parkDeviceBiz;

    @Override
    public List<ParkEntranceArea> getEntranceAreaList() {
        // Applies no filtering or ordering here, so the list comes back in whatever order the DAO
        // returns.
        return dao.getAll();
    }

}
