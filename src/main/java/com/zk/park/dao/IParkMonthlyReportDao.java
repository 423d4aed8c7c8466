/*
 * Data access for ParkMonthlyReport, adding nothing to the generic base operations.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkMonthlyReport;

public interface IParkMonthlyReportDao extends IBaseDao<ParkMonthlyReport> {
}
