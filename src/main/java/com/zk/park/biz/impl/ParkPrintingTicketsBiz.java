package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkPrintingTicketsBiz;
import com.zk.park.dao.IParkPrintingTicketsDao;
import com.zk.park.entity.ParkPrintingTickets;

import org.springframework.stereotype.Service;

/**
 * 收付费服务器打印小票Biz
 */
@Service
public class ParkPrintingTicketsBiz extends BaseBiz<ParkPrintingTickets, IParkPrintingTicketsDao> implements IParkPrintingTicketsBiz {
}
