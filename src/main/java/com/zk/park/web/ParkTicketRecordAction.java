/*
 * Turns toll-booth requests about a vehicle at the gate into a CheckOutInfo and passes it to the
 * biz layer. The request can be a paid exit record, a free release, or an openGrate call marked
 * for cars with no plate. Each handler reads only request parameters and resolves the car type
 * name through the car type biz. It then writes the inherited result through writerRetResult.
 */
package com.zk.park.web;

import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.bean.CheckOutInfo;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkTicketRecordBiz;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkTicketRecord;

import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 小票表
 * @ClassName: ParkTicketRecordAction
 */
@Controller
@Scope("prototype")
public class ParkTicketRecordAction extends CrudAction<ParkTicketRecord, IParkTicketRecordBiz> {

	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;

	/**
	 * 保存小票交易记录
	 * @return
	 */
	public String saveRecord() {
		// The three times are optional. When present, each must be in Timestamp.valueOf form,
		// yyyy-mm-dd hh:mm:ss with optional fractional seconds, or the parse throws.
		Timestamp checkInTime = null;
		Timestamp checkOutTime = null;
		Timestamp lastCheckInTime = null;
		if (Validator.isNotNull(request.getParameter("checkInTime"))) {
			checkInTime = Timestamp.valueOf(request.getParameter("checkInTime"));
		}
		if (Validator.isNotNull(request.getParameter("checkOutTime"))) {
			checkOutTime = Timestamp.valueOf(request.getParameter("checkOutTime"));
		}
		if (Validator.isNotNull(request.getParameter("lastCheckInTime"))) {
			lastCheckInTime = Timestamp.valueOf(request.getParameter("lastCheckInTime"));
		}
		String parkParkingMeterId = request.getParameter("parkParkingMeterId");
		String carNumber = request.getParameter("carNumber");
		String carTypeId = request.getParameter("carType");
		// carType, receivableAmount, parkParkingMeterId and allowDiscount must be present here,
		// and the numbers must parse. Otherwise the handler throws before anything is saved.
		Integer carType = Integer.parseInt(carTypeId);
		String receivableAmountStr = request.getParameter("receivableAmount");
		Double amountReceivable = Double.parseDouble(receivableAmountStr);
		String discountAmountStr = request.getParameter("discountAmount");
		String receiveAmountStr = request.getParameter("receiveAmount");
		String allowDiscount = request.getParameter("allowDiscount");
		String clientIp = request.getParameter("clientIp");
		String haveFeesStr = request.getParameter("haveFees");
		String devIp = request.getParameter("devIp");
		Double haveFees = 0d;
		// 门禁门编号
		String accDoorId = request.getParameter("accDoorId");

		if (Validator.isNotNull(haveFeesStr)) {
			haveFees = Double.parseDouble(haveFeesStr);
		}
		// The amount passed on starts as the receivable amount. With allowDiscount "true" it
		// becomes the posted receiveAmount and the posted discount is kept; otherwise the discount
		// is forced to "0". For receivable 10 and receiveAmount 8 with discount allowed,
		// CheckOutInfo carries 8 while 10 still reaches saveRecord as amountReceivable.
		Double receiveAmount = Double.parseDouble(receivableAmountStr);
		if (allowDiscount.equals("true")) {
			receiveAmount = Double.parseDouble(receiveAmountStr);
		} else {
			discountAmountStr = "0";
		}
		CheckOutInfo checkOutInfo = new CheckOutInfo();
		checkOutInfo.setRecordinTime(checkInTime);
		checkOutInfo.setRecordoutTime(checkOutTime);
		checkOutInfo.setCarType(carType);
		checkOutInfo.setLicenses(carNumber);
		checkOutInfo.setLastTime(lastCheckInTime);
		checkOutInfo.setAmountReceivable(receiveAmount);
		checkOutInfo.setParkingMeterId(Integer.parseInt(parkParkingMeterId));
		checkOutInfo.setHaveFees(haveFees);
		checkOutInfo.setIpAddress(devIp);
		checkOutInfo.setPavilioIP(clientIp);
		checkOutInfo.setLicenses(carNumber);
		// The car type name falls back to an empty string when no car type has that id.
		if (Validator.isNotNull(carType)) {
			ParkCarType parkCarType = parkCarTypeBiz.get(carType);
			checkOutInfo.setCarTypeName(Validator.isNotNull(parkCarType) ? parkCarType.getName() : "");
		} else {
			checkOutInfo.setCarTypeName("");
		}
		// accDoorId is optional and stays null when absent.
		checkOutInfo.setAccDoorId(Validator.isNotNull(accDoorId) ? Integer.valueOf(Integer.parseInt(accDoorId)) : null);
		biz.saveRecord(entity, checkOutInfo, allowDiscount, discountAmountStr, amountReceivable);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 
	 * @Title: freeCharge
	 * @Description: 免费放行
	 * @return
	 */
	public String freeCharge() {
		// Only the meter, plate, booth IP, car type, device IP and optional door id are set, with
		// no times or amounts. parkParkingMeterId and carType must be numeric.
		String parkParkingMeterId = request.getParameter("parkParkingMeterId");
		String carNumber = request.getParameter("carNumber");
		String clientIp = request.getParameter("clientIp");
		String carTypeId = request.getParameter("carType");
		String devIp = request.getParameter("devIp");
		Integer carType = Integer.parseInt(carTypeId);
		String accDoorId = request.getParameter("accDoorId");
		CheckOutInfo checkOutInfo = new CheckOutInfo();
		checkOutInfo.setParkingMeterId(Integer.parseInt(parkParkingMeterId));
		checkOutInfo.setLicenses(carNumber);
		checkOutInfo.setPavilioIP(clientIp);
		checkOutInfo.setCarType(carType);
		if (Validator.isNotNull(carType)) {
			ParkCarType parkCarType = parkCarTypeBiz.get(carType);
			checkOutInfo.setCarTypeName(Validator.isNotNull(parkCarType) ? parkCarType.getName() : "");
		} else {
			checkOutInfo.setCarTypeName("");
		}
		checkOutInfo.setIpAddress(devIp);
		if (Validator.isNotNull(accDoorId)) {
			checkOutInfo.setAccDoorId(Integer.valueOf(accDoorId));
		}
		biz.freeCharge(checkOutInfo);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * 
	 * @Title: openGrate
	 * @Description: 无车牌
	 * @return
	 */
	public String openGrate() {
		// Here carType is optional and no parking meter id is set. inOutState is passed through
		// unchanged as the state.
		String carNumber = request.getParameter("carNumber");
		String clientIp = request.getParameter("clientIp");
		String inOutState = request.getParameter("inOutState");
		String carTypeId = request.getParameter("carType");
		String devIp = request.getParameter("devIp");
		String isManual = request.getParameter("isManual");
		String accDoorId = request.getParameter("accDoorId");
		CheckOutInfo checkOutInfo = new CheckOutInfo();
		checkOutInfo.setLicenses(carNumber);
		checkOutInfo.setPavilioIP(clientIp);
		checkOutInfo.setState(inOutState);
		if (Validator.isNotNull(accDoorId)) {
			checkOutInfo.setAccDoorId(Integer.valueOf(accDoorId));
		}
		Integer carType = null;
		if(Validator.isNotNull(carTypeId)){
			carType = Integer.parseInt(carTypeId);
		}
		 
		checkOutInfo.setCarType(carType);
		if (Validator.isNotNull(carType)) {
			ParkCarType parkCarType = parkCarTypeBiz.get(carType);
			checkOutInfo.setCarTypeName(Validator.isNotNull(parkCarType) ? parkCarType.getName() : "");
		} else {
			checkOutInfo.setCarTypeName("");
		}
		checkOutInfo.setIpAddress(devIp);
		// Manual mode is set only for the exact value "true"; a missing or any other value gives
		// false.
		if (StringUtils.isNotBlank(isManual) && isManual.equals("true")) {
			checkOutInfo.setManual(true);
		} else {
			checkOutInfo.setManual(false);
		}
		
		biz.openGrate(checkOutInfo);
		writerRetResult(retStr, msgStr);
		return null;
	}

}
