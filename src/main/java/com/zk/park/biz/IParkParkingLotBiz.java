/*
 * Parking lot service that adds lookups by overtime setting and by entity id.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkParkingLot;

import java.util.List;

public interface IParkParkingLotBiz extends IBaseBiz<ParkParkingLot> {

    /**
     * Returns the lot data as a single String rather than as an entity or a list.
     */
    String getParkingLotDataForRadio(ParkParkingLot parkingLot);

    /**
     * 获取没有超时停车配置的停车场信息
     * @return
     */
    List<ParkParkingLot> getByOvertimeIsNulll();

    List<ParkParkingLot> getByOvertimeIsNulllAndMy(Integer parkingLotId);

    List<ParkParkingLot> getByEntId(Integer entId);
}
