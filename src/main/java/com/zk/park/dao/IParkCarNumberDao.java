package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkCarNumber;

import java.util.List;

/**
 * DAO for ParkCarNumber records, the vehicles registered to people.
 */
public interface IParkCarNumberDao extends IBaseDao<ParkCarNumber> {

	/**
	 * 未授权车辆set
	 * @return
	 */
	public  List<Object> getCarNumberIdNotAuthorizeSet();
	
	/**
	 * 获取某个人的车辆信息
	 * @param perName ：person id
	 * @return
	 */
	public List<ParkCarNumber> getCarNumberByPerName(String perName);
	
}
