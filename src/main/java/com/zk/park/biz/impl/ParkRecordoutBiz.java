/*
 * Handles a vehicle leaving the lot. It decides whether the car may exit and which charge applies,
 * saves exit and charge records, drives the gate, voice and display devices, and pushes JSON
 * messages to the booth front end over ParkChargingWebSocket. checkoutProcess is the dispatcher:
 * it resolves the exit channel and booth IP, then routes to the channel restriction, blacklist,
 * whitelist/VIP, empty-plate, authorised-car or temporary-car handling, and central-pay exits go
 * through centralPayProcess. The branches share the mutable ParkProcessParameter (license, car
 * type, booth IP, photo path, card number), and most follow the order saveRecordout, then
 * saveCheckout, then checkoutModle or a front-end tip. recount undoes an earlier exit with
 * restoreData before running checkoutProcess again, and the remaining public methods are lookups,
 * a test charge, an unmatched-plate exit and a photo path update.
 */
package com.zk.park.biz.impl;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.GsonUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.park.bean.ChargingResults;
import com.zk.park.bean.CheckOutInfo;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkBlackWhiteBiz;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkOvertimeChargeBiz;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.biz.IParkWorkRecordBiz;
import com.zk.park.dao.IParkRecordoutDao;
import com.zk.park.dev.ParkEngineProcess;
import com.zk.park.dev.ParkSendCmd;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkBlackWhite;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkOvertimeCharge;
import com.zk.park.entity.ParkOvertimeChargeExtend;
import com.zk.park.entity.ParkParkingArea;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.entity.ParkParkingMeter;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.entity.ParkRecordout;
import com.zk.park.entity.ParkWorkRecord;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.web.ParkChargingWebSocket;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 业务逻辑实现<code>ParkRecordoutBiz</code>的类
 */
@Service
public class ParkRecordoutBiz extends BaseBiz<ParkRecordout, IParkRecordoutDao> implements IParkRecordoutBiz {

	/**
	 * Class-wide log4j logger; in this class it records interrupted sleeps, handle parsing
	 * failures and gate-open failures.
	 */
	private static Logger logger = Logger.getLogger(ParkRecordoutBiz.class);

	@Autowired
	private IParkAuthorizeBiz parkAuthorizeBiz;

	@Autowired
	private IParkBlackWhiteBiz parkBlackWhiteBiz;

	@Autowired
	private IParkRecordinBiz parkRecordinBiz;

	/**
	 * Charging engine; chargeProcess(recordinId, carTypeCode, freeMinutes, checkoutTime) returns
	 * the ChargingResults whose final amount, relief and charging type feed saveCheckout and the
	 * front-end messages.
	 */
	@Autowired
	private ParkEngineProcess parkEngineProcess;

	/**
	 * Typed as the concrete ParkParkingMeterBiz, not an interface; used to load, merge and delete
	 * charge records and to mark a charge as free through freeCharge.
	 */
	@Autowired
	private ParkParkingMeterBiz parkingMeterBiz;

	@Autowired
	private IParkChannelBiz parkChannelBiz;
	
	@Autowired
	private IParkPavilioBiz parkPavilioBiz;

	@Autowired
	private IParkOvertimeChargeBiz overtimeChargeBiz;
	
	@Autowired
	private IParkDeviceBiz parkDeviceBiz;

	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;
	
	@Autowired
	private IParkWorkRecordBiz parkWorkRecordBiz;
	
	@Autowired
	private IParkAccDoorBiz parkAccDoorBiz;
	
	@Autowired
	private IParkParkingAreaBiz parkParkingAreaBiz;

	/**
	 * Compared with ParkOvertimeChargeExtend.getIncludeRetentionTime in overTimeProcess; when
	 * equal, the retention minutes are subtracted from the billed parking time before it is
	 * rounded up to hours.
	 */
	private static final Short NOINCLUDE = 0;
	
	/**
	 * 出场收费重新计费
	 * @param parameter 出场处理参数
	 */
	@Override
	public void recount(ParkProcessParameter parameter){
		
		// The earlier charge record supplies the entry id, so the charge is computed again against
		// the same entry record instead of whichever record a plate lookup returns first.
		ParkParkingMeter parkingMeter = parkingMeterBiz.get(parameter.getParkParkingMeterId());
		parameter.setRecordinId(parkingMeter.getRecordinId());

		//设置减免金额提供给计费model使用
		Double reliefAmount = parkingMeter.getReliefAmount();
		// The stored relief amount is rounded to one decimal and carried on the parameter;
		// saveCheckout later writes it over any relief the engine computes.
		parameter.setReliefAmount(ParkCommonUtil.oneDecimal(reliefAmount));
		// restoreData deletes the old charge and exit records and sets the entry back to "in". It
		// needs the meter id, so it must run before the id is cleared on the next line.
		this.restoreData(parameter.getParkParkingMeterId());
		// With the id cleared, saveCheckout builds a new ParkParkingMeter instead of loading the
		// record that was just deleted.
		parameter.setParkParkingMeterId(null);
		
		// Camera mode with no device, or door mode with no door id, is treated as central pay. In
		// door mode with a door id, the exit channel is taken from the door's channel so
		// checkoutProcess can find the booth IP.
		if(PropertiesUtil.getValue("park.runningMode").equals("lprCamera") && Validator.isNull(parameter.getDevice())){
			parameter.setCentralPay(true);
		}else if(!PropertiesUtil.getValue("park.runningMode").equals("lprCamera")){
			if(Validator.isNull(parameter.getAccDoorId())){
				parameter.setCentralPay(true);
			}else{
				// The door lookup expects exactly one ParkAccDoor with this doorId; its channel id
				// drives the rest of the processing.
				ParkAccDoor parkAccDoor = parkAccDoorBiz.findUniqueBy("doorId", parameter.getAccDoorId());
				parameter.setParkChannelId(parkAccDoor.getParkChannel().getId());
			}
		}
		// Runs the full exit decision again on the restored data, with the relief amount and entry
		// id already on the parameter.
		this.checkoutProcess(parameter);
	}
	/**
	 * 通道出场业务总处理
	 * 
	 * @param parameter    出场处理参数
	 * @return boolean     处理结果
	 */
	@Override
	public boolean checkoutProcess(ParkProcessParameter parameter) {

		// Starts true; branches set it false when the car is refused or when the operator must
		// still act, for example collect a fee or correct a plate.
		boolean ret = true;
		
		// When neither resolution block below runs (central pay), parkChannel stays null and the
		// parameter keeps the booth IP the caller set.
		ParkChannel parkChannel = null;
		String pavilioIP ="";
		
		String license = parameter.getLicense();
		
		boolean centralPay = parameter.isCentralPay();

		// The running mode is read from properties on every call. "lprCamera" resolves the channel
		// from the camera device; any other value resolves it from parameter.getParkChannelId.
		String runMode = PropertiesUtil.getValue("park.runningMode");
		
		ParkDevice parkDevice = parameter.getDevice();
		// Camera mode: the channel is reloaded by the device's channel id so its pavilion relation
		// can be walked to the booth IP, which later methods use to find the booth.
		if(runMode.equals("lprCamera") && Validator.isNotNull(parkDevice))  {
			parkChannel = parkChannelBiz.get(parkDevice.getParkChannel().getId());
			pavilioIP = parkChannel.getParkPavilio().getIpAddress();
			parameter.setPavilioIP(pavilioIP);
		}
		
		//门禁模式下根据通道获取岗亭IP
		if(!runMode.equals("lprCamera") && Validator.isNotNull(parameter.getParkChannelId())){
			
			parkChannel = parkChannelBiz.get(parameter.getParkChannelId());
			pavilioIP = parkChannel.getParkPavilio().getIpAddress();
			parameter.setPavilioIP(pavilioIP);
		}
		
		// Whether temporary cars may exit more than once. When true, tempCarProcess charges at
		// this exit even without a matching entry record, instead of sending the car to the
		// central-pay path.
		boolean isTempMultiple = ParkCommonUtil.multipleInOut(ParkConstUtil.CAR_TYPE_TEMP);
		// Blank means null, empty or whitespace per StringUtils.isBlank; the empty-plate branch is
		// reached only after the restriction, blacklist and whitelist checks fail.
		boolean isEmpty = StringUtils.isBlank(license);
		// The authorisation is looked up before branching because the channel restriction check
		// needs the authorised car type code.
		ParkAuthorize auth = parkAuthorizeBiz.getAuthorByPrec(license);

		try {

			// 出口限制车种
			if(Validator.isNotNull(parkChannel) && parkChannel.getLimitMode()==(short)1
					&& (null == auth
					&& Validator.isNotNull(parkChannel.getRestrictVehicleType()) && parkChannel.getRestrictVehicleType()
					.contains("tempA")
					|| null != auth
					&& Validator.isNotNull(parkChannel.getRestrictVehicleType())
					&& parkChannel.getRestrictVehicleType().contains(
							auth.getParkCarType().getCode()))){
				// Restriction applies when the channel's limit mode is 1 and its restricted-type
				// text contains "tempA" for a car without authorisation, or contains the
				// authorised car type code. Because String.contains is used, a restricted text of
				// "tempA,monthA" blocks both a temporary car and a monthA car. No records are
				// written and the method returns false.
				returnFrontTip("warning",
						ApplicationContextUtil.getValue("park_terminalManagement_limitOut"),
						parameter);
				ParkSendCmd.voiceInfo("f", parkDevice);
				// Each voice command in this class is followed by a 200 ms sleep before the
				// display command. An InterruptedException from any of these sleeps falls to the
				// catch at the end, which only logs and returns the current ret.
				Thread.sleep(200);
				ParkSendCmd.viewInfo(
						isEmpty ? "Empty" : license,
						ApplicationContextUtil.getValue("park_terminalManagement_limitCarType"),
						parkDevice); 
				
				ret = false;
				
			}
			
			// 黑名单处理
			else if (checkBlackWhite(ParkConstUtil.OPEN_TYPE_BLACK, parameter)) {
				// 黑名单处理
				ret = false;
				// Blacklisted cars are refused with a warning tip and a device prompt; no exit or
				// charge record is saved.
				returnFrontTip("warning",
						ApplicationContextUtil.getValue("park_blackWhite_tip"),
						parameter);
				ParkSendCmd.voiceInfo("f", parkDevice);
				Thread.sleep(200);
				ParkSendCmd.viewInfo(
						license,
						ApplicationContextUtil.getValue("park_cmd_blackCar"),
						parkDevice); // "黑名单"
			}
			// 白名单VIP处理
			// 特殊车牌按白名单处理
			else if (checkBlackWhite(ParkConstUtil.OPEN_TYPE_WHITE, parameter)
					|| ParkCommonUtil.specialLicense(license)) {
				// Whitelisted or special plates at a central-pay point only get a warning and
				// return false; at a lane exit vipProcess saves free records and opens the gate.
				// checkBlackWhite may already have replaced the license with the listed number.
				if(centralPay){
					ret = false;
					returnFrontTip("warning",
							ApplicationContextUtil.getValue("park_white_tip"),
							parameter);
				}else{
					vipProcess(parkChannel, parameter, parameter.getPhotoPath());
				}
				
			} else if (isEmpty) {// 车牌为空

				// An unread plate is charged as tempA at this exit only when temporary cars may
				// exit more than once or the channel is in CHANNEL_STATE_CAR_OUT, and never for
				// central pay. Otherwise the operator is asked to correct the plate.
				if ((isTempMultiple
						|| (null != parkChannel
								&&  parkChannel.getState() == ParkConstUtil.CHANNEL_STATE_CAR_OUT)) && !centralPay) {
					// Relies on a car type with code "tempA" existing; get(0) throws
					// IndexOutOfBoundsException on an empty list.
					ParkCarType parkCarType = parkCarTypeBiz
							.findBy("code", "tempA").get(0);
					
					ParkRecordout recordout = this.saveRecordout(parameter,
							parkChannel, parkCarType,
							ParkConstUtil.EVENT_GENERAL_CARD);

					// A null result and a null entry record produce a free, zero-amount charge
					// that is not linked to any entry record.
					ParkParkingMeter parkingMeter = saveCheckout(null, null,
							recordout, "tempA",parameter);

					// A null result sends checkoutModle to its free quick-exit branch or to its
					// zero-amount notification branch.
					this.checkoutModle(null, parameter,
							"tempCarCharge", parkingMeter, null);
				} else {// 手动纠正

					// "check" asks the front end to correct the plate manually. Device prompts are
					// sent only when a camera device is present, because door mode has no device.
					returnFrontResults(
							"check",
							ApplicationContextUtil.getValue("park_manualCorrection_tip"),
							"tempA", null, parameter,null); // "手动纠正"

					if (Validator.isNotNull(parkDevice)) {
	
						ParkSendCmd.voiceInfo("K", parkDevice);
						Thread.sleep(200);
						ParkSendCmd.viewInfo(
								ApplicationContextUtil.getValue("park_cmd_unknow"),
								ApplicationContextUtil.getValue("park_cmd_sysProcess"),
								parkDevice); 
					}
					

				}

			} else if (Validator.isNotNull(auth)) {
				// 月卡处理
				parameter.setLicense(auth.getParkCarNumber().getCarNumber());
				// photoRename is called after the license is replaced by the authorised car
				// number, so it works with the corrected plate.
				ParkCommonUtil.photoRename(parameter);
				
				if (centralPay) {

					// The fixed-car type makes centralPayProcess check the authorisation's end
					// time before deciding whether any charge applies.
					ret = centralPayProcess(ParkConstUtil.CAR_TYPE_FIX, auth, parameter);
				} else {
					 // The owner's person id and checkout time go to
					 // parkDeviceBiz.sendCarInfoToAtt before the exit is decided, so the call
					 // happens even if fixedCarProcess then refuses the car.
					 parkDeviceBiz.sendCarInfoToAtt(auth.getParkCarNumber().getParkPerson().getId(),parameter.getCheckoutTime(),parkDevice);
					 ret = fixedCarProcess(auth, parkChannel, isTempMultiple,parameter);
				}
			} else { 

				// 临时卡
				if (centralPay) {
					// Temporary car at a central-pay point: centralPayProcess charges only when
					// park.temporaryCarGoMore is "false".
					ret = centralPayProcess(ParkConstUtil.CAR_TYPE_TEMP, null, parameter);
				} else {
					// Lane exit for a temporary car; tempCarProcess chooses between charging here
					// and the central-pay rules, based on the channel state.
					ret = tempCarProcess(parkChannel, isTempMultiple,parameter);
				}
			}

		} catch (InterruptedException e) {
			// Only the sleeps throw InterruptedException here. Any records saved before the
			// interruption stay saved, and the current ret is returned.
			logger.error("Exception:", e);
		}

		return ret;

	}

