/*
 * Data access for ParkParkingMeterSide with one extra count query.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkParkingMeterSide;

import java.sql.Timestamp;

public interface IParkParkingMeterSideDao extends IBaseDao<ParkParkingMeterSide>{
	/**
	 * Channel ids arrive as a single String rather than a collection.
	 */
	public Integer getFreeOutSideCarNum(Integer userId, Timestamp chargeTime, String parkChannelIds);
}
