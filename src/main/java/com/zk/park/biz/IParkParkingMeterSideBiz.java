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
     * @param dutyId
     * @param outDate   交班日期
     * @param shiftsIds
     * @return
     */
    Integer getFreeOutSideCarNum(Integer dutyId, Timestamp outDate, String shiftsIds);

    /**
     * 查询某个收费员出场车辆总金额和车辆总数
     *
     * @param dutyId
     * @param outDate
     * @param shiftsIds
     * @return
     */
    Object[] getAmountSide(Integer dutyId, Timestamp outDate, String shiftsIds);
}