	/**
	 * VIP处理
	 * 
	 * @param parkChannelOut 出口通道
	 * @param parameter      出场处理参数
	 * @param photoPathOut   出场图片
	 */
	private void vipProcess(ParkChannel parkChannelOut, ParkProcessParameter parameter,
			String photoPathOut) {
		
		// The license may already have been replaced by checkBlackWhite with the whitelisted car
		// number.
		String license = parameter.getLicense();
		
		ParkDevice parkDevice = parameter.getDevice();
		
		// The exit record is saved first with the tempA type and the VIP event; saveRecordout
		// swaps the event for the manual-gate event when the release is manual.
		ParkRecordout recordout = this.saveRecordout(parameter, parkChannelOut,
				parkCarTypeBiz.findBy("code", "tempA").get(0),
				ParkConstUtil.EVENT_VISITOR_VIP);

		// 根据车牌查询对应的入场记录
		ParkRecordin recordin = null;
		// Walks channel → pavilion → entrance area → parking area → lot; the lot id limits the
		// entry-record lookups to this lot.
		int parkLotId = parkChannelOut.getParkPavilio().getParkEntranceArea()
		.getParkParkingArea().getParkParkingLot().getId();
		//车在场内
		List<Short> channelStates = this.getChannelState(parkChannelOut);
		List<ParkRecordin> recordinList = parkRecordinBiz.getRecordinInfo(
				license, ParkConstUtil.EXACT_MATCH, channelStates,parkLotId);

		if (recordinList.size() > 0) {
			recordin = recordinList.get(0);
			parkRecordinBiz.updateRecordinState(recordin);
		}
		//车离场内
		channelStates = new ArrayList<Short>();
		// A second lookup closes a CHANNEL_STATE_CAR_IN record as well. Only the record from the
		// first lookup is attached to the charge, so on a CART_OUT channel an inner-state record
		// is closed without being linked.
		channelStates.add(ParkConstUtil.CHANNEL_STATE_CAR_IN);
		List<ParkRecordin> recordinListMin = parkRecordinBiz.getRecordinInfo(
				license, ParkConstUtil.EXACT_MATCH, channelStates, parkLotId);
		if (recordinListMin.size() > 0) {
			parkRecordinBiz.updateRecordinState(recordinListMin.get(0));
		}

		// 保存出场信息到数据库
		this.saveCheckout(null, recordin, recordout, "tempA",parameter);

		// 返回车辆出场车辆详细信息到前端
		returnFrontResults("carInfo", "",  "tempA", "",
				parameter, ParkConstUtil.EVENT_VISITOR_VIP.toString());

		// 控制出口打开道闸与语音提示
		try {
			// 打开道闸
			int openRet = parkRecordinBiz.openChannelGate(parkDevice, parkAccDoorBiz.findUniqueBy("parkChannel.id", parkChannelOut.getId()));

			// openChannelGate returns 0 on success. A non-zero result only adds a warning tip, and
			// the voice and display prompts still follow.
			if (0 != openRet) {
				logger.info("Open Gate failure --- ");
				// 提示中央收费打开失败
				returnFrontTip(
						"warning",
						ApplicationContextUtil.getValue("park_terminal_barrierOpenFailed"),
						parameter); // 用于提示打开道闸失败"

			}

			// 语音提示，如感谢光临
			ParkSendCmd.voiceInfo("Z", parkDevice);
			Thread.sleep(200);
			// 显示
			ParkSendCmd.viewInfo(license,
					ApplicationContextUtil.getValue("park_cmd_whiteCar"), parkDevice); // "白名单"

		} catch (InterruptedException e) {
			logger.error("Exception:", e);
		}

	}

	/**
	 * 中央收费处理
	 * 
	 * @param authType      车辆类型(批量处理)
	 * @param auth          授权对象
	 * @param parameter     出场处理参数
	 * @return boolean      处理结果
	 */
	private boolean centralPayProcess(Short authType, ParkAuthorize auth,
			ParkProcessParameter parameter) {
		
		// Stays true unless centralPayForTemp returns false; every other path here only sends a
		// warning tip.
		boolean centralPayRet = true;
		if (authType == ParkConstUtil.CAR_TYPE_FIX) {

			// compareDate(now, endTime) being true is treated as a valid authorisation; a valid
			// monthly car owes nothing at the central-pay point and only gets a tip.
			if (ParkCommonUtil.compareDate(new Timestamp(System
					.currentTimeMillis()), auth.getEndTime())) {
				// 月卡车
				returnFrontTip("warning",
						ApplicationContextUtil.getValue("park_fixedCharge_tip"),
						parameter);

			}
			else {
				// An expired authorisation is charged as a temporary car only when fixed-to-temp
				// conversion is enabled and temporary cars are not set to exit more than once
				// (park.temporaryCarGoMore not "true").
				if (ParkCommonUtil.fixedChangeTemp()) {
					if(PropertiesUtil.getValue("park.temporaryCarGoMore").equalsIgnoreCase(
					"true")){
						// 月卡转临时卡：出口不需要支付费用
						returnFrontTip("warning",
								ApplicationContextUtil.getValue("park_tempCar_noCharge"),
								parameter); // "中心收费临时卡不需要支付费用"

					} else {
						// Only the codes monthA to monthD are rewritten to tempA before charging;
						// any other car type code is passed through unchanged.
						if(parameter.getCarType().equals("monthA")||parameter.getCarType().equals("monthB")||parameter.getCarType().equals("monthC")||parameter.getCarType().equals("monthD")){
						
							parameter.setCarType("tempA");
						}
						
						centralPayRet = centralPayForTemp(parameter);
					}

				} else {
					// 月期过期
					returnFrontTip("warning",
							ApplicationContextUtil.getValue("park_authInvalid_tip"),
							parameter); // "过期授权车,逃逸未完成"

				}
			}

		} else if (authType == ParkConstUtil.CAR_TYPE_TEMP
				&& PropertiesUtil.getValue("park.temporaryCarGoMore")
						.equalsIgnoreCase("false")) {
			// 临时卡：中央收费
			
			centralPayRet = centralPayForTemp(parameter);
		} else {
			// 临时卡不处理
			returnFrontTip("warning",
					ApplicationContextUtil.getValue("park_tempCar_noCharge"), parameter); // "中心收费临时卡不需要支付费用"
		}
		
		// Only the two centralPayForTemp calls can turn this false; all warning-only paths return
		// true.
		return centralPayRet;
	}

	/**
	 * 临时卡中心收费
	 * 
	 * @param parameter       出场处理参数
	 * @return boolean        处理结果
	 */
	private boolean centralPayForTemp(
			ParkProcessParameter parameter) {
		
		// Starts true; it becomes false when the first central payment is taken, because the car
		// still has to pay at the front end.
		boolean centralPayForTemp = true;
		
		String license = parameter.getLicense();
		String pavilioIP = parameter.getPavilioIP();
		String tempCarType = parameter.getCarType();
		
		// The booth is found by IP and get(0) requires one to exist; the lot id comes from the
		// booth, because the channel may be absent at a central-pay point.
		int parkLotId = parkPavilioBiz.findBy("ipAddress", pavilioIP).get(0)
				.getParkEntranceArea().getParkParkingArea()
				.getParkParkingLot().getId();
		
		// Only entry records in the cart-in or central-pay state are candidates; a car already
		// marked as paid centrally is in CHANNEL_STATE_CENT_PAY.
		List<Short> channelStates = new ArrayList<Short>();
		channelStates.add(ParkConstUtil.CHANNEL_STATE_CART_IN);//移动支付入场
		channelStates.add(ParkConstUtil.CHANNEL_STATE_CENT_PAY);//中央收费
		List<ParkRecordin> recordinList = parkRecordinBiz.getRecordinInfo(
				license, ParkConstUtil.EXACT_MATCH, channelStates,
				parkLotId);
		// With no candidate the front end gets a "check" prompt saying no entry record exists, and
		// the method still returns true.
		if (recordinList.size() > 0) {

			ParkRecordin recordin = null;
			// A recount carries the original entry id, which takes precedence over the first
			// lookup match.
			if (Validator.isNotNull(parameter.getRecordinId())) {
				 recordin = parkRecordinBiz.get(parameter.getRecordinId());
				
			} else {
				 recordin = recordinList.get(0);
			}

			// A record already in the central-pay state means the car has paid before, so only an
			// overstay beyond the retention time is charged, by overTimeProcess.
			if (recordin.getChannelState() == ParkConstUtil.CHANNEL_STATE_CENT_PAY) {
				// 表示中央缴费而且完成中央缴费
				centralPayForTemp = overTimeProcess(
						recordin, parkLotId,parameter);
			} else { // 不是在中央收费机上的入场记录
				// First central payment: false tells the caller that payment is still pending at
				// the front end.
				centralPayForTemp = false;

				// The original entry channel is kept so the central-pay entry record created below
				// keeps the car's real entry channel.
				ParkChannel parkChannel = parkChannelBiz.get(recordin.getChannelInId());
				// The exit record is saved on the central-pay channel given on the parameter, not
				// on the car's entry channel.
				ParkChannel parkChannelCenter = parkChannelBiz.get(parameter.getParkChannelId());

				// 生成出场记录
				ParkRecordout recordout = saveRecordout(parameter,
						parkChannelCenter, parkCarTypeBiz.findBy("code", "tempA").get(0),
						ParkConstUtil.EVENT_GENERAL_CARD);
				
				// The original entry is closed before charging; the engine still computes the
				// charge from that entry's id.
				parkRecordinBiz.updateRecordinState(recordin);

				// The charge runs from the original entry to parameter.getCheckoutTime, with the
				// parameter's free minutes applied by the engine.
				ChargingResults result = parkEngineProcess.chargeProcess(
						recordin.getId(), tempCarType, parameter.getFreeMinutes(),parameter.getCheckoutTime());

				// 生成收费记录
				ParkParkingMeter parkingMeter = this.saveCheckout(result,
						recordin, recordout, tempCarType,
						parameter);

				// 生成入场记录，车在中央收费机上
				Integer carTypeId = parkCarTypeBiz.findBy("code", "tempA").get(0).getId();
				// The car type id defaults to tempA and is replaced by the type matching
				// tempCarType when one exists; a rewritten monthly code therefore resolves to
				// tempA.
				List<ParkCarType> carTypeList = this.parkCarTypeBiz.findBy(
						"code", tempCarType);
				if (carTypeList.size() > 0) {
					carTypeId = carTypeList.get(0).getId();
				}

				//中央收费入场时使用原来进场记录的照片和卡号
				parameter.setPhotoPath(recordin.getPhotoPathIn());
				parameter.setCardNumber(recordin.getCardNumber());
				
				// A new entry in CHANNEL_STATE_CENT_PAY keeps the car "in" the lot after paying.
				// The later lane exit finds it because getChannelState includes that state for
				// CART_OUT and CENT_EXPORT channels.
				ParkParkingArea parkParkingArea = parkParkingAreaBiz.get(recordin.getParkingAreaId());
				parkRecordinBiz.saveRecordin(parameter, parkChannel, carTypeId, ParkConstUtil.EVENT_GENERAL_CARD,ParkConstUtil.CHANNEL_STATE_CENT_PAY,parkParkingArea);

				// 提示中央收费成功
				tipCenterPayResult("centerCharge", result, parkingMeter, parameter);

			}
		} else {
			//返回到前端
			returnFrontResults("check",
					ApplicationContextUtil.getValue("park_noCheckinRecord_tip"), "tempA", null, parameter,null); // 未找到入场记录
		}
		
		// False after a first payment, true when no entry record was found, or overTimeProcess's
		// result when the car had already paid.
		return centralPayForTemp;

	}

