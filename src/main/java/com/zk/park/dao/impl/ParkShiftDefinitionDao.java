/*
 * Finds shift definitions for a pavilioId by filling keyed SQL templates with times and ids via
 * String.format, then running the text through BaseDao.find.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkShiftDefinitionDao;
import com.zk.park.entity.ParkShiftDefinition;

import java.sql.Time;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ParkShiftDefinitionDao extends BaseDao<ParkShiftDefinition> implements IParkShiftDefinitionDao {

	@Override
	public List<ParkShiftDefinition> getShiftByNowTime(Time nowTime, Integer pavilioId){
		return this.find(
				String.format(SQLUtil.getSQL("park.parkShiftDefinitionDao.getShiftByNowTime"), 
						nowTime,nowTime,pavilioId));
	}

	@Override
	public List<ParkShiftDefinition> isExistTime(Time startTime, Time endTime,String hql,Integer pavilioId) {
		// The start and end times are inserted three times in turn, followed by the caller's hql
		// fragment and the pavilioId, so the template's placeholders must follow that order.
		return this.find(
				String.format(SQLUtil.getSQL("park.parkShiftDefinitionDao.isExistTime"), 
						startTime,endTime,startTime,endTime,startTime,endTime,hql,pavilioId));
	}
}
