package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkParkingMeter;

import java.sql.Timestamp;
import java.util.List;

/**
 * DAO for ParkParkingMeter records.
 */
public interface IParkParkingMeterDao extends IBaseDao<ParkParkingMeter>{
	/**
	 * Counts a toll collector's free exits since a time on the given channels; it returns a boxed Integer.
	 */
	public Integer getFreeoutCarNum(Integer userId, Timestamp chargeTime, String parkChannelIds);
	public List<ParkParkingMeter> getChargeDetail();

}
