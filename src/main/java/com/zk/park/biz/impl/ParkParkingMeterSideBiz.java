/*
 * Service for fee records of manual entries and exits: it counts free manual exits through the DAO
 * and sums manual charges by a duty user since a given time on the given channels.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.SQLUtil;
import com.zk.park.biz.IParkParkingMeterSideBiz;
import com.zk.park.dao.IParkParkingMeterSideDao;
import com.zk.park.entity.ParkParkingMeterSide;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 手工出入计费记录Biz
 */
@Service
public class ParkParkingMeterSideBiz extends BaseBiz<ParkParkingMeterSide, IParkParkingMeterSideDao> implements IParkParkingMeterSideBiz {
    /**
     * 获取手工出入收费数量
     * @param userId
     * @param chargeTime
     * @param parkChannelIds
     * @return
     */
    @Override
    public Integer getFreeOutSideCarNum(Integer userId, Timestamp chargeTime ,String parkChannelIds) {
        return dao.getFreeOutSideCarNum(userId, chargeTime,parkChannelIds);
    }

    /**
     * 获取手工出入的收费汇总
     * @param userId
     * @param chargeTime
     * @param parkChannelIds
     * @return
     */
    @Override
    public Object[] getAmountSide(Integer userId, Timestamp chargeTime ,String parkChannelIds) {
        // The template takes user id, charge time and channel ids in that order via String.format.
        // Only the first row is returned, and an empty result throws IndexOutOfBoundsException.
        List<Object[]> listSum = find(String.format(SQLUtil.getSQL("park.ParkParkingMeterSideBiz.getAmountSide"), userId,
                chargeTime,parkChannelIds));
        return listSum.get(0) ;
    }
}
