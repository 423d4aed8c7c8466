/*
 * Computes parking statistics. It finds the parking area behind a pavilion IP, adds up the day's
 * entry and exit counts for that area, and counts the cars currently in an area. It only delegates
 * to the area, entry-record and exit-record services and adds up or counts their results.
 */
package com.zk.park.biz.impl;

import com.zk.common.util.Validator;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkChartBiz;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.util.ParkConstUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkChartBiz implements IParkChartBiz {
	
	@Autowired
	private IParkParkingAreaBiz parkParkingAreaBiz;
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;
	@Autowired
	private IParkRecordoutBiz parkRecordoutBiz;
	@Autowired
	private IParkChannelBiz parkChannelBiz;

	@Override
	public List<Object[]> getParkingAreaIdByParkPavilioIp(String parkPavilioIp) {
		
		return parkParkingAreaBiz.getParkingAreaIdByParkPavilioIp(parkPavilioIp);
	}

	@Override
	public Integer getTodayFlow(String parkPavilioIp) {
		// 查询出库区id
		List<Object[]> parkingAreaIdList = this.getParkingAreaIdByParkPavilioIp(parkPavilioIp);
		Integer totalCarTodayIn = 0;
		Integer totalCarTodayout = 0;
		if (Validator.isNotNull(parkingAreaIdList)) {
			// Only the first row is used, and its first column is cast to the area id; a null
			// first row leaves the id null, which is still passed to both counters.
			Integer parkingAreaId = Validator.isNotNull(parkingAreaIdList.get(0)) ? (Integer) parkingAreaIdList.get(0)[0] : null;
			// 统计今日进出场车辆数
			totalCarTodayIn = parkRecordinBiz.totalCarToday(parkingAreaId);
			totalCarTodayout = parkRecordoutBiz.totalCarToday(parkingAreaId);
		}
		// Null counts add as zero, so 12 entries and null exits give 12; an empty area list gives
		// 0.
		return (totalCarTodayIn != null ? totalCarTodayIn : 0) + (totalCarTodayout != null ? totalCarTodayout : 0);
	}

	@Override
	public Integer getVehiclesCounts(String parkingAreaId) {
		// parkingAreaId must be a numeric string or parseInt throws; the result is the number of
		// entry records for that area still in status in.
		List<ParkRecordin> parkRecordinList = parkRecordinBiz.findBy( new String[] {"parkingAreaId","status"},
				 new Object[] { Integer.parseInt(parkingAreaId),ParkConstUtil.CAR_STATUS_IN});
		return parkRecordinList.size();
	}
	
}
