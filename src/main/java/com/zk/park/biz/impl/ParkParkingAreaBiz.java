/*
 * Parking area service whose two lookups pass straight to the DAO, finding areas by a channel's IP
 * address or by a device id and returning raw Object[] rows.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.dao.IParkParkingAreaDao;
import com.zk.park.entity.ParkParkingArea;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 停车区域Biz
 */
@Service
public class ParkParkingAreaBiz extends BaseBiz<ParkParkingArea, IParkParkingAreaDao> implements IParkParkingAreaBiz {

    @Override
    public List<Object[]> getParkingAreaIdByParkPavilioIp(String parkPavilioIp) {
        return dao.getParkingAreaIdByParkPavilioIp(parkPavilioIp);
    }

    @Override
    public List<Object[]> getParkingAreaByDeviceId(Integer devId) {
        return dao.getParkingAreaByDeviceId(devId);
    }


}
