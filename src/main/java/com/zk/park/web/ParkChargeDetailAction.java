/*
 * Lists parking-charge records newest first, clears all of them in one call, and, for each list
 * row, formats the linked entry record's check-in time. The meter biz handles charges, and the
 * entry biz is used only for the check-in lookup.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkParkingMeterBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.entity.ParkParkingMeter;
import com.zk.park.entity.ParkRecordin;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * @ClassName ： ParkChargeDetailAction.java
 * @Description : 收费明细
 */
@Controller
@Scope("prototype")
public class ParkChargeDetailAction extends CrudAction<ParkParkingMeter,IParkParkingMeterBiz>{
	
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;
	
	/**
	 * 获取停车收费记录
	 */
	@Override
	public String getAll() {
		// Sets the sort on the shared pager before the inherited query, so the latest charge
		// appears first.
		pager.setOrderBy("chargeTime desc");    //降序排列
		super.getAll();
		return null;
	}
	
	/**
	 * 清空停车收费记录
	 * @return
	 */
	@LogProp
	public String clearData() {
		// Removes every charge record with no filter. The result pair comes from the inherited
		// retStr/msgStr.
		biz.deleteAll();
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * Formats with the system's long date format. The same placeholder is returned when the id is
	 * null or no entry record matches.
	 */
	public Object getRecordinTimeById(Object recordinId, HttpServletRequest request){
		ParkRecordin parkRecordin = null;
		if(Validator.isNotNull(recordinId)){
			parkRecordin = parkRecordinBiz.get(Integer.parseInt(recordinId.toString()));
			if(Validator.isNotNull(parkRecordin)){
				SimpleDateFormat sdf = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
				return sdf.format(parkRecordin.getCheckInTime());
			}else{
				return "${park_ChargeDetail_NoCheckInTime!}";
			}
		}else{
			return "${park_ChargeDetail_NoCheckInTime!}";
		}
		
	}
}
