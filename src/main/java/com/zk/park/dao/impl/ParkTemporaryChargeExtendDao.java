/*
 * Loads the extension rows that belong to one ParkTemporaryCharge, filtering on the associated
 * charge's id with a Criteria query.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkTemporaryChargeExtendDao;
import com.zk.park.entity.ParkTemporaryChargeExtend;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class ParkTemporaryChargeExtendDao extends BaseDao<ParkTemporaryChargeExtend> implements IParkTemporaryChargeExtendDao {

	@Override
	public List<ParkTemporaryChargeExtend> getParkTemporaryChargeExtend(Integer id) {
		Criteria criteria = createCriteria()
				.add(Restrictions.eq("parkTemporaryCharge.id", id))
				.addOrder(Order.asc("periodNumber"));
		return criteria.list();
	}
	
}
