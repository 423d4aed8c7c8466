/*
 * Data access for ParkPrintingTickets, adding nothing to the generic base operations.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkPrintingTickets;

public interface IParkPrintingTicketsDao extends IBaseDao<ParkPrintingTickets> {
}
