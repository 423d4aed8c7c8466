/*
 * Repository for ParkTemporaryCharge with no queries of its own; all access is inherited from
 * BaseDao.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkTemporaryChargeDao;
import com.zk.park.entity.ParkTemporaryCharge;

import org.springframework.stereotype.Repository;

@Repository
public class ParkTemporaryChargeDao extends BaseDao<ParkTemporaryCharge> implements IParkTemporaryChargeDao {

}
