package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.entity.ParkTemporaryCharge;

import org.codehaus.jettison.json.JSONObject;

/**
 * Temporary charge service. testTemporaryCharge takes the car type id, the lot id and both times
 * as strings and returns the result as JSON.
 */
public interface IParkTemporaryChargeBiz extends IBaseBiz<ParkTemporaryCharge> {

    Integer getCount(Integer parkLotId);

    ParkTemporaryCharge getChargeByCarTypeAndLot(ParkCarType carType, ParkParkingLot parkingLot);

    JSONObject testTemporaryCharge(String carType, String parkingLot, String checkInTime, String checkOutTime);
}
