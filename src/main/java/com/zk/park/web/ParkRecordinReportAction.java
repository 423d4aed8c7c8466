/*
 * Lists entry records for a report, leaving out those with channel state CENT_PAY and showing
 * newest check-in first unless the client sets an order.
 */
package com.zk.park.web;

import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.util.ParkConstUtil;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkRecordinReportAction extends CrudAction<ParkRecordin, IParkRecordinBiz>{
	
	@Override
	public String getAll() {
		pager.putConnectHql(" and e.channelState != '" + ParkConstUtil.CHANNEL_STATE_CENT_PAY+"' ");
		if ("".equals(pager.getOrderBy())) {
			pager.setOrderBy("checkInTime");
			pager.setOrderType("desc");
		}
		return super.getAll();
	}
}
