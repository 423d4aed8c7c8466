/*
 * Opens a work record for the logged-in user at a pavilio. The record is stamped with the current
 * time, the user and the shift that parkShiftDefinitionBiz reports for now, then marked with a
 * handover state and merged.
 */
package com.zk.park.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkShiftDefinitionBiz;
import com.zk.park.biz.IParkWorkRecordBiz;
import com.zk.park.dao.IParkWorkRecordDao;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkWorkRecord;
import com.zk.park.util.ParkConstUtil;

import java.sql.Timestamp;

import org.apache.shiro.SecurityUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkWorkRecordBiz extends BaseBiz<ParkWorkRecord, IParkWorkRecordDao> implements
		IParkWorkRecordBiz {	
	
	@Autowired
	private IParkShiftDefinitionBiz parkShiftDefinitionBiz;
	
	@Override
	public void addWorkRecord(ParkPavilio parkPavilio){
		// 获取当前登录人员
		AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
		ParkWorkRecord parkWorkRecord = new ParkWorkRecord();
		// 当前时间
		parkWorkRecord.setStartTime(new Timestamp(System.currentTimeMillis()));
		// 值班人员Id
		parkWorkRecord.setAuthUserId(authUser.getId());
		// 值班人员名称
		parkWorkRecord.setAuthUserName(authUser.getUsername());
		// 获取当前时间班次信息 
		JSONObject shiftInfoJson = parkShiftDefinitionBiz.getShiftByNowTime(parkPavilio.getId());
		// If the shift JSON lacks shiftId or shiftName, the stack trace is printed and the shift
		// fields stay unset, but the record is still saved.
		try {
			parkWorkRecord.setShiftDefinitionId(shiftInfoJson.getInt("shiftId"));
			parkWorkRecord.setShiftDefinitionName(shiftInfoJson.getString("shiftName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		parkWorkRecord.setPavilioId(parkPavilio.getId());
		parkWorkRecord.setPavilioName(parkPavilio.getName());
		parkWorkRecord.setHandoverState(ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES);
		merge(parkWorkRecord);
	}
}
