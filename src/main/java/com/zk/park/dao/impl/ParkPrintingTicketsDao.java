/*
 * Repository for ParkPrintingTickets with no queries of its own; all access comes from the
 * inherited BaseDao.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkPrintingTicketsDao;
import com.zk.park.entity.ParkPrintingTickets;

import org.springframework.stereotype.Repository;

@Repository
public class ParkPrintingTicketsDao extends BaseDao<ParkPrintingTickets> implements
		IParkPrintingTicketsDao {

}
