/*
 * Edits the overtime-charge strategies of a parking lot, each with extension rows per car type.
 * getById prepares either the existing strategy's rows or blank rows for every temporary car type.
 * edit refuses to enable a strategy while a different enabled one exists on the same lot, and
 * otherwise applies the posted rows and merges.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkOvertimeChargeBiz;
import com.zk.park.biz.IParkParkingLotBiz;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkOvertimeCharge;
import com.zk.park.entity.ParkOvertimeChargeExtend;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.util.ParkConstUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkOvertimeChargeAction extends CrudAction<ParkOvertimeCharge, IParkOvertimeChargeBiz> {
	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;
	@Autowired
	private IParkParkingLotBiz parkParkingLotBiz;
	/**
	 * Holds the extension rows set through the setter below, which edit applies to the entity.
	 */
	private List<ParkOvertimeChargeExtend> parkOvertimeChargeExtends;

	/** 修改时页面初始化*/
	public String getById() {
		// This list is always put on the request, even when it stays empty.
		List<ParkOvertimeChargeExtend> newOCEList = new ArrayList<ParkOvertimeChargeExtend>();
		if (Validator.isNotNull(id)) {
			entity = biz.get(id);
			request.setAttribute("editPage", true);
			ParkParkingLot parkParkingLot=entity.getParkParkingLot();		
			if(Validator.isNotNull(parkParkingLot)){
				String parkParkingLotData="";
				// The biz builds the lot's radio-selection data, which the edit page receives
				// along with the lot id.
				parkParkingLotData=parkParkingLotBiz.getParkingLotDataForRadio(parkParkingLot);
				request.setAttribute("parkParkingLotData", parkParkingLotData);
				request.setAttribute("parkParkingLotId", parkParkingLot.getId());
			}
			Set<ParkOvertimeChargeExtend> parkOvertimeChargeExtend=entity.getParkOvertimeChargeExtend();
			// The stored extension set is copied into newOCEList for display.
			biz.changeSetToList(parkOvertimeChargeExtend, newOCEList);
		}else{
			//获取所有临时车型
			List<ParkCarType> carTypeList=parkCarTypeBiz.findBy("type", ParkConstUtil.CAR_TYPE_TEMP,"id",true);
			if(Validator.isNotNull(carTypeList)){
				biz.setCarTypeData(carTypeList, newOCEList);
			}
		}
		request.setAttribute("overtimeChargeExtendList", newOCEList);
		return "editPage";
	}
	
	@LogRequest(requestParams = "entity.name")
	public String edit() {
		// Stays 1 unless a conflicting enabled strategy is found, and only then is merging
		// allowed.
		int isMerge=1;
		//如果已经有处于使用中的策略,新增的策略不能够使用中
		if(entity.getStatus().shortValue()==ParkConstUtil.ENABLED){
			ParkParkingLot parkParkingLot = parkParkingLotBiz.get(entity.getParkParkingLot().getId());
			Set<ParkOvertimeCharge> parkOvertimeChargeSet=parkParkingLot.getOvertimeChargeSet();
			for(ParkOvertimeCharge poc:parkOvertimeChargeSet){
				if(!poc.getId().equals(entity.getId())&&poc.getStatus().shortValue()==ParkConstUtil.ENABLED){
					retStr = "400";
					msgStr = parkParkingLot.getName()+"${park_overtimeCharge_existing!}";
					isMerge=0;//如果已有使用中的策略
				}
			}  
		}
		// Without posted extension rows nothing is saved, but the result is still written.
		if(Validator.isNotNull(parkOvertimeChargeExtends)&&isMerge==1){
			biz.setParkOvertimeChargeExtendData(entity,parkOvertimeChargeExtends);
			biz.merge(entity);
		}	
		writerRetResult(retStr, msgStr);
		return null;
	}
	@LogDB(items = @LogDBItem(entityClass="{entityClass}", entityFields = "name"))
	public String del() {
		biz.deleteByIds(idsArr);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String isExist() {
		// The written flag is the inverse of biz.isExist, so true means the biz found no match.
		isExist = !biz.isExist(entity);
		writerRetResult(isExist);
		return null;
	}

	public List<ParkOvertimeChargeExtend> getParkOvertimeChargeExtends() {
		return parkOvertimeChargeExtends;
	}

	public void setParkOvertimeChargeExtends(
			List<ParkOvertimeChargeExtend> parkOvertimeChargeExtend) {
		this.parkOvertimeChargeExtends = parkOvertimeChargeExtend;
	}
}
