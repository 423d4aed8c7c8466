/*
 * Loads parking lots through named HQL statements fetched by key from SQLUtil, and counts through
 * BaseDao.countByHql.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkParkingLotDao;
import com.zk.park.entity.ParkParkingLot;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：停车场DAO接口实现类</p>
 */
@Repository
public class ParkParkingLotDao extends BaseDao<ParkParkingLot> implements IParkParkingLotDao {

	@Override
	public List<ParkParkingLot> getByOvertimeIsNulll() {
		return this.find(SQLUtil.getHQL("park.ParkParkingLotDao.getByOvertimeIsNulll"));
	}

	@Override
	public List<ParkParkingLot> getByOvertimeIsNulllAndMy(Integer parkingLotId) {
		// Binds parkingLotId as the only positional parameter of its statement.
		return this.find(SQLUtil.getHQL("park.ParkParkingLotDao.getByOvertimeIsNulllAndMy"), parkingLotId);
	}

	public Integer getCount(Integer parkLotId){
		
		// The statement key sits under the temporary-charge namespace rather than this class's
		// prefix; the lot id is passed as the single element of the parameter array.
		return this.countByHql(SQLUtil.getHQL("park.parkTemporaryChargeBiz.getCount"),
				new Object[]{parkLotId});
	}
	@SuppressWarnings("unchecked")
	@Override
	public List<ParkParkingLot> getByEntId(Integer entranceAreaId) {
		return find(SQLUtil.getHQL("park.ParkParkingLotDao.getByEntId"), entranceAreaId);
	}
}
