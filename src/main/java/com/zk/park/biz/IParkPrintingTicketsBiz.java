/*
 * Printing ticket service that adds nothing beyond the generic ParkPrintingTickets operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkPrintingTickets;

public interface IParkPrintingTicketsBiz extends IBaseBiz<ParkPrintingTickets> {

}