	/**
	 * 月卡车出场处理
	 * 
	 * @param auth            授权对象
	 * @param parkChannel     出口通道
	 * @param isTempMultiple  是否允许多次出场
	 * @param parameter       出场处理参数
	 * 
	 * @return boolean        处理结果
	 */
	private boolean fixedCarProcess(ParkAuthorize auth,
			ParkChannel parkChannel, boolean isTempMultiple,ParkProcessParameter parameter) {

		boolean retFixed = true;
		
		 String license = parameter.getLicense(); 
		 
		 ParkDevice parkDevice = parameter.getDevice();
		 
		// 通道和门禁
		ParkAccDoor accDoor = parkAccDoorBiz.findUniqueBy("parkChannel.id",
				parkChannel.getId());

				
		// The lot id scopes the plate lookups below to the lot that owns this exit channel.
		int parkLotId = parkChannel.getParkPavilio().getParkEntranceArea()
				.getParkParkingArea().getParkParkingLot().getId();
		
		//车在场内包含多种
		List<Short> channelStates = this.getChannelState(parkChannel);
		// park.entryPrecision is parsed with Short.valueOf, so a non-numeric value throws
		// NumberFormatException here.
		String entryPrec = PropertiesUtil.getValue("park.entryPrecision");
		List<ParkRecordin> recordinList = parkRecordinBiz.getRecordinInfo(
				license, ParkConstUtil.EXACT_MATCH, channelStates,
				parkLotId);
		
		//精确匹配没有数据，且车牌精度不是精确匹配，启用其他精度
		if(recordinList.size()<=0&&!ParkConstUtil.EXACT_MATCH.equals(Short.valueOf(entryPrec))){
			
			 // Falls back to the configured precision only when the exact lookup found nothing and
			 // the configured precision is not EXACT_MATCH.
			 recordinList = parkRecordinBiz.getRecordinInfo(
						license, Short.valueOf(entryPrec), channelStates,
						parkLotId);
		}
		
		// Whether fixed cars may exit more than once; this, an entry record, or a CAR_OUT channel
		// lets a valid monthly car leave.
		boolean isMultiple = ParkCommonUtil
				.multipleInOut(ParkConstUtil.CAR_TYPE_FIX);

		try {

			// 检查出场权限
			if (!parkRecordinBiz.checkAuthArea(auth.getParkCarType().getCode(),
					parkChannel, license)) {
				// The car type has no exit right for this channel's area, so the car is refused
				// with a tip naming the car number and type, and nothing is saved.
				retFixed = false;
				// 提示该通道没有权限
				returnFrontTip(
						"warning",
						auth.getParkCarNumber().getCarNumber()
								+ "("
								+ auth.getParkCarType().getName()
								+ ")"
								+ ApplicationContextUtil.getValue("park_recordin_noEntersPermission"), // "类型的车辆没有出场权限"
						parameter);

				ParkSendCmd.voiceInfo("f", parkDevice);
				Thread.sleep(200);
				ParkSendCmd.viewInfo(license,
						ApplicationContextUtil.getValue("park_cmd_noPermission"),
						parkDevice);
			} else if (ParkCommonUtil.compareDate(new Timestamp(System
					.currentTimeMillis()), auth.getEndTime())) {

				// A valid monthly car may leave if an entry record was found, if repeated exits
				// are allowed, or if the channel is in CHANNEL_STATE_CAR_OUT.
				if (Validator.isNotNull(recordinList) || isMultiple
						|| parkChannel.getState() == ParkConstUtil.CHANNEL_STATE_CAR_OUT) {

					ParkRecordin recordin = null;
					
					//用于保存收费信息
					ParkRecordout recordout = this.saveRecordout(parameter,
							parkChannel, auth.getParkCarType(),
							ParkConstUtil.EVENT_MONTHLY_FEE);

					if (Validator.isNotNull(recordinList)) {
						recordin = recordinList.get(0);
						parkRecordinBiz.updateRecordinState(recordin);
					}

					// On a CART_OUT channel, a CHANNEL_STATE_CAR_IN record is also closed, so the
					// car does not stay counted in the inner state.
					if(parkChannel.getState() == ParkConstUtil.CHANNEL_STATE_CART_OUT){
						//用于统计车的进场
						 channelStates = new ArrayList<Short>();
						   channelStates.add(ParkConstUtil.CHANNEL_STATE_CAR_IN);
						   recordinList = parkRecordinBiz.getRecordinInfo(
									license, ParkConstUtil.EXACT_MATCH, channelStates,
									parkLotId);
						   if (recordinList.size() > 0) {
							    parkRecordinBiz.updateRecordinState(recordinList.get(0));
							}
					}
					   
					// Monthly cars get a free, zero-amount charge record of their own type, linked
					// to the entry record when one was found.
					ParkParkingMeter parkingMeter = this.saveCheckout(null,
							recordin, recordout, auth.getParkCarType().getCode(), parameter);

					// CENT_EXPORT channel: the car info is shown and the gate is driven here; any
					// other channel state goes through checkoutModle with "fixCarCharge".
					if (parkChannel.getState() == ParkConstUtil.CHANNEL_STATE_CENT_EXPORT) {
						ParkCarType carType = parkCarTypeBiz.get(parkingMeter.getCarType());
						
						PersPerson persPerson = auth.getParkCarNumber().getParkPerson().getPerson();
						
						// The owner name is the first name plus a space and the last name when a
						// last name exists; for example name "X" and last name "Y" give "X Y".
						String firstName = Validator.isNotNull(persPerson.getName())?persPerson.getName():"";
						String lastName = Validator.isNotNull(persPerson.getLastName())?persPerson.getLastName():"";
						String personName = firstName;
						if(Validator.isNotNull(lastName)){
							personName = firstName+" "+lastName;
						}
						
						returnFrontResults("carInfo", "", carType.getCode(), personName,
								parameter,ParkConstUtil.EVENT_MONTHLY_FEE.toString());

						// On this channel the gate opens only in camera mode or on a manual
						// release; in door mode the car info is shown without opening the gate.
						if(PropertiesUtil.getValue("park.runningMode").equals("lprCamera")||parameter.isManualRelease()){
							
							// 打开道闸
							int openRet = parkRecordinBiz.openChannelGate(parkDevice,accDoor);
							if(0 != openRet){
								logger.info("Open Gate failure --- ");
								//提示中央收费打开失败
								returnFrontTip("warning", ApplicationContextUtil.getValue("park_terminal_barrierOpenFailed"),parameter); // 用于提示打开道闸失败"
				    		}
						}
						
						// 语音提示 一路顺风
						ParkSendCmd.voiceInfo("Z", parkDevice);
						Thread.sleep(200);

						// 显示屏
						StringBuffer contentBuf = new StringBuffer();
						contentBuf.append(ApplicationContextUtil.getValue("park_cmd_peace")).append(",");
						contentBuf
								.append(ApplicationContextUtil.getValue("park_cmd_validity"));
						contentBuf
								.append(ParkCommonUtil.getActiveTime(auth));
						contentBuf.append(ApplicationContextUtil.getValue("common_days"));
						ParkSendCmd.viewInfo(license, contentBuf.toString(), parkDevice);
					} else {
						// 上传月卡出场记录
						retFixed = this.checkoutModle(null, parameter, 
								"fixCarCharge", parkingMeter, auth);
					}

				} else {
					// No entry record, no repeated exits and not a CAR_OUT channel: the operator
					// must handle the exit; returns false.
					retFixed = false;
					returnFrontResults(
							"check",
							ApplicationContextUtil.getValue("park_fixedNoRecord_tip"), 
							"fixed", null, parameter,null); // "未找到入场记录"

					ParkSendCmd.voiceInfo("K", parkDevice);
					Thread.sleep(200);
					ParkSendCmd.viewInfo(license,
							ApplicationContextUtil.getValue("park_cmd_sysProcess"), parkDevice); // "系统处理"
				}
			} else {
				// 判断是开启月卡过期临时卡处理
				if (ParkCommonUtil.fixedChangeTemp()) {
					// 月卡转临时卡：当前月卡已过期，按临时卡收费处理
					if (Validator.isNotNull(recordinList)) {
						// fixToTemp makes tempCarProcess and tempChargeCenter record
						// EVENT_FIXED_TO_TEMP_CARD instead of the general event.
						parameter.setFixToTemp(true);

						if(parameter.getCarType().equals("monthA")||parameter.getCarType().equals("monthB")||parameter.getCarType().equals("monthC")||parameter.getCarType().equals("monthD")){
							
							parameter.setCarType("tempA");
						}
						
						// 当前月卡车按照临时卡处理
						retFixed = this.tempCarProcess(parkChannel,isTempMultiple,parameter);

					} else {
						// Without an entry record, the expired car is still handled as temporary
						// only when repeated exits are allowed or the channel is CAR_OUT. On this
						// path fixToTemp is not set and the car type is not rewritten.
						if (isTempMultiple
								|| parkChannel.getState() == ParkConstUtil.CHANNEL_STATE_CAR_OUT) {
							retFixed =  this.tempCarProcess(parkChannel,isTempMultiple,parameter);
						} else {
							retFixed = false;
							returnFrontResults(
									"check",
									ApplicationContextUtil.getValue("park_fixedNoRecord_tip"), 
									"fixed", null, parameter,null); // "未找到入场记录"

							ParkSendCmd.voiceInfo("K", parkDevice);
							Thread.sleep(200);
							ParkSendCmd.viewInfo(
									license,
									ApplicationContextUtil.getValue("park_cmd_sysProcess"),
									parkDevice); // "系统处理"
						}

					}
				} else {
					// 过期授权的车辆未交费处理
					retFixed = false;
					// An expired authorisation with fixed-to-temp conversion disabled is refused
					// with a warning and an expiry prompt; no records are written.
					returnFrontTip("warning",
							ApplicationContextUtil.getValue("park_authInvalid_tip"), parameter); //"过期授权车,逃逸未完成"
					// 语音提示授权期已过
					ParkSendCmd.voiceInfo("N", parkDevice);
					Thread.sleep(200);
					ParkSendCmd.viewInfo(license,
							ApplicationContextUtil.getValue("park_cmd_outOfDate"), parkDevice); // "授权已过期"

				}
			}
		} catch (InterruptedException e) {
			logger.error("Exception:", e);
		}
		
		return retFixed;
	}

	/**
	 * 临时卡
	 * 
	 * @param parkChannel        出口通道
	 * @param isTempMultiple     是否允许多次出场
	 * @param parameter          出场处理参数
	 * @return boolean           处理结果
	 */
	private boolean tempCarProcess(
			 ParkChannel parkChannel,boolean isTempMultiple,
			 ParkProcessParameter parameter) {
		 
		boolean retTemp = true;
		
		 String license = parameter.getLicense(); 
		 
		 ParkDevice parkDevice = parameter.getDevice();
		 
		 // The parameter's car type, possibly rewritten to tempA by fixedCarProcess, sets the type
		 // on the charge record and the type used by the engine.
		 String tempCarType = parameter.getCarType();

        int parkLotId = parkChannel.getParkPavilio().getParkEntranceArea()
				.getParkParkingArea().getParkParkingLot().getId();
        
        // Only entry records in the states matching this channel's state are searched, and only by
        // exact plate.
        List<Short> channelStates = this.getChannelState(parkChannel);
		List<ParkRecordin> recordinList = parkRecordinBiz.getRecordinInfo(
				 license, ParkConstUtil.EXACT_MATCH, channelStates,
				 parkLotId);

		try {

			// 检查出场权限
			if (!parkRecordinBiz.checkAuthArea("tempA", parkChannel,
					license)) {
				// Temporary cars without an exit right for this channel's area are refused with a
				// warning and a device prompt.
				retTemp = false;
				returnFrontTip("warning", ApplicationContextUtil.getValue("park_tempCar_noAuth_tip"),parameter); // "临时车没有授权无法离场"

				 ParkSendCmd.voiceInfo("f", parkDevice);
				 Thread.sleep(200);
				 ParkSendCmd.viewInfo(license,
				 ApplicationContextUtil.getValue("park_cmd_noPermission"),
				 parkDevice);

			} else if (isTempMultiple || parkChannel.getState() == ParkConstUtil.CHANNEL_STATE_CAR_OUT) {

				// Charge-at-exit path: taken when temporary cars may exit more than once or the
				// channel is CHANNEL_STATE_CAR_OUT, even with no entry record.
				Short eventType = ParkConstUtil.EVENT_GENERAL_CARD;
				if(parameter.isFixToTemp()){
					//月卡转临时卡
					 eventType = ParkConstUtil.EVENT_FIXED_TO_TEMP_CARD;
				}
				
				// The exit record always uses the tempA type, while the charge record below uses
				// tempCarType.
				ParkRecordout recordout = this.saveRecordout(parameter,
						parkChannel, parkCarTypeBiz.findBy("code", "tempA").get(0), eventType);
				ParkRecordin recordin = null;
				// When an entry exists, a recount's stored entry id takes precedence over the
				// first lookup match; the chosen record is then closed.
				if (Validator.isNotNull(recordinList)) {

					recordin = recordinList.get(0);
					if (Validator.isNotNull(parameter.getRecordinId())) {
						// 重新计费的来的数据，都需要去记录表里面找相应数据

						recordin = parkRecordinBiz.get(parameter.getRecordinId());
					}

					parkRecordinBiz.updateRecordinState(recordin);
				}

				// No ChargingResults is computed on this path, so the charge record has zero
				// amounts and the free charging type.
				ParkParkingMeter parkingMeter = saveCheckout(null, recordin,
						recordout, tempCarType, parameter); // 需要区别是临时车还是月卡转临时卡
				// With a null result, checkoutModle either releases the car for free or sends a
				// zero-amount notice to the front end.
				retTemp = this.checkoutModle(null, parameter,
						"tempCarCharge", parkingMeter, null);

			} else {

				// Other channel states need a matched entry record and go to tempChargeCenter,
				// which applies the central-pay rules.
				if (Validator.isNotNull(recordinList)) {

					ParkRecordin recordin = recordinList.get(0);
					
					if (Validator.isNotNull(parameter.getRecordinId())) {
						//重新计费的来的数据，都需要去记录表里面找相应数据
						
						recordin = parkRecordinBiz.get(parameter.getRecordinId());
					}

					retTemp = tempChargeCenter(parkChannel, recordin, parameter);

				} else {
					// No entry record on a channel that needs one: a "check" prompt and device
					// prompt are sent, and the method returns false.
					retTemp = false;
					returnFrontResults(
							"check",
							ApplicationContextUtil.getValue("park_tempNoCheckinRecord_tip"), 
							"tempA", null, parameter,null); // "未找到入场记录"

					ParkSendCmd.voiceInfo("K", parkDevice);
					Thread.sleep(200);
					ParkSendCmd.viewInfo(license,
							ApplicationContextUtil.getValue("park_cmd_sysProcess"), parkDevice); // 系统处理
				}
			}
		} catch (InterruptedException e) {
			logger.error("Exception:", e);
		}

		return retTemp;

	}

