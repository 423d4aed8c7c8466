package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkMonthlyReportBiz;
import com.zk.park.dao.IParkMonthlyReportDao;
import com.zk.park.entity.ParkMonthlyReport;

import org.springframework.stereotype.Service;

/**
 * 车位月报表Biz
 */
@Service
public class ParkMonthlyReportBiz extends BaseBiz<ParkMonthlyReport, IParkMonthlyReportDao> implements IParkMonthlyReportBiz {
}
