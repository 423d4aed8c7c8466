/*
 * Monthly report repository with no queries of its own, so every operation comes from the generic
 * BaseDao.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkMonthlyReportDao;
import com.zk.park.entity.ParkMonthlyReport;

import org.springframework.stereotype.Repository;

@Repository
public class ParkMonthlyReportDao extends BaseDao<ParkMonthlyReport> implements IParkMonthlyReportDao {

}