	/**
	 * 从中央收费处离场
	 * 
	 * @param parkChannel    出场通道信息
	 * @param recordin       入场记录
	 * @param parameter      出场处理参数
	 * 
	 * @return boolean       处理结果
	 */
	private boolean tempChargeCenter(ParkChannel parkChannel,
			ParkRecordin recordin, ParkProcessParameter parameter) {
		
	    String license = parameter.getLicense();
	    
	    // The entry's card number is copied to the parameter so the exit record saved later
	    // carries it.
	    parameter.setCardNumber(recordin.getCardNumber());
	    boolean retTempCharge = true;
	    
	    ParkDevice parkDevice = parameter.getDevice();
	    
	    String tempCarType = parameter.getCarType();
		 
		// The unknown-plate text replaces a blank or "Empty" license only in this local copy used
		// for display; the parameter's license is unchanged.
		if (StringUtils.isBlank(license) || license.equals("Empty")) {
			license = ApplicationContextUtil.getValue("park_cmd_unknow");
		}
		try {

			// CENT_EXPORT channel: the car should have paid at central pay, so the entry state
			// decides between the retention check and a local charge.
			if (parkChannel.getState() == ParkConstUtil.CHANNEL_STATE_CENT_EXPORT) {
				if (recordin.getChannelState() == ParkConstUtil.CHANNEL_STATE_CENT_PAY) {
					// 先缴费后出场的中央收费模式
					// 计算超时时间是否大于免费时间
					ParkParkingLot parkingLot = parkChannel.getParkPavilio().getParkEntranceArea().getParkParkingArea().getParkParkingLot();	
					// The overtime settings are looked up for the lot that owns this channel and
					// for the parameter's car type; null means none are configured.
					ParkOvertimeChargeExtend extend = this.getOvertimeChargeExtendByParkLot(
							parkingLot.getId(),parameter.getCarType());
					Timestamp newTime = new Timestamp(System.currentTimeMillis());

					// Minutes since the central-pay entry, truncated; for example 45 minutes 30
					// seconds gives 45.
					long overTime = (newTime.getTime() - recordin
							.getCheckInTime().getTime())
							/ (1000 * 60);

					// Without an overtime charge for the lot there is no retention limit.
					if (Validator.isNotNull(extend) && overTime > extend.getRetentionTime()) {
						// For example, with a retention of 15 minutes and 20 minutes elapsed, the
						// car is refused and asked to pay again at central pay.
						retTempCharge = false;
						returnFrontTip("warning",
								ApplicationContextUtil.getValue("park_overTimeCharge_tip"),
								parameter); // "超过停车时长，请去中央收费处缴费"

						ParkSendCmd.voiceInfo("c", parkDevice);
						Thread.sleep(200);
						// 显示屏
						ParkSendCmd.viewInfo(
								license,
								ApplicationContextUtil.getValue("park_cmd_repayment"), parkDevice); // "请补交"

					} else {
						// 未超过停车时长
						centralPayExport(parameter, parkChannel, recordin,
								parkDevice, license);

					}
				} else {

					// 本地计费
					ChargingResults result = this.getChargeResult(recordin, tempCarType, parameter);

					// A zero amount lets the car leave as a settled central-pay exit; a non-zero
					// amount on a record still in the cart-in state refuses the exit.
					if (result.getFinalAmount() == 0) {
						// 无需收费
						centralPayExport(parameter, parkChannel, recordin,
								parkDevice, license);
					} else if (recordin.getChannelState() == ParkConstUtil.CHANNEL_STATE_CART_IN) {
						// Refused because the fee is owed but was not paid at central pay; the
						// caller gets false.
						retTempCharge = false;
						// 提示中央收费未准备好
						returnFrontTip("warning",
								ApplicationContextUtil.getValue("park_noCharge_tip"),
								parameter); // "请注意，系统没有收费"

						ParkSendCmd.voiceInfo("c", parkDevice);
						Thread.sleep(200);
						// 显示屏
						ParkSendCmd.viewInfo(license,
								ApplicationContextUtil.getValue("park_cmd_ayFee"), parkDevice);

					}
				}

			} else {
				// 放行模式，使用本地计费

				boolean isFree = false;
				
				// 出场事件类型
				Short eventType = ParkConstUtil.EVENT_GENERAL_CARD;
				// Release mode: the event type switches to the fixed-to-temp event when
				// fixedCarProcess converted an expired monthly car.
				if(parameter.isFixToTemp()){
					//月卡转临时卡
					 eventType = ParkConstUtil.EVENT_FIXED_TO_TEMP_CARD;
				}

				// A car that paid centrally leaves free while the elapsed minutes are below the
				// retention time, or when no overtime settings exist. For example, with a
				// retention of 30 minutes, 29 minutes is free and 30 is charged.
				if (recordin.getChannelState() == ParkConstUtil.CHANNEL_STATE_CENT_PAY) {
					ParkParkingLot parkingLot = parkChannel.getParkPavilio().getParkEntranceArea().getParkParkingArea().getParkParkingLot();	
					// 计算超时时间是否大于免费时间
					ParkOvertimeChargeExtend extend = this.getOvertimeChargeExtendByParkLot(
							parkingLot.getId(),parameter.getCarType());
					// Whole minutes, truncated the same way as in the CENT_EXPORT branch.
					long overTime = (System.currentTimeMillis() - recordin
							.getCheckInTime().getTime())
							/ (1000 * 60);
					if (Validator.isNull(extend) || overTime < extend.getRetentionTime()
							) {
						// 滞留时长内直接出场
						isFree = true;

					}
				}

				// The free path saves the exit and a zero charge, then lets checkoutModle release
				// the car or notify the front end.
				if (isFree) {
					ParkRecordout recordout = this.saveRecordout(parameter,
							parkChannel, parkCarTypeBiz.findBy("code", "tempA").get(0),
							eventType);
					if (Validator.isNotNull(recordin)) {
						parkRecordinBiz.updateRecordinState(recordin);
					}

					ParkParkingMeter parkingMeter = saveCheckout(null, recordin,
							recordout, tempCarType, parameter);
					retTempCharge = this.checkoutModle(null, parameter, 
							"tempCarCharge", parkingMeter, null);
				} else {

					// Charged path: the exit is saved with the general event regardless of
					// fixToTemp, and the entry is closed before charging.
					ParkRecordout recordout = this.saveRecordout(parameter,
							parkChannel, parkCarTypeBiz.findBy("code", "tempA").get(0),
							ParkConstUtil.EVENT_GENERAL_CARD);
					// 更新入场记录
					parkRecordinBiz.updateRecordinState(recordin);

					// The engine computes the fee from the entry id, car type, free minutes and
					// the parameter's checkout time.
					ChargingResults result = parkEngineProcess.chargeProcess(
							recordin.getId(), tempCarType, parameter.getFreeMinutes(),parameter.getCheckoutTime());


					// 生成收费记录
					ParkParkingMeter parkingMeter = this.saveCheckout(result,
							recordin, recordout, tempCarType,parameter);
					
					// 更新场内的入场记录
					List<Short> channelStates = new ArrayList<Short>();
					// A CHANNEL_STATE_CAR_IN record for the same plate in this lot is also closed
					// after the charge is saved.
					channelStates.add(ParkConstUtil.CHANNEL_STATE_CAR_IN);
					int parkLotId = parkChannel.getParkPavilio().getParkEntranceArea()
					.getParkParkingArea().getParkParkingLot().getId();

					List<ParkRecordin> recordinList = parkRecordinBiz.getRecordinInfo(
							license, ParkConstUtil.EXACT_MATCH, channelStates,parkLotId);
					if (recordinList.size() > 0) {
						parkRecordinBiz.updateRecordinState(recordinList.get(0));
					}
					// A non-zero final amount sends checkoutModle to the charge branch: direct
					// release on direct-open channels, otherwise a fee notice.
					retTempCharge = this.checkoutModle(result, parameter, 
							"tempCarCharge", parkingMeter, null);

				}
			}
		} catch (InterruptedException e) {
			// Interruption only skips the remaining device prompts; any records already saved stay
			// saved.
			logger.error("Exception:", e);
		}

		return retTempCharge;
	}

	/**
	 * Thin wrapper over the engine with the parameter's free minutes and checkout time; no records
	 * are saved.
	 */
	private ChargingResults getChargeResult(ParkRecordin recordin,
			String tempCarType,ParkProcessParameter parameter)  {
		return parkEngineProcess.chargeProcess(recordin.getId(),
				tempCarType, parameter.getFreeMinutes(),parameter.getCheckoutTime());

	}

	/**
	 * Releases a car whose fee is settled or zero: saves the exit with the general event, closes
	 * the entry, saves a free charge with the entry's car type, shows the car info, opens the gate
	 * and sends prompts.
	 */
	private void centralPayExport(ParkProcessParameter parameter,
			ParkChannel parkChannelOut, ParkRecordin recordin,
			ParkDevice parkDevice, String license) {
		
		// Door lookup by channel id; openChannelGate receives both the device and this door, one
		// of which may be null depending on the mode.
		ParkAccDoor accDoor = parkAccDoorBiz.findUniqueBy("parkChannel.id",
				parkChannelOut.getId());
		
		ParkRecordout recordout = this.saveRecordout(parameter,
				parkChannelOut, parkCarTypeBiz.findBy("code", "tempA").get(0),
				ParkConstUtil.EVENT_GENERAL_CARD);
		parkRecordinBiz.updateRecordinState(recordin);
		// The charge record's car type comes from the entry record's type code, not from the
		// parameter's car type.
		ParkParkingMeter parkingMeter = saveCheckout(null, recordin, recordout,
				recordin.getParkCarType().getCode(), parameter);
		ParkCarType carType = parkCarTypeBiz
				.get(parkingMeter.getCarType());

		returnFrontResults("carInfo", "", carType.getCode(), "",
				parameter, recordout.getEventType().toString());
		// 控制出口打开道闸与语音提示
		try {
			// 打开道闸
			int openRet = parkRecordinBiz.openChannelGate(parkDevice, accDoor);
			// Gate failure is reported as a tip; the voice and display still follow.
			if (0 != openRet) {
				logger.info("Open Gate failure --- ");
				// 提示中央收费打开失败
				returnFrontTip(
						"warning",
						ApplicationContextUtil
								.getValue("park_terminal_barrierOpenFailed"),
						parameter); // 用于提示打开道闸失败"

			}
			// 语音提示 一路顺风
			ParkSendCmd.voiceInfo("Z", parkDevice);
			Thread.sleep(200);

			// 显示屏
			String content = ApplicationContextUtil
					.getValue("park_cmd_peace")
					+ ","
					+ ParkCommonUtil.getFormatTime();
			// The display shows the farewell text, a comma and ParkCommonUtil.getFormatTime().
			ParkSendCmd.viewInfo(license, content, parkDevice);
		} catch (InterruptedException e) {
			logger.error("Exception:", e);
		}
	}

	/**
	 * 提示中央收费机上车辆离场
	 * 
	 * @param msgType      提示类型
	 * @param result       计费结果
	 * @param parkingMeter 收费结果
	 * @param parameter    出场处理参数
	 */
	private void tipCenterPayResult(String msgType, ChargingResults result,
			ParkParkingMeter parkingMeter, ParkProcessParameter parameter) {

		// The booth IP from the parameter is used both to find the booth and as the message target
		// in the payload.
		String pavilioIP = parameter.getPavilioIP();

		// The booth lookup requires a pavilion with this IP; get(0) throws on an empty result.
		ParkPavilio pavilio = parkPavilioBiz
				.findBy("ipAddress", pavilioIP).get(0);
		CheckOutInfo cheOutInfo = new CheckOutInfo();
		cheOutInfo.setMsgType(msgType);
		// Any positive free-minutes value overrides the given message type with "freeMinutes".
		if (parameter.getFreeMinutes() > 0) {
			cheOutInfo.setMsgType("freeMinutes");
		}
		cheOutInfo.setPavilioIP(pavilioIP);
		cheOutInfo.setLicenses(parameter.getLicense());
		
		// The charge record must be linked to an entry record; its check-in time is the entry time
		// shown to the operator.
		ParkRecordin recordin = parkRecordinBiz.get(parkingMeter.getRecordinId());	
		cheOutInfo.setRecordinTime(recordin.getCheckInTime());//入场时间
		cheOutInfo.setRecordoutTime(parkingMeter.getParkRecordout()
				.getCheckOutTime());//出场时间
		cheOutInfo.setCarType(parkingMeter.getCarType());
		if (Validator.isNotNull(parkingMeter.getCarType())) {
			ParkCarType parkCarType = parkCarTypeBiz
					.get(parkingMeter.getCarType());
			cheOutInfo.setCarTypeName(parkCarType.getName());
		} else {
			cheOutInfo.setCarTypeName("");
		}
		// The amount, last check-in time and fees already paid come from the result, which is
		// built by the engine or by overTimeProcess.
		cheOutInfo.setAmountReceivable(result.getFinalAmount());
		cheOutInfo.setParkingMeterId(parkingMeter.getId());
		cheOutInfo.setLastTime(result.getLastCheckInTime());
		cheOutInfo.setHaveFees(result.getHaveFees());
		cheOutInfo.setPayMethod(parkingMeter.getPaymentMethod());

		cheOutInfo.setIsDiscount(PropertiesUtil
				.getValue("park.consumptionDiscount"));

		// The temporary-car-free and replacement flags come from the booth, so the front end can
		// offer those options.
		cheOutInfo.setIsFree(pavilio.getTemporaryCarFree());

		cheOutInfo.setIsReplacement(pavilio.getReplacement());

		cheOutInfo.setFormId(parameter.getFormId());

		cheOutInfo.setIsDialog(parameter.isDialog());

		// The message goes out as Gson-serialised CheckOutInfo.
		ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
	}

