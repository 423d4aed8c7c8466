package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkRecordoutSide;

import java.sql.Timestamp;

/**
 * DAO for side-channel exit records.
 */
public interface IParkRecordoutSideDao extends IBaseDao<ParkRecordoutSide> {
	  /**
	   * dutyStartTime is the shift start Timestamp, matching the other getHandNum methods.
	   */
	  public Integer getHandNumOutByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds);
}
