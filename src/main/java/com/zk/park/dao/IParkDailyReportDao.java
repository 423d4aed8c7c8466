/*
 * Data access for ParkDailyReport, adding nothing to the generic base operations.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkDailyReport;

public interface IParkDailyReportDao extends IBaseDao<ParkDailyReport> {

}