	/**
	 * 得到车辆在场内的状态,如果是中央收费需要增加一个离场无单但是计了费的
	 * @param parkChannel
	 * @return
	 */
	private List<Short> getChannelState(ParkChannel parkChannel){
		
		// CART_OUT or CENT_EXPORT channels search [CART_IN, CENT_PAY]; CAR_OUT channels search
		// [CAR_IN]; any other state yields an empty list.
		List<Short> channelStates = new ArrayList<Short>();
		if((parkChannel.getState()==ParkConstUtil.CHANNEL_STATE_CART_OUT || parkChannel.getState()==ParkConstUtil.CHANNEL_STATE_CENT_EXPORT)){
			channelStates.add(ParkConstUtil.CHANNEL_STATE_CART_IN);
			channelStates.add(ParkConstUtil.CHANNEL_STATE_CENT_PAY);
		}else if(parkChannel.getState()==ParkConstUtil.CHANNEL_STATE_CAR_OUT){
			channelStates.add(ParkConstUtil.CHANNEL_STATE_CAR_IN);
		}
		return channelStates;
			
	}
	
	/**
	 * 超时时间是否大于免费时间
	 * 
	 * @param recordin
	 * @param parkingLotId
	 * @param parameter
	 * @return
	 */
	private boolean overTimeProcess(ParkRecordin recordin,
			Integer parkingLotId, ParkProcessParameter parameter) {
		
        // Stays true when no overtime settings exist or the car is within the retention time;
        // false once an overstay charge is raised.
        boolean overTimeRet = true;
        
		//停车场是否设置超时参数
		ParkOvertimeChargeExtend extend = this.getOvertimeChargeExtendByParkLot(
				parkingLotId,parameter.getCarType());

		if (Validator.isNotNull(extend)) {
			Timestamp newTime = new Timestamp(System.currentTimeMillis());
			// Elapsed whole minutes plus the remaining milliseconds; any partial minute is rounded
			// up below.
			long overTime = (newTime.getTime() - recordin.getCheckInTime()
					.getTime())
					/ (1000 * 60);
			long overTimeSec = (newTime.getTime() - recordin.getCheckInTime()
					.getTime())
					% (1000 * 60);
			// For example, 125 minutes 10 seconds becomes 126 minutes.
			if (overTimeSec > 0) {
				// 小于一分钟，换算成一分钟
				overTime = overTime + 1;
			}

			// Strictly greater: an elapsed time equal to the retention time is not charged.
			if (overTime > extend.getRetentionTime()) {
				overTimeRet = false;

				long parkTime = overTime;

				// When retention is not included, only the minutes beyond it are billed; for
				// example 126 elapsed with a retention of 30 gives 96.
				if (extend.getIncludeRetentionTime() == NOINCLUDE) {
					// 不包含
					parkTime = overTime - extend.getRetentionTime();
				}

				// 按小时计费，不足一小时按一小时计
				long chargedHours = parkTime / 60;
				// Hours are rounded up. 96 minutes gives 1 hour with 36 left over, so 2 hours; at
				// an hourly amount of 5 the fee is 10.
				if (parkTime % 60 != Long.valueOf(0)) {
					chargedHours = chargedHours + 1;
				}

				// The exit record is saved on the parameter's channel with the overtime-charge
				// event, then the central-pay entry is closed.
				ParkRecordout recordout = this.saveRecordout(parameter, parkChannelBiz.get(parameter.getParkChannelId()),
						parkCarTypeBiz.findBy("code", "tempA").get(0),
						ParkConstUtil.EVENT_OVERTIME_CHARGES);
				parkRecordinBiz.updateRecordinState(recordin);

				// The result is built here instead of by the engine, so it carries only the
				// overtime charging type and the final amount.
				ChargingResults result = new ChargingResults();
				result.setChargingType(ParkConstUtil.CHARGE_TYPE_OVERTIME);
				result.setFinalAmount(chargedHours * extend.getAmount());
				ParkParkingMeter parkingMeter = this.saveCheckout(result,
						recordin, recordout, recordin.getParkCarType()
								.getCode(), parameter);

				// 生成入场记录，车在中央收费机上
				ParkChannel parkChannel = null;
				ParkParkingArea parkingArea = null;
				// The car's entry channel is used when known; the parking area is looked up only
				// when there is no channel, for saveRecordin to use.
				if(Validator.isNotNull(recordin.getChannelInId())){
					parkChannel = parkChannelBiz.get(recordin
							.getChannelInId());	
				}
				
				if(Validator.isNull(parkChannel)){
					parkingArea = parkParkingAreaBiz.get(recordin
							.getParkingAreaId());	
				}
				
				parameter.setPhotoPath(recordin.getPhotoPathIn());
				// A fresh central-pay entry record restarts the retention clock from now for the
				// next exit.
				parkRecordinBiz.saveRecordin(parameter, parkChannel, recordin
						.getParkCarType().getId(),
						ParkConstUtil.EVENT_GENERAL_CARD,
						ParkConstUtil.CHANNEL_STATE_CENT_PAY,parkingArea);

				// 提示中央收费成功
				tipCenterPayResult("overTimeCharge", result, parkingMeter,
						parameter);
				
			}else{
				// Within the retention time nothing is charged and the operator is told the car
				// may leave; returns true.
				returnFrontTip("warning",
						ApplicationContextUtil.getValue("park_centerCharge_tip"), parameter);
			}
			
		}
		
		return overTimeRet;

	}

	/**
	 * 获取停车场超时收费参数
	 * @param parkingLotId
	 * @param tempCarType
	 * @return
	 */
	private ParkOvertimeChargeExtend getOvertimeChargeExtendByParkLot(
			Integer parkingLotId,String tempCarType) {
		
		ParkOvertimeChargeExtend extend = null;
		
		// The named HQL template is filled with String.format using the lot id and car type in
		// that order.
		String sql = SQLUtil.getHQL("park.parkRecordoutBiz.overTimeProcess");

		List<ParkOvertimeCharge> overtimeChargeList = overtimeChargeBiz.find(
				String.format(sql, parkingLotId,tempCarType));

		if (overtimeChargeList.size() > 0) {
			Object obj = overtimeChargeList.get(0);
			// Each row is an Object[] whose first element is the extend entity; only the first row
			// is used, and null is returned when there are no rows.
			Object[] objAry = (Object[]) obj;
			extend = (ParkOvertimeChargeExtend) objAry[0];
		}

		return extend;
	}

