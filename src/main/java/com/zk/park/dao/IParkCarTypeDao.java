package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkCarType;

import java.util.List;

/**
 * DAO for ParkCarType records.
 */
public interface IParkCarTypeDao extends IBaseDao<ParkCarType>{
	//获取用户已授权的车辆
	public List<ParkCarType> getCarTypeAuthorizeSearch();

	/**
	 * The result is a list, so one parking lot may have several temporary car types or none.
	 */
	public List<ParkCarType> getTempCarType(Integer parkLotId);
	
	
}
