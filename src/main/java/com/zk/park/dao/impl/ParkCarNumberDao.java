/*
 * Reads plate-number data through two named HQL statements fetched by key from SQLUtil, each run
 * through BaseDao.find.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkCarNumberDao;
import com.zk.park.entity.ParkCarNumber;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class ParkCarNumberDao extends BaseDao<ParkCarNumber> implements IParkCarNumberDao {

	/* (non-Javadoc)
	 * @see com.zk.park.dao.IParkCarNumberDao#getCarNumberIdNotAuthorizeSet()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object> getCarNumberIdNotAuthorizeSet() {
		// Runs without parameters and returns List<Object>, so callers must cast each row to
		// whatever the statement selects.
		return this.find(SQLUtil.getHQL("park.parkCarNumber.getCarNumberIdNotAuthorizeSet"));
	}


	@SuppressWarnings("unchecked")
	@Override
	public List<ParkCarNumber> getCarNumberByPerName(String name) {
		// The person name is bound as the statement's only positional parameter.
		return this.find(SQLUtil.getHQL("park.parkCarNumber.getCarNumberByPerName"), name);
	}

}