	/**
	 * 计费完成后的车辆控制
	 * 
	 * @param result         计费结果
	 * @param parameter      出场处理参数
	 * @param authType       收费类型
	 * @param parkingMeter   收费信息
	 * @param auth           授权
	 * @return Boolean       处理结果
	 */
	private boolean checkoutModle(ChargingResults result,
			ParkProcessParameter parameter, String authType,
			ParkParkingMeter parkingMeter, ParkAuthorize auth) {
		
		 // True when the car is released here; false when the front end must collect a fee or
		 // confirm the exit.
		 boolean retCheckoutModle = true;
			
		 String license = parameter.getLicense();
		
		// The unknown-plate text replaces a blank or "Empty" license for display only.
		if (StringUtils.isBlank(license) || license.equals("Empty")) {
			license = ApplicationContextUtil.getValue("park_cmd_unknow");
		}
		
		String pavilioIP = parameter.getPavilioIP();
		
		// The booth found by IP must exist; its quick-exit, free and replacement flags steer the
		// decisions below.
		ParkPavilio pavilio = parkPavilioBiz
				.findBy("ipAddress", pavilioIP).get(0);
		// 根据岗亭查到户外的设备
		ParkDevice parkDevice = null;
		ParkChannel parkChannel = null;
		ParkAccDoor accDoor = null;
		Integer accDoorId = null;
		// Camera mode reloads the device and takes its channel, leaving accDoor null. Door mode
		// loads the channel from the parameter and its door, leaving parkDevice null.
		// openChannelGate then gets whichever one is set.
		if(PropertiesUtil.getValue("park.runningMode").equals("lprCamera")){
			
			parkDevice = parkDeviceBiz.get(parameter.getDevice().getId());
			
			parkChannel = parkDevice.getParkChannel();
			
		}else{
			
			parkChannel = parkChannelBiz.get(parameter.getParkChannelId());
			
			accDoor = parkAccDoorBiz.findUniqueBy("parkChannel.id",
					parkChannel.getId());	
			
			accDoorId = accDoor.getDoorId();
		}

		// The car type is loaded by the id that saveCheckout stored on the charge record.
		ParkCarType carType = parkCarTypeBiz
				.get(parkingMeter.getCarType());

		// 入场时间
		String carUser = null;
		Timestamp checkinTime = null;
		StringBuffer contentBuf = new StringBuffer();
		SimpleDateFormat longDateFormat = new SimpleDateFormat(EnvironmentUtil
				.getSysLongDataFmt());
		// For an authorised car: owner name, the card number from the car record, and a display
		// suffix with the validity and remaining days. Otherwise the suffix is the current date in
		// the system long date format.
		if (Validator.isNotNull(auth)) {

			PersPerson persPerson = auth.getParkCarNumber().getParkPerson().getPerson();
			
			String firstName = Validator.isNotNull(persPerson.getName())?persPerson.getName():"";
			
			String lastName = Validator.isNotNull(persPerson.getLastName())?persPerson.getLastName():"";
			carUser = firstName;
			if(Validator.isNotNull(lastName)){
				carUser = firstName +" "+lastName;
			}
			
			parameter.setCardNumber(auth.getParkCarNumber().getCardNo());
			
			contentBuf
					.append(ApplicationContextUtil.getValue("park_cmd_validity"));
			// 授权车有效期
			contentBuf.append(ParkCommonUtil.getActiveTime(auth));
			contentBuf.append(ApplicationContextUtil.getValue("common_days"));

		} else {
			contentBuf.append(longDateFormat.format(new Timestamp(System
					.currentTimeMillis())));// 非授权车显示当前日期
		}
		try {
			// The charge branch needs a result with a non-zero final amount; a null result, as on
			// free paths, always skips it.
			if (null != result && 0 != result.getFinalAmount()) {
				// 需要收费的车辆
				if (authType.equals("tempCarCharge")
						&& parkChannel.getTempCarOpenType() == ParkConstUtil.OPEN_TYPE_DIRECT
						|| authType.equals("fixCarCharge")
						&& parkChannel.getMonthCarOpenType() == ParkConstUtil.OPEN_TYPE_DIRECT) {
					// 直接开闸放行
					parkingMeterBiz.freeCharge(parkingMeter.getId(),
							carType.getId());
					// 返回车辆出场车辆详细信息到前端
					returnFrontResults("carInfo", "", 
							carType.getCode(),"", parameter,
							parkingMeter.getParkRecordout().getEventType().toString());

					// 控制出口打开道闸与语音提示
					parkRecordinBiz.openChannelGate(parkDevice, accDoor);
					// Direct-open channel for this auth type: the charge is marked free through
					// freeCharge, the gate's return code is ignored, and the amount is announced
					// with "D" plus getAscllMoney(amount) and shown as the charge label plus the
					// amount.
					Double amount = result.getFinalAmount(); // 最终金额计算
					String money = ParkSendCmd.getAscllMoney(amount);

					ParkSendCmd.voiceInfo("D" + money, parkDevice);
					Thread.sleep(200);
					// 显示屏
					ParkSendCmd.viewInfo(license,
							ApplicationContextUtil.getValue("park_cmd_charge")
									+ "," + amount, parkDevice); // "应收：00"

				} else {
					// 收费通知
					retCheckoutModle = false;
					// Fee notice: the car is not released, and the front end gets the full charge
					// details with state "out".
					CheckOutInfo cheOutInfo = new CheckOutInfo();
					cheOutInfo.setMsgType(authType);
					cheOutInfo.setPavilioIP(pavilioIP);
					cheOutInfo.setLicenses(parameter.getLicense());
					
					// The check-in time is filled only when the charge is linked to an entry
					// record; otherwise the parking time is sent as "00:00:00".
					Integer recordinId = parkingMeter.getRecordinId();
					if (Validator.isNotNull(recordinId)) {
						ParkRecordin recordin = parkRecordinBiz
								.get(recordinId);
						checkinTime = recordin.getCheckInTime();
					}

					cheOutInfo.setRecordinTime(checkinTime);
					cheOutInfo.setRecordoutTime(parkingMeter.getParkRecordout()
							.getCheckOutTime());
					cheOutInfo.setCarType(parkingMeter.getCarType());
					if (Validator.isNotNull(parkingMeter.getCarType())) {
						ParkCarType parkCarType = parkCarTypeBiz
								.get(parkingMeter.getCarType());
						cheOutInfo.setCarTypeName(parkCarType.getName());
					} else {
						cheOutInfo.setCarTypeName("");
					}
					cheOutInfo.setAmountReceivable(result.getFinalAmount());

					cheOutInfo.setState("out");
					cheOutInfo.setParkingMeterId(parkingMeter.getId());
					cheOutInfo.setLastTime(result.getLastCheckInTime());
					cheOutInfo.setHaveFees(result.getHaveFees());
					cheOutInfo.setPayMethod(parkingMeter.getPaymentMethod());

					cheOutInfo.setIsDiscount(PropertiesUtil
							.getValue("park.consumptionDiscount"));
					
					cheOutInfo.setIsFree(pavilio.getTemporaryCarFree());

					cheOutInfo.setIsReplacement(pavilio.getReplacement());

					cheOutInfo.setFormId(parameter.getFormId());

					if (StringUtils.isNotBlank(parameter.getRemark())) {
						cheOutInfo.setRemark(parameter.getRemark());
					}
					cheOutInfo.setPhotoPath(parameter.getPhotoPath());
					
					// Free minutes switch the message type to "freeMinutes", overriding the auth
					// type set above.
					if (parameter.getFreeMinutes() > 0) {
						cheOutInfo.setMsgType("freeMinutes");
					}
					cheOutInfo.setManual(parameter.isManualRelease());
					cheOutInfo.setIsDialog(parameter.isDialog());

					// 有设备时带上设备IP
					cheOutInfo.setIpAddress(Validator.isNotNull(parkDevice) ? parkDevice.getIpAddress()
							: "");

					// Booth name and area name are added when a booth matches the IP.
					List<ParkPavilio> parkPavilioList = parkPavilioBiz.findBy("ipAddress",
							parameter.getPavilioIP());

					if (Validator.isNotNull(parkPavilioList)) {

						ParkPavilio parkPavilio = parkPavilioList.get(0);

						cheOutInfo.setPavilioName(parkPavilio.getName());

						cheOutInfo.setAreaName(parkPavilio.getParkEntranceArea()
								.getParkParkingArea().getName());
						
						//操作员
						ParkWorkRecord parkWorkRecord = parkWorkRecordBiz.findUniqueByProperties(
								new String[] { "handoverState", "pavilioId" },
								new Object[] {
										ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES,
										parkPavilio.getId() });
						cheOutInfo.setOperator(parkWorkRecord.getAuthUserName());

					}
					cheOutInfo.setCardNumber(parameter.getCardNumber());
					if (Validator.isNotNull(checkinTime)) {
						// ParkCommonUtil.getParkingTime formats the span from check-in to the exit
						// record's checkout time.
						String parkingTimeString = ParkCommonUtil.getParkingTime(checkinTime, parkingMeter.getParkRecordout()
								.getCheckOutTime());
						cheOutInfo.setParkingTime(parkingTimeString);
					}else{
						cheOutInfo.setParkingTime("00:00:00");
					}
					cheOutInfo.setAccDoorId(accDoorId);

					ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
					
					// The amount is announced on the device only for dialog requests with no free
					// minutes.
					if(parameter.isDialog()&&parameter.getFreeMinutes()==0){
						if(license.equals("Empty")){
							license = ApplicationContextUtil.getValue("park_cmd_unknow");
						}
						// 语音与显示屏提示应收金额
						Double amount = result.getFinalAmount(); // 最终金额计算
						String money = ParkSendCmd.getAscllMoney(amount);

						ParkSendCmd.voiceInfo("D" + money, parkDevice);
						Thread.sleep(200);
						// 显示屏
						ParkSendCmd.viewInfo(license,
								ApplicationContextUtil.getValue("park_cmd_charge")
										+ "," + amount, parkDevice); // "应收：00"
					}
				}
			} else if (authType.equals("tempCarCharge")
					&& ((pavilio.getTempcarQuickoutFlag()) == ParkConstUtil.ENABLED || parkChannel
							.getTempCarOpenType() == ParkConstUtil.OPEN_TYPE_DIRECT)
					&& (parameter.getFreeMinutes()==0)&& parameter.getChangeCarType() == 0
					||
					(authType.equals("fixCarCharge")
							&& parkChannel.getMonthCarOpenType() == ParkConstUtil.OPEN_TYPE_DIRECT)) {
				// 免费快速出场
				parkingMeterBiz.freeCharge(parkingMeter.getId(),
						carType.getId());
				// 返回车辆出场车辆详细信息到前端
				returnFrontResults("carInfo", "", 
						carType.getCode(),carUser, parameter,
						parkingMeter.getParkRecordout().getEventType().toString());
				
				// Zero or no charge. The car leaves free when it is a temporary car with booth
				// quick-exit enabled or a temp direct-open channel, no free minutes and
				// changeCarType 0, or a monthly car on a direct-open channel. The gate is skipped
				// only in accReader mode for a monthly car without manual release.
				if(!"accReader".equals(PropertiesUtil.getValue("park.runningMode"))||!"fixCarCharge".equals(authType)||("fixCarCharge".equals(authType) && parameter.isManualRelease())){
					// 控制出口打开道闸与语音提示
					int openRet = parkRecordinBiz.openChannelGate(parkDevice,accDoor);
					if(0 != openRet){
						logger.info("Open Gate failure --- ");
						//提示中央收费打开失败
						returnFrontTip("warning", ApplicationContextUtil.getValue("park_terminal_barrierOpenFailed"),parameter); // 用于提示打开道闸失败"
						
					} 
				}
				
				
				// 语音提示 一路顺风
				ParkSendCmd.voiceInfo("Z", parkDevice);
				// The farewell voice is sent even when the gate was skipped or failed to open.
				Thread.sleep(200);

				// 显示屏
				String content = ApplicationContextUtil
						.getValue("park_cmd_peace")
						+ ","
						+ contentBuf.toString();
				// The display shows the farewell text, a comma, then the validity text or the
				// current date built above.
				ParkSendCmd.viewInfo(license, content, parkDevice);

			} else {
				// Zero-amount notice: the car is not released here, and the front end gets the
				// details with an amount receivable of 0 to confirm the exit.
				retCheckoutModle = false;

				CheckOutInfo cheOutInfo = new CheckOutInfo();
				cheOutInfo.setMsgType(authType);
				cheOutInfo.setPavilioIP(pavilioIP);
				cheOutInfo.setLicenses(parameter.getLicense());
				
				Integer recordinId = parkingMeter.getRecordinId();
				if (Validator.isNotNull(recordinId)) {
					ParkRecordin recordin = parkRecordinBiz
							.get(parkingMeter.getRecordinId());
					checkinTime = recordin.getCheckInTime();
				}

				cheOutInfo.setRecordinTime(checkinTime);
				cheOutInfo.setRecordoutTime(parkingMeter.getParkRecordout()
						.getCheckOutTime());
				cheOutInfo.setCarType(parkingMeter.getCarType());
				if (Validator.isNotNull(parkingMeter.getCarType())) {
					ParkCarType parkCarType = parkCarTypeBiz
							.get(parkingMeter.getCarType());
					cheOutInfo.setCarTypeName(parkCarType.getName());
				} else {
					cheOutInfo.setCarTypeName("");
				}
				// The amount is forced to 0 because this branch is reached only with no result or
				// a zero final amount.
				cheOutInfo.setAmountReceivable(Double.valueOf("0"));
				cheOutInfo.setState("out");
				cheOutInfo.setParkingMeterId(parkingMeter.getId());
				cheOutInfo.setPayMethod(parkingMeter.getPaymentMethod());
				
				cheOutInfo.setIsDiscount(PropertiesUtil
						.getValue("park.consumptionDiscount"));
				cheOutInfo.setIsFree(pavilio.getTemporaryCarFree());
				cheOutInfo.setIsReplacement(pavilio.getReplacement());

				cheOutInfo.setFormId(parameter.getFormId());
				if (StringUtils.isNotBlank(parameter.getRemark())) {
					cheOutInfo.setRemark(parameter.getRemark());
				}
				
				cheOutInfo.setPhotoPath(parameter.getPhotoPath());
				if (parameter.getFreeMinutes() > 0) {
					cheOutInfo.setMsgType("freeMinutes");
				}
				cheOutInfo.setManual(parameter.isManualRelease());
				cheOutInfo.setIsDialog(parameter.isDialog());

				// 有设备时带上设备IP
				cheOutInfo.setIpAddress(Validator.isNotNull(parkDevice) ? parkDevice.getIpAddress() : "");

				List<ParkPavilio> parkPavilioList = parkPavilioBiz.findBy("ipAddress",
						parameter.getPavilioIP());

				if (Validator.isNotNull(parkPavilioList)) {

					ParkPavilio parkPavilio = parkPavilioList.get(0);

					cheOutInfo.setPavilioName(parkPavilio.getName());

					cheOutInfo.setAreaName(parkPavilio.getParkEntranceArea()
							.getParkParkingArea().getName());
					
					// The on-duty operator of the booth is required here as in the charge branch;
					// the lookup expects a single matching record.
					ParkWorkRecord parkWorkRecord = parkWorkRecordBiz.findUniqueByProperties(
							new String[] { "handoverState", "pavilioId" },
							new Object[] {
									ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES,
									parkPavilio.getId() });
					cheOutInfo.setOperator(parkWorkRecord.getAuthUserName());
					
				}

				if (Validator.isNotNull(checkinTime)) {
					String parkingTimeString = ParkCommonUtil.getParkingTime(checkinTime, parkingMeter.getParkRecordout()
							.getCheckOutTime());
					cheOutInfo.setParkingTime(parkingTimeString);
				}else{
					cheOutInfo.setParkingTime("00:00:00");
				}

				cheOutInfo.setAccDoorId(accDoorId);
				cheOutInfo.setCardNumber(parameter.getCardNumber());
				// Unlike the charge notice, no device prompt follows this message.
				ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
			}
		} catch (InterruptedException e) {
			logger.error("Exception:", e);
		}
		
		 return retCheckoutModle;
	}

	/**
	 * 黑白名单检查 如果有车牌长度误差就进行处理
	 * 
	 * @param openType  类型
	 * @param parameter 出场处理参数
	 * @return          黑白名单车是否存在
	 */
	private boolean checkBlackWhite(Short openType, ParkProcessParameter parameter) {
		
		 // The exact lookup comes first; the precision fallback is used only for whitelist checks
		 // with a real plate.
		 boolean isListed = false;
		
		 String license = parameter.getLicense();
		 
		// Exact match on the plate for the given list type (black or white).
		List<ParkBlackWhite> blackWhite = parkBlackWhiteBiz.getBlackList(
				license, openType);

		// A hit on the exact lookup does not change the license.
		if (blackWhite.size() > 0) {
			// 车牌完全匹配
			isListed = true;
		} else if (ParkConstUtil.OPEN_TYPE_WHITE.equals(openType)
				&& Validator.isNotNull(license) && !"Empty".equalsIgnoreCase(license)) {
			// 白名单按匹配精度再查询
			String entryPrec = PropertiesUtil.getValue("park.entryPrecision");
			// Whitelist fuzzy match uses park.entryPrecision parsed as a Short; a non-numeric
			// value throws.
			blackWhite = parkBlackWhiteBiz.getBlackWhiteListByPrec(openType,
					license, Short.valueOf(entryPrec));
			if (blackWhite.size() > 0) {

				// A fuzzy hit replaces the parameter's license with the listed car number and
				// renames the photo, so later records use the listed number.
				parameter.setLicense(blackWhite.get(0).getCarNumber());
				
				ParkCommonUtil.photoRename(parameter);
				
				isListed = true;

			}
		}
		return isListed;

	}

