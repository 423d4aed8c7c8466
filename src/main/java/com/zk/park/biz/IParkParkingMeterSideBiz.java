package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkParkingMeterSide;

import java.sql.Timestamp;

/**
 * Side parking meter service; it mirrors the main meter statistics for exits.
 */
public interface IParkParkingMeterSideBiz extends IBaseBiz<ParkParkingMeterSide> {

    /**
     * 查询某个收费员出场免费车的数量
     *
     * @param userId
     * @param chargeTime     交班日期
     * @param parkChannelIds
     * @return
     */
    Integer getFreeOutSideCarNum(Integer userId, Timestamp chargeTime, String parkChannelIds);

    /**
     * 查询某个收费员出场车辆总金额和车辆总数
     *
     * @param userId
     * @param chargeTime
     * @param parkChannelIds
     * @return
     */
    Object[] getAmountSide(Integer userId, Timestamp chargeTime, String parkChannelIds);
}
