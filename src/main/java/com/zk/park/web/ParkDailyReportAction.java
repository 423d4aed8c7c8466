/*
 * Lists daily settlement reports through the inherited CRUD handling, newest record time first.
 */
package com.zk.park.web;

import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkDailyReportBiz;
import com.zk.park.entity.ParkDailyReport;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * @ClassName ： ParkDailyReportAction.java
 * @Description : 日结报表管理Action
 */
@Controller
@Scope("prototype")
public class ParkDailyReportAction extends CrudAction<ParkDailyReport, IParkDailyReportBiz> {
	
	@Override
	public String getAll() {
		// The sort is set on the shared pager before the inherited query runs; null is returned in
		// place of a view name.
		pager.setOrderBy("recordTime desc");
		super.getAll();
		return null;
	}

}
