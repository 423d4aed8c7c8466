package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkParkingMeter;

import java.sql.Timestamp;
import java.util.List;

/**
 * Parking meter service for toll collector shift totals. shiftsIds is one string rather than a
 * list.
 */
public interface IParkParkingMeterBiz extends IBaseBiz<ParkParkingMeter> {

    /**
     * 查询某个收费员免费车的出场数量
     *
     * @param dutyId
     * @param enterDate     交班日期
     * @param shiftsIds
     * @return
     */
    Integer getFreeoutCarNum(Integer dutyId, Timestamp enterDate, String shiftsIds);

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
     * @param dutyId
     * @param enterDate
     * @param shiftsIds
     * @return
     */
    Object[] getAmount(Integer dutyId, Timestamp enterDate, String shiftsIds);
}
