package com.zk.park.web;

import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkPrintingTicketsBiz;
import com.zk.park.entity.ParkPrintingTickets;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 打印小票实体Action
 */
@Controller
@Scope("prototype")
public class ParkPrintingTicketsAction extends CrudAction<ParkPrintingTickets, IParkPrintingTicketsBiz> {

}