	/**
	 * 保存出场信息
	 * 
	 * @param parameter    出场处理参数
	 * @param parkChannel  出口通道
	 * @param parkCarType  车辆类型
	 * @param eventType    出场事件类型
	 * @return recordout
	 */
	private ParkRecordout saveRecordout(ParkProcessParameter parameter,
			ParkChannel parkChannel, ParkCarType parkCarType, Short eventType) {
		// The exit record is built from the parameter. Callers pass the merged result to
		// saveCheckout, which links it to the charge.
		ParkRecordout recordout = new ParkRecordout();

		recordout.setCardNumber(parameter.getCardNumber());
		// The license may already have been corrected by checkBlackWhite or replaced by the
		// authorised car number.
		recordout.setCarNumber(parameter.getLicense());
		recordout.setParkCarType(parkCarType);

		if (StringUtils.isNotBlank(parameter.getRemark())) {
			recordout.setRemark(parameter.getRemark());

		}
		
		// 根据岗亭获取当前值班记录
		ParkPavilio parkPavilioTemp = parkPavilioBiz.findBy(
				"ipAddress", parameter.getPavilioIP()).get(0);
		
		// The on-duty operator of the booth found by the parameter's IP is stored as the duty
		// user; one on-duty record per booth is expected.
		ParkWorkRecord parkWorkRecord = parkWorkRecordBiz.findUniqueByProperties(
				new String[] { "handoverState", "pavilioId" },
				new Object[] {
						ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES,
						parkPavilioTemp.getId() });

		recordout.setDutyId(parkWorkRecord.getAuthUserId());
		recordout.setDutyName(parkWorkRecord.getAuthUserName());
		
		//授权车记录车主名字
		ParkAuthorize auth = parkAuthorizeBiz.getAuthorise(parameter
				.getLicense());
		
		// The owner name is filled only when getAuthorise returns an authorisation for the plate;
		// otherwise the user name stays unset.
		if(Validator.isNotNull(auth)){
			
			PersPerson persPerson = auth.getParkCarNumber().getParkPerson().getPerson();
			
			String firstName = Validator.isNotNull(persPerson.getName())?persPerson.getName():"";
			String lastName = Validator.isNotNull(persPerson.getLastName())?persPerson.getLastName():"";
			String personName = firstName;
			if(Validator.isNotNull(lastName)){
				personName = firstName+" "+lastName;
			}
			recordout.setUserName(
					personName);
		}

		// The checkout time comes from the parameter, not the clock, so a recount keeps the
		// original exit time.
		recordout.setCheckOutTime(parameter.getCheckoutTime());
		recordout.setPhotoPathOut(parameter.getPhotoPath());
		ParkParkingArea parkingArea = null;
		// With a channel, the area and lot come from the channel's pavilion. Without one (central
		// pay), they come from the booth found by IP, and the channel id and state stay unset.
		if (Validator.isNotNull(parkChannel)) {
			recordout.setChannelOutId(parkChannel.getId());
			recordout.setChannelState(parkChannel.getState());
			parkingArea = (parkChannel.getParkPavilio()
					.getParkEntranceArea().getParkParkingArea());

			recordout.setParkingAreaId(parkingArea.getId());
			recordout.setParkingAreaName(parkingArea.getName());
			recordout.setParkingLotId(parkingArea.getParkParkingLot()
					.getId());

		} else {
			// 没有通道时按岗亭所属区域保存
			parkingArea = parkPavilioBiz.findBy("ipAddress",
					parameter.getPavilioIP())
					.get(0).getParkEntranceArea()
					.getParkParkingArea();
			recordout.setParkingAreaId(parkingArea.getId());
			recordout.setParkingAreaName(parkingArea.getName());
			recordout.setParkingLotId(parkingArea.getParkParkingLot()
					.getId());
		}
		
		// A manual release always records the manual-gate event, overriding the event type passed
		// by the caller.
		if (parameter.isManualRelease()) {
			recordout.setEventType(ParkConstUtil.EVENT_ARTIFICIAL_GATE);
		} else {
			recordout.setEventType(eventType);
		}
		
		// merge returns the persisted instance, which is the one attached to the charge record.
		return dao.merge(recordout);
	}

	/**
	 * 收费信息保存
	 * 
	 * @param result       计费结果
	 * @param recordin     入场记录
	 * @param recordout    出场记录
	 * @param carType      当前车辆类型
	 * @param parameter    出场处理参数
	 * @return parkingMeter
	 */
	private ParkParkingMeter saveCheckout(ChargingResults result,
			ParkRecordin recordin, ParkRecordout recordout, String carType, ParkProcessParameter parameter) {
		// A new charge record is built unless the parameter carries a meter id, in which case that
		// record is loaded and overwritten.
		ParkParkingMeter parkingMeter = new ParkParkingMeter();
		
		Integer parkParkingMeterId = parameter.getParkParkingMeterId();
		
		if(Validator.isNotNull(parkParkingMeterId)){
			
			parkingMeter = parkingMeterBiz.get(parkParkingMeterId);
			
		}

		
		if (Validator.isNotNull(recordin)) {
			// Left unlinked when there is no entry record, for example for an unread plate.
			parkingMeter.setRecordinId(recordin.getId());
		}
		parkingMeter.setParkRecordout(recordout);
		// A null result means the free charging type and zero receivable, received and relief
		// amounts; otherwise the amounts come from the result, rounded to one decimal by
		// ParkCommonUtil.oneDecimal.
		parkingMeter
				.setChargingType(null == result ? ParkConstUtil.CHARGE_TYPE_FREE
						: result.getChargingType());
		parkingMeter
				.setAmountReceivable(null == result ? 0 : ParkCommonUtil
						.oneDecimal(result.getFinalAmount()).doubleValue());
		parkingMeter.setReceiveAmount(null == result ? 0
				: ParkCommonUtil.oneDecimal(result.getFinalAmount())
						.doubleValue());
		parkingMeter
				.setReliefAmount(null == result ? 0 : ParkCommonUtil
						.oneDecimal(result.getReliefAmount()).doubleValue());
		
		// A relief amount on the parameter, set by recount, replaces the one computed from the
		// result.
		if (Validator.isNotNull(parameter.getReliefAmount())) {
			
			parkingMeter.setReliefAmount(ParkCommonUtil.oneDecimal(parameter.getReliefAmount()));
		}
		
		// The payment method is always recorded as cash here, and the discount as 0.
		parkingMeter.setPaymentMethod(ParkConstUtil.PAY_METHOD_CASH);

		// The car type code must exist; get(0) throws on an unknown code.
		List<ParkCarType> carTypeList = this.parkCarTypeBiz.findBy("code",
				carType);
		parkingMeter.setCarType(carTypeList.get(0).getId());
		parkingMeter.setDiscountAmount(Double.valueOf("0"));
		parkingMeter.setChargeTime(parameter.getCheckoutTime());
		// The merged charge record is returned so callers can read its id, car type and linked
		// exit.
		return parkingMeterBiz.merge(parkingMeter);
	}

	/**
	 * 返回提示到前端
	 * 
	 * @param msgType   提示类型
	 * @param info      提示内容
	 * @param parameter 出场处理参数
	 */
	private void returnFrontTip(String msgType, String info, ParkProcessParameter parameter) {
		// Minimal warning payload: message type, text, booth IP, form id and dialog flag, without
		// car details.
		CheckOutInfo cheOutInfo = new CheckOutInfo();
		cheOutInfo.setMsgType(msgType);
		cheOutInfo.setMsgInfo(info);
		cheOutInfo.setPavilioIP(parameter.getPavilioIP());
		cheOutInfo.setFormId(parameter.getFormId());
		
        cheOutInfo.setIsDialog(parameter.isDialog());
		
		ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
	}

	/**
	 * 返回计费信息到前端
	 * 
	 * @param msgType   提示类型
	 * @param info      提示类型内容信息
	 * @param carType   车辆类型
	 * @param carUser   车辆所属人名称
	 * @param parameter 出场处理参数
	 * @param eventType 出场事件类型
	 */
	private void returnFrontResults(String msgType, String info,
			String carType, String carUser, ParkProcessParameter parameter,String eventType) {

		// Builds the result message for the booth; "carInfo" adds exit details, and other types
		// such as "check" carry only the prompt and context.
		CheckOutInfo cheOutInfo = new CheckOutInfo();
		cheOutInfo.setMsgType(msgType);
		cheOutInfo.setMsgInfo(info);
		cheOutInfo.setLicenses(parameter.getLicense());
		cheOutInfo.setPavilioIP(parameter.getPavilioIP());
		cheOutInfo.setFormId(parameter.getFormId());
		cheOutInfo.setIsDialog(parameter.isDialog());
		cheOutInfo.setEventType(eventType);

		cheOutInfo.setPhotoPath(parameter.getPhotoPath());
		// For "carInfo", the exit time is the current clock, and the car type is resolved by code
		// with findUniqueBy; an empty code sends type 0 and an empty name.
		if (msgType.equals("carInfo")) {
			cheOutInfo.setRecordoutTime(new Timestamp(System
					.currentTimeMillis()));
			cheOutInfo.setCarUser(carUser);
			if (Validator.isNotNull(carType)) {
				ParkCarType parkCarType = parkCarTypeBiz
						.findUniqueBy("code", carType);
				cheOutInfo.setCarType(parkCarType.getId());
				cheOutInfo.setCarTypeName(parkCarType.getName());
			} else {
				cheOutInfo.setCarType(0);
				cheOutInfo.setCarTypeName("");
			}

			List<ParkPavilio> parkPavilioList = parkPavilioBiz.findBy("ipAddress",
					parameter.getPavilioIP());

			if (Validator.isNotNull(parkPavilioList)) {

				ParkPavilio parkPavilio = parkPavilioList.get(0);

				cheOutInfo.setPavilioName(parkPavilio.getName());

				cheOutInfo.setAreaName(parkPavilio.getParkEntranceArea()
						.getParkParkingArea().getName());
			}
			cheOutInfo.setCardNumber(parameter.getCardNumber());
		}

		// 有设备时带上设备IP
		if(Validator.isNotNull(parameter.getDevice())){
			cheOutInfo.setIpAddress(parameter.getDevice().getIpAddress());
		}
		

		if (StringUtils.isNotBlank(parameter.getRemark())) {
			cheOutInfo.setRemark(parameter.getRemark());

		}
		
		// In accReader mode with a channel, the door id is added; the door lookup expects one door
		// for that channel.
		if(PropertiesUtil.getValue("park.runningMode").equals("accReader")&&Validator.isNotNull(parameter.getParkChannelId())){
			ParkAccDoor accDoor = parkAccDoorBiz
					.findUniqueBy("parkChannel.id", parameter.getParkChannelId());
			cheOutInfo.setAccDoorId(accDoor.getDoorId());
		}
		// The manual flag and state "out" are always sent, whatever the message type.
		cheOutInfo.setManual(parameter.isManualRelease());

		cheOutInfo.setState("out");
		ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
	}

	/**
	 * 根据传过来的设备IP获取handle
	 * 
	 * @param devIp  设备IP
	 */
	@Override
	public long getHandleByDev(String devIp) {
		// Returns 0 when the IP is null, not in ControllerHolderInit.allDeviceMap, or when its
		// "handle" value cannot be parsed as a long.
		long ret = Long.valueOf("0");
		if (Validator.isNotNull(devIp)) {
			JSONObject devObj = ControllerHolderInit.allDeviceMap
					.get(devIp);
			if (Validator.isNotNull(devObj)) {
				try {
					// The handle is stored as a string in the device's JSON entry and parsed with
					// Long.valueOf.
					ret = Long.valueOf(devObj.getString("handle"));

				} catch (NumberFormatException e) {
					logger.error("getHandleByDev NumberFormatException : ", e);
				} catch (JSONException e) {
					logger.error("getHandleByDev JSONException : ", e);
				}
			}
		}
		return ret;
	}

	@Override
	public void unMatchOutProcess(String carNumber, String photoPathOut,
			ParkDevice parkDevice, Double amount, Short chargeType,String clientIp, String accDoorId) {
		
		// Records an exit for a plate with no matched entry, using the amount and charge type
		// given by the caller, and notifies the booth.
		ParkRecordout recordout = new ParkRecordout();
		// Rows are Object[] whose first element is the authorisation; only the first row is used.
		List<ParkAuthorize> authList = parkAuthorizeBiz
				.getAuthorByCarNumber(carNumber);
		ParkAuthorize auth = null;
		Object obj = null;
		Object[] objAry = null;
		String carUser = null;
		// findUniqueBy expects exactly one "tempA" type; it is the default when there is no valid
		// authorisation.
		ParkCarType parkCarType = parkCarTypeBiz.findUniqueBy("code","tempA");
		if (authList.size() > 0) {
			obj = authList.get(0);
			objAry = (Object[]) obj;
			auth = (ParkAuthorize) objAry[0];

			// Only a still-valid authorisation supplies the owner name and the authorised car
			// type; an expired one leaves the car as tempA.
			if (ParkCommonUtil.compareDate(new Timestamp(System
					.currentTimeMillis()), auth.getEndTime())) {
				PersPerson persPerson = auth.getParkCarNumber().getParkPerson()
						.getPerson();
				String firstName = Validator.isNotNull(persPerson.getName()) ? persPerson
						.getName() : "";
				String lastName = Validator.isNotNull(persPerson.getLastName()) ? persPerson
						.getLastName() : "";
				carUser = firstName;
				if (Validator.isNotNull(lastName)) {
					carUser = firstName + " " + lastName;
				}
				parkCarType = auth.getParkCarType();
			}
		}

		recordout.setParkCarType(parkCarType);
		recordout.setCarNumber(carNumber);
		// The booth is found by the client IP; its on-duty operator is recorded on the exit and on
		// any central-pay entry record.
		ParkPavilio parkPavilioTemp = parkPavilioBiz.findBy(
				"ipAddress", clientIp).get(0);
		
		ParkWorkRecord parkWorkRecord = parkWorkRecordBiz.findUniqueByProperties(
				new String[] { "handoverState", "pavilioId" },
				new Object[] {
						ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES,
						parkPavilioTemp.getId() });

		recordout.setDutyId(parkWorkRecord.getAuthUserId());
		recordout.setDutyName(parkWorkRecord.getAuthUserName());
		
		Date newDate = new Date();
		recordout.setCheckOutTime(new Timestamp(newDate.getTime()));
		recordout.setPhotoPathOut(photoPathOut);

		Boolean isCentralPay = false;
		// 根据设备或门禁获取出口通道
		ParkChannel parkChannel = null;
		// The channel is resolved as in recount: a camera with no device, or door mode with no
		// door id, is treated as central pay.
		if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera")) {
			if (Validator.isNull(parkDevice)) {
				//没有设备时按中央收费处理
				isCentralPay = true;
			} else {
				parkChannel = parkDevice.getParkChannel();
			}
		} else {
			//门禁模式
			if (Validator.isNull(accDoorId)) {
				//没有门禁信息时按中央收费处理
				isCentralPay = true;
			} else {
				ParkAccDoor parkAccDoor = parkAccDoorBiz.findUniqueBy("doorId",
						Integer.parseInt(accDoorId));
				parkChannel = parkAccDoor.getParkChannel();
			}
		}

