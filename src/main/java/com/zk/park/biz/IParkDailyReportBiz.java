/*
 * Daily report service that adds nothing beyond the generic ParkDailyReport operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkDailyReport;

public interface IParkDailyReportBiz extends IBaseBiz<ParkDailyReport> {


}
