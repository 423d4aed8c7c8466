/*
 * Entrance-area repository with no queries of its own, so every operation comes from the generic
 * BaseDao.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkEntranceAreaDao;
import com.zk.park.entity.ParkEntranceArea;

import org.springframework.stereotype.Repository;

@Repository
public class ParkEntranceAreaDao extends BaseDao<ParkEntranceArea> implements IParkEntranceAreaDao {
	
}
