/*
 * A Spring service that runs the shared data-clean routine on three parking tables in turn,
 * passing each table's time column and keptMonth unchanged.
 */
package com.zk.park.util;

import com.zk.base.biz.impl.BaseDataCleanBiz;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkScheduleDataClean {
	
	@Autowired
	private BaseDataCleanBiz baseDataCleanBiz;
	
	private static Logger logger = Logger.getLogger(ParkScheduleDataClean.class);
	
	public void executeParkTableClean(String keptMonth){
		// The calls run in order inside one try, so a failure skips the remaining tables for this
		// run. The error is logged rather than rethrown.
		try {
			baseDataCleanBiz.execute("park_recordin", "check_in_time", keptMonth);
			baseDataCleanBiz.execute("park_parking_meter", "charge_time", keptMonth);
			baseDataCleanBiz.execute("park_recordout", "check_out_time", keptMonth);
		} catch (Exception e) {
			logger.error("exception", e);
		}
	}
}
