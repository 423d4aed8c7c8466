/*
 * Finds which shift of a pavilion covers the current time of day, and passes time-overlap checks
 * through to the DAO. getShiftByNowTime first tests the pavilion's cross-day shift and only
 * queries the DAO's time-range lookup when the current time falls outside it. Results go back as a
 * JSON object with shiftName and shiftId.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkShiftDefinitionBiz;
import com.zk.park.dao.IParkShiftDefinitionDao;
import com.zk.park.entity.ParkShiftDefinition;
import com.zk.park.util.ParkConstUtil;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * 班次设定
 */
@Service
public class ParkShiftDefinitionBiz extends BaseBiz<ParkShiftDefinition, IParkShiftDefinitionDao> implements
		IParkShiftDefinitionBiz {

	@Override
	public JSONObject getShiftByNowTime(Integer pavilioId) {
		JSONObject shiftInfoJson = new JSONObject();
		List<ParkShiftDefinition> parkShiftDefinitionList = null;
		Date date = new Date();
		// Formatting to HH:mm:ss and parsing back drops the date part, so nowTime compares with
		// the stored Time values by time of day only.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		// 取当前日期对应班次
		String nowDateString = sdf.format(date);
		Time nowTime = null;
		try {
			nowTime = new Time(sdf.parse(nowDateString).getTime());
			ParkShiftDefinition parkShiftDefinition = dao.findUniqueByProperties(new String[] { "crossDay",
					"parkPavilio.id" }, new Object[] { ParkConstUtil.SHIFT_CROSSDAY_YES, pavilioId });
			if (Validator.isNotNull(parkShiftDefinition)) {
				Time startTimeDB = parkShiftDefinition.getStartTime();
				Time endTimeDB = parkShiftDefinition.getEndTime();
				// A cross-day shift wraps midnight, so "after its end and before its start" means
				// outside it. For example, with 22:00–06:00, 12:00 satisfies both tests and goes
				// to the DAO query, while 23:00 or exactly 06:00 fails a test and returns the
				// cross-day shift.
				if (nowTime.compareTo(endTimeDB) == 1 && startTimeDB.compareTo(nowTime) == 1) {
					parkShiftDefinitionList = dao.getShiftByNowTime(nowTime, pavilioId);
				} else {
					shiftInfoJson.put("shiftName", parkShiftDefinition.getName());
					shiftInfoJson.put("shiftId", parkShiftDefinition.getId());
					return shiftInfoJson;
				}
			} else {
				// With no cross-day shift for the pavilion, the range query is the only lookup.
				parkShiftDefinitionList = dao.getShiftByNowTime(nowTime, pavilioId);
			}

			if (Validator.isNotNull(parkShiftDefinitionList)) {
				// When several shifts match, the first one in the DAO's order is used.
				ParkShiftDefinition firstShiftDefinition = parkShiftDefinitionList.get(0);
				shiftInfoJson.put("shiftName", firstShiftDefinition.getName());
				shiftInfoJson.put("shiftId", firstShiftDefinition.getId());
			} else {
				// Fallback for a pavilion with no matching shift: a fixed name string and id 0.
				shiftInfoJson.put("shiftName", "${park_shift_notSettingName!}");
				shiftInfoJson.put("shiftId", 0);
			}
			return shiftInfoJson;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public List<ParkShiftDefinition> isExistTime(Time startTime, Time endTime, String hql, Integer pavilioId) {
		return dao.isExistTime(startTime, endTime, hql, pavilioId);
	}

}
