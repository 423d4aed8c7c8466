/*
 * Fetches car-type records through named HQL statements loaded by key from SQLUtil.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkCarTypeDao;
import com.zk.park.entity.ParkCarType;
import com.zk.park.util.ParkConstUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ParkCarTypeDao extends BaseDao<ParkCarType> implements IParkCarTypeDao{

	@SuppressWarnings("unchecked")
	@Override
	public List<ParkCarType> getCarTypeAuthorizeSearch() {
		// Takes no parameters, so all filtering lives in the configured statement.
		return this.find(SQLUtil.getHQL("park.ParkCarTypeDao.getCarTypeAuthorizeSearch"));
	}


	@SuppressWarnings("unchecked")
	@Override
	public List<ParkCarType> getTempCarType(Integer parkLotId) {
		// Binds three positional parameters in this order: the temporary car-type constant, the
		// enabled status constant, and the lot id; the statement's placeholders must follow the
		// same order.
		return this.find(SQLUtil.getHQL("park.ParkCarTypeDao.getTempCarType"), ParkConstUtil.CAR_TYPE_TEMP,
                ParkConstUtil.ENABLED, parkLotId);
	}

}
