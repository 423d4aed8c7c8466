/*
 * Limits the monthly-report list to one calendar month, taken from the searchDate parameter or
 * from the current month when the parameter is absent. It adds bounds on recordTime to the pager
 * and delegates to the inherited paging, newest first.
 */
package com.zk.park.web;

import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkMonthlyReportBiz;
import com.zk.park.entity.ParkMonthlyReport;
import com.zk.park.util.ParkCommonUtil;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkMonthlyReportAction extends CrudAction<ParkMonthlyReport, IParkMonthlyReportBiz> {
    
    /** 按月份(yyyy-mm)查询，未指定月份时查询当月 */
    @Override
    public String getAll() {
		Date startSearchDate = null;
		Date endSearchDate = null;
        String searchDateParam = request.getParameter("searchDate");
		if (Validator.isNotNull(searchDateParam)) {
			// Turns a month such as YYYY-MM into YYYY-MM-01 00:00:00, so it can be parsed with the
			// system long date format before the month's begin and end are computed.
			searchDateParam += "-01 00:00:00";
			SimpleDateFormat sdf = new SimpleDateFormat(
					EnvironmentUtil.getSysLongDataFmt());
			try {
				java.util.Date utilDate = sdf.parse(searchDateParam);
				startSearchDate = ParkCommonUtil.getMonthBeginTime(new Date(
						utilDate.getTime()));
				endSearchDate = ParkCommonUtil.getMonthEndTime(new Date(
						utilDate.getTime()));
			} catch (ParseException e) {
				// A month that does not parse is refused.
				logger.error(e.getMessage());
				// A month that cannot be parsed gets a 400 result and no query is run.
				writerRetResult("400", "${park_monthlyReport_searchDateError!}");
				return null;
			}
		} else {
			startSearchDate = ParkCommonUtil.getMonthBeginTime(new Date(System
					.currentTimeMillis()));
			endSearchDate = ParkCommonUtil.getMonthEndTime(new Date(System
					.currentTimeMillis()));
		}

		// When the configured driver class name contains "oracle", recordTime is compared through
		// to_char. Otherwise it is compared directly. In both cases the bounds are inserted using
		// the dates' string form.
		if (PropertiesUtil.getValue("datasource.driverClassName")
				.contains("oracle")) {
			pager.putConnectHql(" and to_char(e.recordTime,'yyyy-mm-dd hh24:mi:ss') >='"
					+ startSearchDate
					+ "' and to_char(e.recordTime,'yyyy-mm-dd hh24:mi:ss') <='"
					+ endSearchDate + "'");
		} else {
			pager.putConnectHql(" and e.recordTime >='" + startSearchDate
					+ "' and e.recordTime <='" + endSearchDate + "'");
		}
		pager.setOrderBy("recordTime desc");
		// The paged result is written by the inherited getAll, so its return value is ignored and
		// null is returned.
		super.getAll();
		return null;
	}
}