		ParkParkingArea parkParkingArea = null;
		// With a channel, the area comes from the channel; at central pay, from the booth.
		if (!isCentralPay) {

			recordout.setChannelOutId(parkChannel.getId());
			recordout.setChannelState(parkChannel.getState());
			parkParkingArea = (parkChannel.getParkPavilio().getParkEntranceArea()
					.getParkParkingArea());

			recordout.setParkingAreaId(parkParkingArea.getId());
			recordout.setParkingAreaName(parkParkingArea.getName());
			recordout
					.setParkingLotId(parkParkingArea.getParkParkingLot().getId());

		} else {

			ParkPavilio parkPavilio = parkPavilioBiz.findBy(
					"ipAddress", clientIp).get(0);

			parkParkingArea = parkPavilio.getParkEntranceArea()
					.getParkParkingArea();

			recordout.setParkingAreaId(parkParkingArea.getId());
			recordout.setParkingAreaName(parkParkingArea.getName());
			recordout
					.setParkingLotId(parkParkingArea.getParkParkingLot().getId());

			// 生成一个中央收费的入场记录
			ParkRecordin recordin = new ParkRecordin();
			recordin.setCarNumber(carNumber);
			recordin.setParkCarType(parkCarTypeBiz.findBy("code", "tempA").get(0));
			recordin.setStatus(ParkConstUtil.CAR_STATUS_IN);
			
			recordin.setDutyId(parkWorkRecord.getAuthUserId());
			recordin.setDutyName(parkWorkRecord.getAuthUserName());

			recordin.setCheckInTime(new Timestamp(System.currentTimeMillis()));
			recordin.setEventType(ParkConstUtil.EVENT_GENERAL_CARD);
			recordin.setChannelState(ParkConstUtil.CHANNEL_STATE_CENT_PAY);
			recordin.setPhotoPathIn("blank");
			recordin.setParkingAreaId(parkParkingArea.getId());
			recordin.setParkingAreaName(parkParkingArea.getName());
			recordin
					.setParkingLotId(parkParkingArea.getParkParkingLot().getId());
			parkRecordinBiz.merge(recordin);

		}
		// The event type is always EVENT_LICENSE_UNMATCH, with no manual-gate override here.
		recordout.setEventType(ParkConstUtil.EVENT_LICENSE_UNMATCH);
		// Saved with dao.save, not merge, so the same instance is the one referenced by the charge
		// record below.
		dao.save(recordout);

		// The caller's amount, rounded to one decimal, is stored as both receivable and received;
		// relief and discount are 0.
		ParkParkingMeter parkingMeter = new ParkParkingMeter();
		parkingMeter.setParkRecordout(recordout);
		parkingMeter.setChargingType(chargeType);
		parkingMeter.setChargeTime(new Timestamp(System.currentTimeMillis()));
		parkingMeter.setPaymentMethod(ParkConstUtil.PAY_METHOD_CASH);
		parkingMeter.setReceiveAmount(ParkCommonUtil.oneDecimal(amount));
		parkingMeter.setAmountReceivable(ParkCommonUtil.oneDecimal(amount));
		parkingMeter.setReliefAmount(Double.valueOf("0"));
		parkingMeter.setDiscountAmount(Double.valueOf("0"));
		parkingMeter.setCarType(parkCarType.getId());
		parkingMeterBiz.merge(parkingMeter);

		// Gate and device prompts run only for a lane exit; central pay gets only the front-end
		// message.
		if (!isCentralPay) {
			// 控制出口打开道闸与语音提示
			ParkAccDoor accDoor = null;
			// The door is looked up only when a door id was given; in camera mode only the device
			// is passed to openChannelGate.
			if(Validator.isNotNull(accDoorId)){
				//门禁设备打开
				accDoor = parkAccDoorBiz
						.findUniqueBy("doorId", Integer.valueOf(accDoorId));
			}

			try {
				// 打开道闸
				int openRet = parkRecordinBiz.openChannelGate(parkDevice, accDoor);

				// On gate failure, the warning goes to the booth IP of the booth loaded above.
				if (0 != openRet) {
					logger.info("Open Gate failure --- ");
					// 提示中央收费打开失败
					CheckOutInfo cheOutInfo = new CheckOutInfo();
					cheOutInfo.setMsgType("warning");
					cheOutInfo
							.setMsgInfo(ApplicationContextUtil
									.getValue("park_terminal_barrierOpenFailed"));
					cheOutInfo.setPavilioIP(parkPavilioTemp.getIpAddress());
					ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
					// "用于提示打开道闸失败"

				}
				// 语音提示 一路顺风
				ParkSendCmd.voiceInfo("Z", parkDevice);

				Thread.sleep(200);

				SimpleDateFormat longDateFormat = new SimpleDateFormat(
						EnvironmentUtil.getSysLongDataFmt());
				String content = ApplicationContextUtil
						.getValue("park_cmd_peace")
						+ ","
						+ longDateFormat.format(new Timestamp(new Date()
								.getTime()));

				// "Empty" is shown as the unknown-plate text.
				String viewNumber = carNumber;
				if(carNumber.equals("Empty")){
					viewNumber = ApplicationContextUtil.getValue("park_cmd_unknow");
				}
				ParkSendCmd.viewInfo(viewNumber, content, parkDevice);
			} catch (InterruptedException e) {
				logger.error("Exception:", e);
			}
		}
		
		// The car-info message is always sent, with the unmatched event type and no photo or card
		// number.
		CheckOutInfo cheOutInfo = new CheckOutInfo();
		cheOutInfo.setMsgType("carInfo");
		cheOutInfo.setLicenses(carNumber);
		cheOutInfo.setPavilioIP(clientIp);
		cheOutInfo.setRecordoutTime(new Timestamp(System.currentTimeMillis()));
		cheOutInfo.setCarUser(carUser);
		cheOutInfo.setCarType(parkCarType.getId());
		cheOutInfo.setCarTypeName(parkCarType.getName());
		cheOutInfo.setState("out");

		List<ParkPavilio> parkPavilioList = parkPavilioBiz.findBy("ipAddress",
				clientIp);

		if (Validator.isNotNull(parkPavilioList)) {

			ParkPavilio parkPavilio = parkPavilioList.get(0);

			cheOutInfo.setPavilioName(parkPavilio.getName());

			cheOutInfo.setAreaName(parkPavilio.getParkEntranceArea()
					.getParkParkingArea().getName());
		}
		 cheOutInfo.setEventType(ParkConstUtil.EVENT_LICENSE_UNMATCH.toString());

		ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
	}

	@Override
	public void carCenterCharge(ParkProcessParameter parameter) {
		// Prepares a central-pay check from the booth's lot, then runs the normal exit flow.
		String license = parameter.getLicense();
		String photoPath = null;
		List<ParkRecordin> recordinList = new ArrayList<ParkRecordin>();
		// The booth is found by the parameter's IP and must exist; its lot limits the search.
		ParkPavilio parkPavilio = parkPavilioBiz.findBy("ipAddress",
				parameter.getPavilioIP()).get(0);

		int parkLotId = parkPavilio.getParkEntranceArea()
				.getParkParkingArea().getParkParkingLot().getId();
		// Only entry records in the cart-in or central-pay state are candidates.
		List<Short> channelStates = new ArrayList<Short>();
		channelStates.add(ParkConstUtil.CHANNEL_STATE_CART_IN);//移动支付入场
		channelStates.add(ParkConstUtil.CHANNEL_STATE_CENT_PAY);//中央收费
		recordinList = parkRecordinBiz.getRecordinInfo(
				license, ParkConstUtil.EXACT_MATCH, channelStates,
				parkLotId);

		String cartypeCode = "tempA";
		// The entry photo, car type code and card number go on the parameter only when a record
		// matched and the plate is not blank; otherwise the parameter keeps its own values.
		if (recordinList.size() > 0 && StringUtils.isNotBlank(license)) {
			ParkRecordin parkRecordin = recordinList.get(0);
			photoPath = parkRecordin.getPhotoPathIn();
			cartypeCode = parkRecordin.getParkCarType().getCode();
			parameter.setPhotoPath(photoPath);
			parameter.setCarType(cartypeCode);
			parameter.setCardNumber(parkRecordin.getCardNumber());
		}

		 // checkoutProcess is run on the prepared parameter; its boolean result is not used.
		 this.checkoutProcess(parameter);

	}
	
	@Override
	public Integer totalCarToday(Integer parkingAreaId) {
		
		// Delegates the daily count for the parking area to the DAO.
		return this.dao.totalCarToday(parkingAreaId);
		
	}
	
	@Override
	public Integer getHandNumByDuty(Integer userId,
			Timestamp dutyStartTime,String parkChannelIds){
		
		// Delegates to the DAO with the duty start time and the channel id string unchanged.
		return this.dao.getHandNumByDuty(userId,
				dutyStartTime, parkChannelIds);
	}
	
	@Override
	public void restoreData(Integer parkingMeterId){
		
		
		// Undoes an exit: the charge record must exist, because its exit record is read without a
		// null check.
		ParkParkingMeter parkingMeter = parkingMeterBiz.get(parkingMeterId);
		
		ParkRecordout recordout = parkingMeter.getParkRecordout();
		
		// If the exit was in the central-pay state, the first "in" central-pay entry for the plate
		// (the one created by a central payment) is deleted.
		if (ParkConstUtil.CHANNEL_STATE_CENT_PAY
				.equals(recordout.getChannelState())) {
			
			String[] fields = new String[] {"carNumber",
					"channelState","status" };
			
			Object[] objValue = new Object[] {
					recordout.getCarNumber(),
					ParkConstUtil.CHANNEL_STATE_CENT_PAY,
					ParkConstUtil.CAR_STATUS_IN };
			
			List<ParkRecordin> recordinList = parkRecordinBiz.findBy(fields, objValue);
			
			if (recordinList.size() > 0) {
				// 删除中央收费生成的入场记录
				parkRecordinBiz.delete(recordinList.get(0));
			}
		}
		
		// The original entry linked to the charge is set back to "in" so the car counts as inside
		// the lot again.
		if(Validator.isNotNull(parkingMeter.getRecordinId())){
			ParkRecordin recordin = parkRecordinBiz.get(parkingMeter.getRecordinId());	
			recordin.setStatus(ParkConstUtil.CAR_STATUS_IN);
			parkRecordinBiz.merge(recordin);
		}
		
		// The charge record references the exit record, so it is deleted first, then the exit
		// record.
		parkingMeterBiz.delete(parkingMeter);
		
		dao.delete(recordout);
		
	}
	
	@Override
	public List<ParkRecordout> getRecordoutByChannelAndLicense(Integer channelId,String license,Timestamp outTime){
		
		// The out time is passed through ParkCommonUtil.pastTime with park.validTime, parsed as an
		// Integer, and 0 before the DAO query.
		outTime = ParkCommonUtil.pastTime(outTime, Integer.valueOf(PropertiesUtil
				.getValue("park.validTime")), 0);
		
		return dao.getRecordoutByChannelAndLicense(channelId, license, outTime);

	}
	
	@Override
	public List<Object[]> findFlowByTimeOut(Date beginTime,Date endTime,Integer[] parkingAreaIds){
		// Delegates the traffic query for the time range and areas to the DAO.
		return dao.findFlowByTimeOut(beginTime, endTime, parkingAreaIds);
	}

	@Override
	public ChargingResults getTestChargingRet(Integer recordinId, String carTypeCode,Timestamp checkoutTime) {
		// Runs the engine with zero free minutes for a test; nothing is saved.
		return parkEngineProcess.chargeProcess(recordinId,
				carTypeCode, (short)0, checkoutTime);
	}

	@Override
	public Long getRecordoutCount(Timestamp startTime, Timestamp endTime,Integer devId) {
		// Returns null when the device or its channel is missing; otherwise counts exits on the
		// device's channel between the two times.
		ParkDevice parkDevice = parkDeviceBiz.get(devId);
		if(Validator.isNotNull(parkDevice)&&Validator.isNotNull(parkDevice.getParkChannel())){
			return dao.getRecordoutCountByChannelId(startTime,endTime,parkDevice.getParkChannel().getId());
		}
		return null;
	}
	
	@Override
	public List<JSONObject> getRecordoutJsonList(Timestamp startTime, Timestamp endTime,Integer devId,Integer pageNo,Integer pageSize) {
		// An empty list is returned when the device or its channel is missing.
		List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
		ParkDevice parkDevice = parkDeviceBiz.get(devId);
		if(Validator.isNotNull(parkDevice)&&Validator.isNotNull(parkDevice.getParkChannel())){
			JSONObject json = null;
			Page page = dao.getRecordoutByChannelId(startTime, endTime, 
					parkDevice.getParkChannel().getId(), pageNo, pageSize);
			// Each page row is an Object[] of car number, park time and person id; the device id
			// is added to each JSON object.
			List<Object> objList = (List<Object>)page.getResult();
			for(Object obj : objList){
				json = new JSONObject();
				Object[] ary = (Object[])obj;
				JSONObjectUtil.setToJson(json, "carNumber", ary[0]);
				JSONObjectUtil.setToJson(json, "parkTime", ary[1]);
				JSONObjectUtil.setToJson(json, "personId", ary[2]);
				JSONObjectUtil.setToJson(json, "devId", devId);
				jsonObjects.add(json);
			}
		}
		return jsonObjects;
	}

	@Override
	public boolean updatePhotoPath(String msgId,String pathStr) {
		boolean flag = true;
		// The named HQL takes the path first and the message id second; true when at least one row
		// was updated.
		String hql = SQLUtil.getHQL("park.parkRecordoutBiz.updatePhotoPath");
		int ret = dao.excuteHql(hql, pathStr, msgId);
		if(ret<=0){
			flag = false;
		}
		return flag;
	}
}
