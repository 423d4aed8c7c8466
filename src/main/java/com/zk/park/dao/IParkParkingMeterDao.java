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
	 * Counts free exits for a channel, time and plate; it returns a boxed Integer.
	 */
	public Integer getFreeoutCarNum(Integer channelId, Timestamp time, String carNumber);
	public List<ParkParkingMeter> getChargeDetail();

}
