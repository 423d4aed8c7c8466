/*
 * Monthly report service that adds nothing beyond the generic ParkMonthlyReport operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkMonthlyReport;

public interface IParkMonthlyReportBiz extends IBaseBiz<ParkMonthlyReport> {

}
