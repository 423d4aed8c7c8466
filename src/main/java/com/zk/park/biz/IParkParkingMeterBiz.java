package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkParkingMeter;

import java.sql.Timestamp;
import java.util.List;

/**
 * Parking meter service for toll collector shift totals. parkChannelIds is one comma-separated
 * string rather than a list.
 */
public interface IParkParkingMeterBiz extends IBaseBiz<ParkParkingMeter> {

    /**
     * 查询某个收费员免费车的出场数量
     *
     * @param userId
     * @param chargeTime     交班日期
     * @param parkChannelIds
     * @return
     */
    Integer getFreeoutCarNum(Integer userId, Timestamp chargeTime, String parkChannelIds);

    /**
     * Takes no filter, so it covers all charge details.
     */
    List<ParkParkingMeter> getChargeDetail();

    /**
     * 修改是否免费为是，放行车辆
     *
     * @param id
     */
    void freeCharge(Integer id,Integer carTypeId);

    /**
     * 获取某个收费员进场车的总金额和车辆总数
     *
     * @param userId
     * @param chargeTime
     * @param parkChannelIds
     * @return
     */
    Object[] getAmount(Integer userId, Timestamp chargeTime, String parkChannelIds);
}
