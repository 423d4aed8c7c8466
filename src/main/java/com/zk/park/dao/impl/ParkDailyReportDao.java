/*
 * Daily report repository with no queries of its own, so every operation comes from the generic
 * BaseDao.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkDailyReportDao;
import com.zk.park.entity.ParkDailyReport;

import org.springframework.stereotype.Repository;

@Repository
public class ParkDailyReportDao extends BaseDao<ParkDailyReport> implements IParkDailyReportDao {

}
