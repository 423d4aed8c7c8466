/*
 * Extends fixed-car authorizations and cancels them, and records each change through the
 * level-record service. FixCarDelay reloads the authorization and parses the added amount and the
 * new end time. It logs the delay, then adds the amount to the stored debt, sets the end time and
 * merges. FixCarCancel writes a cancel record for each authorization before deleting it.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkCarDelayBiz;
import com.zk.park.biz.IParkLevelRecordBiz;
import com.zk.park.dao.IParkCarDelayDao;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.util.ParkConstUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkCarDelayBiz extends BaseBiz<ParkAuthorize, IParkCarDelayDao> implements IParkCarDelayBiz {
	@Autowired
	private IParkLevelRecordBiz parkLevelRecordBiz;
	

	@Override
	public void FixCarDelay(ParkAuthorize authorize, String delayMoney, String delayTime) {
		
		if(Validator.isNotNull(authorize)){
			ParkAuthorize parkAuthorize = this.get(authorize.getId());
			SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
			// A null delayMoney throws NullPointerException and non-numeric text throws
			// NumberFormatException, both before anything is recorded.
			Double delayDebt = Double.parseDouble(delayMoney);
			try {
				// delayTime must match the system long date format; a ParseException is rethrown
				// unchecked before any record or merge is written.
				Date delayEndTime = sdf.parse(delayTime);
				Timestamp endTime = new Timestamp(delayEndTime.getTime());
				this.parkLevelRecordBiz.mergeFixedCarDelay(parkAuthorize, delayDebt, endTime,ParkConstUtil.AUTHORIZE_DELAY);
				// The new debt (none counts as 0) is rounded to one decimal half-up, e.g. 10.0 + 2.25 =
				// 12.25 becomes 12.3.
				BigDecimal bd=new BigDecimal((parkAuthorize.getDebt()==null?0:parkAuthorize.getDebt())+delayDebt);
				Double debt=bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				parkAuthorize.setDebt(debt);
				parkAuthorize.setEndTime(endTime);
				this.merge(parkAuthorize);
			} catch (ParseException e) {
				throw new RuntimeException(e);
			}
		}

	}

	@Override
	public void FixCarCancel(String[] parkAuthorizeIds) {
		for(String id:parkAuthorizeIds){
			// Ids are trimmed, so ' 5' is accepted; the cancel record is written from the loaded
			// entity before its row is deleted.
			ParkAuthorize parkAuthorize = this.dao.get(Integer.parseInt(id.trim()));
			this.parkLevelRecordBiz.mergeFixedCarDelay(parkAuthorize, ParkConstUtil.AUTHORIZE_CANCEL,true);
			this.dao.deleteById(Integer.parseInt(id.trim()));
		}
	}

}
