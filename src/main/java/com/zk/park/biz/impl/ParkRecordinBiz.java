/*
 * Handles a vehicle arriving at a parking channel and keeps the related entry records and
 * occupancy figures. checkinProcess finds the channel (from the recognising device in lprCamera
 * mode, otherwise from the parameter), marks the area full or not from a Redis count, and then
 * sends the car down one of several branches: passage limit, blacklist, whitelist or special
 * plate, authorized fixed car, or temporary car. Depending on the branch, the code may save a
 * ParkRecordin through saveEntity, push CheckOutInfo JSON to the charging web socket, send voice
 * and display commands to the device and open the barrier. A false result means the car was not
 * admitted on this pass. The shared ParkProcessParameter is changed along the way (plate, full
 * flag, pavilion IP, card number, fix-to-temp flag), so later steps read what earlier ones wrote.
 * Scheduled methods refresh the cached occupancy per area, mark stale records, delete old photo
 * folders, and run DAO queries for reports.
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
import com.zk.park.bean.CheckOutInfo;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkBlackWhiteBiz;
import com.zk.park.biz.IParkCarNumberBiz;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkWorkRecordBiz;
import com.zk.park.dao.IParkRecordinDao;
import com.zk.park.dev.ParkSendCmd;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkBlackWhite;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkEntranceArea;
import com.zk.park.entity.ParkParkingArea;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.entity.ParkWorkRecord;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkRedisUtil;
import com.zk.park.web.ParkChargingWebSocket;
import com.zk.pers.entity.PersPerson;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean. The Autowired collaborators below are injected by Spring, and entry records
 * are read and merged through the inherited dao.
 */
@Service
public class ParkRecordinBiz extends BaseBiz<ParkRecordin, IParkRecordinDao>
		implements IParkRecordinBiz {
	
	/**
	 * Used by every catch block below, so interrupted pauses and JSON or number errors are logged
	 * and not rethrown. A failed gate opening is logged at info level.
	 */
	private static Logger logger = Logger.getLogger(ParkRecordinBiz.class);
	
	//车辆授权
	@Autowired
	private IParkAuthorizeBiz parkAuthorizeBiz;
	
	//黑白名单
	@Autowired
	private IParkBlackWhiteBiz parkBlackWhiteBiz;
	
	//通道
	@Autowired
	private IParkChannelBiz parkChannelBiz;
	
	//停车场
	@Autowired
	private IParkParkingAreaBiz parkingAreaBiz;
	
	//车辆类型
	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;
	
	//工作记录
	@Autowired
	private IParkWorkRecordBiz parkWorkRecordBiz;
	
	//岗亭
	@Autowired
	private IParkPavilioBiz parkPavilioBiz;

	//设备
	@Autowired
	private IParkDeviceBiz parkDeviceBiz;
	
	//车牌
	@Autowired
	private IParkCarNumberBiz parkCarNumberBiz;
	
	//门禁
	@Autowired
	private IParkAccDoorBiz parkAccDoorBiz;
	
	/**
	 * @Description: 入场处理
	 */
	@Override
	public boolean checkinProcess(ParkProcessParameter parameter){
		// Starts true. Only the limit and blacklist branches, or the result of the temp and fixed
		// car handlers, can make it false. The whitelist branch always leaves it true.
		boolean ret = true;
		//获取车牌
		String license = parameter.getLicense();
		// Worked out from the plate as first read, before a whitelist precision match may replace
		// it. It chooses the "Empty" display and the temporary-car route for unread plates.
		boolean isEmpty = StringUtils.isBlank(license);
		
		//设备
		ParkDevice parkDevice = null;
		// In modes other than lprCamera, the channel id comes from the parameter and parkDevice
		// stays null, so the device commands below are given a null device.
		Integer parkChannelId = parameter.getParkChannelId();
		//识别模式
		if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera")){
			parkDevice = parameter.getDevice();
			// In camera mode the device's own channel replaces any channel id carried by the
			// parameter.
			parkChannelId = parkDevice.getParkChannel().getId();
		}
		
		// The parking area is reached through pavilion, then entrance area, then parking area. Its
		// capacity and the cached count decide fullness.
		ParkChannel parkChannel = parkChannelBiz.get(parkChannelId);
		ParkParkingArea parkingArea = parkChannel.getParkPavilio().getParkEntranceArea().getParkParkingArea();
		//停车场满位判断
		boolean isFull = judgeParkingLot(parkingArea);
		// Stored on the parameter so tempCarProcess and fixedCarProcess can read it later without
		// asking Redis again.
		parameter.setFull(isFull);
		//设置岗亭名称
		ParkPavilio parkPavilio = parkChannel.getParkPavilio();
		// The pavilion IP is the key that saveEntity, checkoutModle and returnFrontTip use to look
		// the pavilion up again by ipAddress.
		parameter.setPavilioIP(parkPavilio.getIpAddress());
		//根据车牌号查找授权车辆信息
		ParkAuthorize auth = parkAuthorizeBiz.getAuthorByPrec(license);
		// The limit rule applies only when the channel's limit mode is 1. A car with no
		// authorization is refused if the restricted-type string contains "tempA". An authorized
		// car is refused if that string contains its own car-type code. This is a substring test:
		// with restriction "tempA,vip", a car with no authorization is refused.
		// InterruptedException from the 200 ms pauses is caught at the end of the block.
		try {
			//通行限制
			if(parkChannel.getLimitMode().shortValue() == 1
					&& (auth == null
					&& Validator.isNotNull(parkChannel.getRestrictVehicleType()) 
					&& parkChannel.getRestrictVehicleType().contains("tempA")
					|| auth != null 
					&& Validator.isNotNull(parkChannel.getRestrictVehicleType())
					&& parkChannel.getRestrictVehicleType().contains(auth.getParkCarType().getCode()))){
				//提示前台页面
				returnFrontTip("warning", ApplicationContextUtil.getValue("park_terminalManagement_limitIn"), null, null, parameter, null);
				//发送播放语音和显示的命令
				ParkSendCmd.voiceInfo("f", parkDevice);
				// Leaves 200 ms between the voice command and the display command. If the thread
				// is interrupted, the remaining commands are skipped and ret is returned with
				// whatever value it has at that moment.
				Thread.sleep(200L);
				// An unread plate is shown as "Empty" on the device display.
				ParkSendCmd.viewInfo(
						isEmpty ? "Empty" : license, 
						ApplicationContextUtil.getValue("park_terminalManagement_limitCarType"), parkDevice);
				ret = false;
				// Returns before any list check, so nothing is saved for a car refused by the
				// limit.
				return ret;
			}
			//黑名单判断
			if (checkBlackWhite(ParkConstUtil.OPEN_TYPE_BLACK, parameter)) {
				// The blacklist is checked before the whitelist and before authorization, so a
				// blacklisted plate is refused even if it is authorized. No record is saved.
				ret = false;
				//提示前台页面
				returnFrontTip("warning", ApplicationContextUtil.getValue("park_recordin_blacklist_notInto"), null, null, parameter, null);
				//发送播放语音和显示的命令
				ParkSendCmd.voiceInfo("f", parkDevice);
				Thread.sleep(200L);
				ParkSendCmd.viewInfo(license, ApplicationContextUtil.getValue("park_cmd_blackCar"), parkDevice);
			}
			//非白名单且非特殊车牌
			else if (!checkBlackWhite(ParkConstUtil.OPEN_TYPE_WHITE, parameter)
					&& !ParkCommonUtil.specialLicense(license)){
				//判断车牌是否为空
				if(isEmpty){
					// Reached only when the car is not blacklisted, not whitelisted and not a
					// special plate. The whitelist check may already have replaced the plate
					// through a precision match. An unread plate is relabelled "Empty" and handled
					// as a temporary car.
					parameter.setLicense("Empty");
					ret = tempCarProcess(parkChannel, parameter);
				}else if(Validator.isNotNull(auth)){//判断是否固定车
					// getAuthorByPrec may match the plate inexactly, so the stored car number
					// becomes the plate from here on, and the photo file is renamed to match it.
					parameter.setLicense(auth.getParkCarNumber().getCarNumber());
					//将原有的时间戳删除掉重新命名
					ParkCommonUtil.photoRename(parameter);
					// Skipped when the parameter carries the confirm flag, so the car and owner
					// information is sent only on a pass without that flag.
					if(!parameter.isConfirmFlag()){
						//发送车牌和车主信息显示
						parkDeviceBiz.sendCarInfoToAtt(auth.getParkCarNumber().getParkPerson().getId(), parameter.getCheckinTime(), parkDevice);
					}
					// fixedCarProcess makes the final decision for an authorized car, and its
					// result becomes the return value.
					ret = fixedCarProcess(auth, parkChannel, parameter);
				}else{
					//临时车处理
					ret = tempCarProcess(parkChannel, parameter);
				}
			}
			//白名单或特殊车牌
			else{
				// Read again because the whitelist check may have replaced the plate with the
				// listed car number.
				license = parameter.getLicense();
				// Whitelist and special-plate cars are recorded under the "tempA" car type with
				// the visitor VIP event. Passing null state and area makes saveEntity use the
				// channel's own state and area.
				ParkCarType regType = parkCarTypeBiz.findUniqueBy("code", "tempA");
				saveEntity(parkChannel, regType, ParkConstUtil.EVENT_VISITOR_VIP, parameter, null, null);
				returnFrontTip("carInfo", "VIP Car", "", "tempA", parameter, ParkConstUtil.EVENT_VISITOR_VIP.toString());
				//调用开闸接口
				int openRet = openChannelGate(parkDevice, parkAccDoorBiz.findUniqueBy("parkChannel.id", parkChannel.getId()));
				if(0 != openRet) {
					logger.info("Open Gate failure --- ");
					returnFrontTip("warning", ApplicationContextUtil.getValue("park_terminal_barrierOpenFailed"), null, null, parameter, null);
				}
				//发送播放语音和显示的命令
				ParkSendCmd.voiceInfo("H", parkDevice);
				Thread.sleep(200L);
				// The display shows the plate with the whitelist text followed by the check-in
				// time.
				ParkSendCmd.viewInfo(license, ApplicationContextUtil.getValue("park_cmd_whiteCar")+parameter.getCheckinTime().toString(), parkDevice);
			}
		} catch (InterruptedException e) {
			logger.error("Exception:", e);
		}
		return ret;
	}
	
	/**
	 * Decides entry for a car treated as temporary. The car type must first be authorized for this
	 * channel's entrance area. Then fullness and the per-type full-lot rule apply. Finally the
	 * channel's temp-car open type decides between a confirm prompt with no record (checkoutModle
	 * with a null id) and saving the record and passing its id to checkoutModle.
	 */
	private boolean tempCarProcess(ParkChannel parkChannel, ParkProcessParameter parameter){
		boolean retTemp = true;
		try {
			String license = parameter.getLicense();
			ParkDevice parkDevice = parameter.getDevice();
			//查询大类临时车类型是否有这个通道的权限
			if (!checkAuthArea(parameter.getCarType(), parkChannel, license)) {
				retTemp = false;
				//提示前台页面
				returnFrontTip("warning", ApplicationContextUtil.getValue("park_recordin_tempCar_noPermissions"), null, null, parameter, null);
				//发送播放语音和显示的命令
				ParkSendCmd.voiceInfo("f", parkDevice);
				Thread.sleep(200L);
				// A blank or "Empty" plate is shown as the localized unknown text, not as the raw
				// value.
				if(StringUtils.isBlank(license)||license.equals("Empty")){
					license = ApplicationContextUtil.getValue("park_cmd_unknow");
				}
				ParkSendCmd.viewInfo(license, ApplicationContextUtil.getValue("park_cmd_noPermission"), parkDevice);
			}else if(parameter.isFull()){
				//停车场是否开启
				if (ParkCommonUtil.checkFullLot(parameter.getCarType())) {
					//临时车出口放行方式
					if(parkChannel.getTempCarOpenType()==ParkConstUtil.OPEN_TYPE_CONFIRM 
							&& !parameter.isConfirmFlag()){
						// The car type falls back to "tempA" when the parameter has none, here and
						// in each branch below.
						String carTypeCode = Validator.isNotNull(parameter.getCarType())?parameter.getCarType():"tempA";
						//计费出入口页面信息(不记录车辆信息)
						retTemp = checkoutModle(carTypeCode, parameter, null, null);
					}else{
						// The event type is general card, or fixed-to-temp when verifyValidTime
						// sent an expired fixed car here after setting fixToTemp.
						Short eventType= ParkConstUtil.EVENT_GENERAL_CARD;
						if(parameter.isFixToTemp()){
							eventType= ParkConstUtil.EVENT_FIXED_TO_TEMP_CARD;
						}
						String carTypeCode = Validator.isNotNull(parameter.getCarType())?parameter.getCarType():"tempA";
						ParkCarType regType = parkCarTypeBiz.findUniqueBy("code", carTypeCode);
						// Saved first, so checkoutModle can load the stored record by this id and
						// read its final event type.
						Integer recordinId = saveEntity(parkChannel, regType, eventType, parameter, null, null);
						//发送播放语音和显示的命令
						ParkSendCmd.voiceInfo("H", parkDevice);
						Thread.sleep(200L);
						// On this full-lot path the welcome voice and display are sent here, and
						// checkoutModle then sends its own voice and display as well.
						ParkSendCmd.viewInfo(license, ApplicationContextUtil.getValue("park_cmd_welcome")+","+parameter.getCheckinTime().toString(), parkDevice);
						//计费出入口页面信息
						retTemp = checkoutModle(carTypeCode, parameter, null, recordinId);
					}
				}else{
					// Area full and the type is not allowed in: refused, and no record is saved.
					retTemp = false;
					//提示前台页面
					returnFrontTip("warning", ApplicationContextUtil.getValue("park_recordin_lotFull_notAllowTempCar"), null, null, parameter, null);
					//发送播放语音和显示的命令
					ParkSendCmd.voiceInfo("I", parkDevice);
					Thread.sleep(200L);
					ParkSendCmd.viewInfo(license, ApplicationContextUtil.getValue("park_cmd_full"), parkDevice);
				}
			}else{
				//小类应该是临时类型中的一种
				//临时车出口放行方式
				if(parkChannel.getTempCarOpenType()==ParkConstUtil.OPEN_TYPE_CONFIRM 
						&& !parameter.isConfirmFlag()){
					//计费出入口页面信息(不记录车辆信息)
					retTemp = checkoutModle("tempA", parameter, null, null);
				}else{
					// Without a pending confirmation the record is saved and its id passed on. The
					// confirm branch just above always passes the literal "tempA", while this
					// branch uses the parameter's car type when it is set.
					Short eventType= ParkConstUtil.EVENT_GENERAL_CARD;
					if(parameter.isFixToTemp()){
						eventType= ParkConstUtil.EVENT_FIXED_TO_TEMP_CARD;
					}
					String carTypeCode = Validator.isNotNull(parameter.getCarType())?parameter.getCarType():"tempA";
					ParkCarType regType = parkCarTypeBiz.findUniqueBy("code", carTypeCode);
					Integer recordinId = saveEntity(parkChannel, regType, eventType, parameter, null, null);
					//计费出入口页面信息
					retTemp = checkoutModle(carTypeCode, parameter, null, recordinId);
				}
			}
		} catch (InterruptedException e) {
			logger.error("Exception:", e);
		}
		return retTemp;
	}
	
	/**
	 * Decides entry for an authorized car. Its car-type code must be authorized for the channel's
	 * entrance area. If the area is full and fixed cars count toward occupancy, the type's
	 * full-lot rule must also allow it. Allowed cars, and all cars when fullness does not apply,
	 * go on to verifyValidTime for the authorization period.
	 */
	private boolean fixedCarProcess(ParkAuthorize auth, ParkChannel parkChannel, ParkProcessParameter parameter){
		boolean retFixed = true;
		try {
			// One buffer builds whichever refusal text applies, for example "plate(type name)"
			// followed by the no-permission text.
			StringBuffer contentBuf = new StringBuffer();
			String license = parameter.getLicense();
			ParkDevice parkDevice = parameter.getDevice();
			String fixedCarType=auth.getParkCarType().getCode();
			if ((!checkAuthArea(fixedCarType, parkChannel, license))) {
				retFixed = false;
				//提示前台页面
				contentBuf.append(auth.getParkCarNumber().getCarNumber()).append("(");
				contentBuf.append(auth.getParkCarType().getName()).append(")");
				contentBuf.append(ApplicationContextUtil.getValue("park_recordin_noEntersPermission"));
				returnFrontTip("warning", contentBuf.toString(), null, null, parameter, null);
				//发送播放语音和显示的命令
				ParkSendCmd.voiceInfo("f", parkDevice);
				Thread.sleep(200L);
				ParkSendCmd.viewInfo(license, ApplicationContextUtil.getValue("park_cmd_contactAdmin"), parkDevice);
			}else if(parameter.isFull() && ParkCommonUtil.fixedStatisticalParking()){
				//停车场是否开启
				if (ParkCommonUtil.checkFullLot(fixedCarType)) {
					retFixed = verifyValidTime(auth, parkChannel, parameter);
				}else{
					retFixed = false;
					//提示前台页面
					contentBuf.append(ApplicationContextUtil.getValue("park_recordin_lotFull"));
					contentBuf.append(auth.getParkCarType().getName());
					contentBuf.append(ApplicationContextUtil.getValue("park_recordin_notAllowedInto"));
					returnFrontTip("warning", contentBuf.toString(), null, null, parameter, null);
					//发送播放语音和显示的命令
					ParkSendCmd.voiceInfo("f", parkDevice);
					Thread.sleep(200L);
					ParkSendCmd.viewInfo(license, ApplicationContextUtil.getValue("park_cmd_contactAdmin"), parkDevice);
				}
			}else{
				retFixed = verifyValidTime(auth, parkChannel, parameter);
			}
		} catch (InterruptedException e) {
			logger.error("Exception:", e);
		}
		return retFixed;
	}

	/**
	 * @Description: 计费信息
	 */
	private boolean checkoutModle(String authType, 
			ParkProcessParameter parameter, ParkAuthorize auth, Integer recordinId) {
		// Has two outcomes. If the channel's open type for this class of car is confirm and the
		// parameter is not yet confirmed, it pushes a "direct" CheckOutInfo to the charging socket
		// and returns false without opening. The class is decided by authType: "fixed" uses the
		// month-car open type, anything else uses the temp-car open type. In every other case it
		// announces the car on the front page, opens the gate where the mode allows, and returns
		// true.
		boolean checkoutModle = true;
		String license = parameter.getLicense();
		String pavilioIP = parameter.getPavilioIP();
		ParkDevice parkDevice = null;
		ParkChannel channel = null;
	  ParkAccDoor accDoor = null;
		// In camera mode the device is used and accDoor stays null. In other modes the access door
		// is found by channel id and the device stays null. So openChannelGate receives only the
		// one that fits the mode.
		String runMode = PropertiesUtil.getValue("park.runningMode");
		//识别模式
		if (runMode.equals("lprCamera")){
			parkDevice = parameter.getDevice();
			channel = parkChannelBiz.get(parkDevice.getParkChannel().getId());
		} else {
			channel = parkChannelBiz.get(parameter.getParkChannelId());
			accDoor = parkAccDoorBiz.findUniqueBy("parkChannel.id", channel.getId());
		}
		if ((!authType.equals("fixed") 
				&& channel.getTempCarOpenType() == ParkConstUtil.OPEN_TYPE_CONFIRM && !parameter.isConfirmFlag())
				|| (authType.equals("fixed") 
				&& channel.getMonthCarOpenType() == ParkConstUtil.OPEN_TYPE_CONFIRM && !parameter.isConfirmFlag())) {
			checkoutModle = false;
			// Defaults to "tempA" when the parameter has no car type. An authorization, when
			// present, overrides the type further down.
			String carTypeCode = Validator.isNotNull(parameter.getCarType())?parameter.getCarType():"tempA";
			CheckOutInfo cheOutInfo = new CheckOutInfo();
			if (Validator.isNotNull(carTypeCode)) {
				ParkCarType parkCarType = parkCarTypeBiz.findUniqueBy("code", carTypeCode);
				cheOutInfo.setCarType(parkCarType.getId());
				cheOutInfo.setCarTypeName(parkCarType.getName());
			}else{
				cheOutInfo.setCarType(0);
				cheOutInfo.setCarTypeName("");
			}
			cheOutInfo.setMsgType("direct");
			cheOutInfo.setPavilioIP(pavilioIP);
			cheOutInfo.setLicenses(license);
			// Only camera mode has a device IP. Other modes send an empty string.
			cheOutInfo.setIpAddress(runMode.equals("lprCamera")?parkDevice.getIpAddress():"");
			cheOutInfo.setPhotoPath(parameter.getPhotoPath());
			// The first pavilion with this IP supplies the pavilion and parking-area names. With
			// no match, both fields stay unset.
			List<ParkPavilio> parkPavilioList = parkPavilioBiz.findBy("ipAddress", pavilioIP);
			if(Validator.isNotNull(parkPavilioList)){
				ParkPavilio parkPavilio = parkPavilioList.get(0);
				cheOutInfo.setPavilioName(parkPavilio.getName());
				cheOutInfo.setAreaName(parkPavilio.getParkEntranceArea().getParkParkingArea().getName());
			}
			if(Validator.isNotNull(auth)){
				cheOutInfo.setCarType(auth.getParkCarType().getId());
				cheOutInfo.setCarTypeName(auth.getParkCarType().getName());
			}
			// On this branch the callers pass a null id, so the confirm message carries no saved
			// record.
			cheOutInfo.setRecordinId(recordinId);
			if(Validator.isNotNull(accDoor))
				cheOutInfo.setAccDoorId(accDoor.getId());
			ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
			try {
				//发送播放语音和显示的命令
				ParkSendCmd.voiceInfo("f", parkDevice);
				Thread.sleep(200L);
				if(StringUtils.isBlank(license)||license.equals("Empty")){
					license = ApplicationContextUtil.getValue("park_cmd_unknow");
				}
				String content = ApplicationContextUtil.getValue("park_carType_type_temporaryCar");
				ParkSendCmd.viewInfo(license, content, parkDevice);
			} catch (InterruptedException e) {
				logger.error("Exception:", e);
			}
		}else{
			String carUser = null;
			String carTypeCode = Validator.isNotNull(parameter.getCarType())?parameter.getCarType():"tempA";
			StringBuffer contentBuf = new StringBuffer();
			StringBuffer voiceBuf = new StringBuffer();
			SimpleDateFormat longDateFormat = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
			if(Validator.isNotNull(auth)){
			  // In accReader mode the card number on the parameter is taken from the authorized
			  // car, so later tips carry it.
			  if("accReader".equals(runMode)){
			    parameter.setCardNumber(auth.getParkCarNumber().getCardNo());
			  }
			  // Days of validity left, as computed by getActiveTime. They are shown as "validity N
			  // days" and compared with the warning threshold below.
			  int validityDay = ParkCommonUtil.getActiveTime(auth);
				PersPerson persPerson = auth.getParkCarNumber().getParkPerson().getPerson();
				String firstName = Validator.isNotNull(persPerson.getName())?persPerson.getName():"";
				String lastName = Validator.isNotNull(persPerson.getLastName())?persPerson.getLastName():"";
				// The names are joined with a space only when a last name exists. First name "Ann"
				// with last name "Lee" gives "Ann Lee"; with no last name it gives "Ann".
				carUser = firstName;
				if(Validator.isNotNull(lastName))
					carUser = firstName + " " + lastName;
				carTypeCode = auth.getParkCarType().getCode();
				contentBuf.append(ApplicationContextUtil.getValue("park_cmd_validity"));
				contentBuf.append(validityDay).append(ApplicationContextUtil.getValue("common_days"));
				voiceBuf.append("H");
				String fixedCarWarningDay = PropertiesUtil.getValue("park.fixedCarWarningDay");
				// With a warning threshold of 7 and 5 days left, the voice string becomes "H" +
				// "T" + ToCH(5) + "V". If ToCH returns nothing, "0" is used in its place. Without
				// the property, only "H" is played.
				if(Validator.isNotNull(fixedCarWarningDay) && validityDay <= Integer.valueOf(fixedCarWarningDay)){
					voiceBuf.append("T");
					String validityDayText = ParkSendCmd.ToCH(validityDay);
					if(Validator.isNull(validityDayText)){validityDayText = "0";}
					voiceBuf.append(validityDayText).append("V");
				}
			}else{
				// A car with no authorization is shown the current time, in the system long date
				// format, instead of a validity count.
				contentBuf.append(longDateFormat.format(new Timestamp(System.currentTimeMillis())));
				voiceBuf.append("H");
			}
			// Loaded back so the front-page tip carries the event type as actually saved, for
			// example the manual-release type set in saveEntity. The callers shown pass a saved id
			// whenever the confirm condition above is false.
			ParkRecordin parkRecordin = get(recordinId);
			String eventType = parkRecordin.getEventType().toString();
			//提示前台页面
			returnFrontTip("carInfo", "", carUser, carTypeCode, parameter, eventType);
			try {
				//调用开闸接口
				if(!"accReader".equals(runMode) 
						|| !"fixed".equals(authType) || parameter.isConfirmFlag()){
					int openRet = openChannelGate(parkDevice, accDoor);
					if(0 != openRet){
						logger.info("Open Gate failure --- ");
						returnFrontTip("warning", ApplicationContextUtil.getValue("park_terminal_barrierOpenFailed"), null, null, parameter, null);
					}
				}
				//发送播放语音和显示的命令
				ParkSendCmd.voiceInfo(voiceBuf.toString(), parkDevice);
				Thread.sleep(200L);
				if(StringUtils.isBlank(license)||license.equals("Empty")){
					license = ApplicationContextUtil.getValue("park_cmd_unknow");
				}
				String content = ApplicationContextUtil.getValue("park_cmd_welcome") + "," + contentBuf.toString();
				ParkSendCmd.viewInfo(license, content, parkDevice);
			} catch (InterruptedException e) {
				logger.error("Exception:", e);
			}
		}
		return checkoutModle;
	}
	
	/**
	 * @Description: 通道接口-开闸
	 */
	@Override
	public int openChannelGate(ParkDevice parkDevice, ParkAccDoor accDoor){
		// Starts at -1, so a JSON or number error in camera mode returns -1, which callers treat
		// as a failed opening.
		int ret = -1;
		try {
			//识别模式
			if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera")){
				// The device entry is found in allDeviceMap by IP, and its "handle" string is
				// parsed to a long for the controller call.
				JSONObject devObj = ControllerHolderInit.allDeviceMap.get(parkDevice.getIpAddress());
				ret = ControllerHolderInit.openChannelGate(Long.valueOf(devObj.getString("handle")), 0);
			} else {
				// Outside camera mode, a channel with no access door counts as success (0).
				// Otherwise the door is opened by its door id.
				ret = 0;
				if (Validator.isNotNull(accDoor)) {
					ret = ParkCommonUtil.openDoor(String.valueOf(accDoor.getDoorId()));
				}
			}
		} catch (NumberFormatException | JSONException e) {
			logger.error("openChannelGate Exception : ",e);
		}
		return ret;
	}
	
	/**
	 * The card number is set first so the saved record and any tips carry it. A confirm-type
	 * channel without the confirm flag gets the prompt only. Otherwise a monthly-fee record is
	 * saved and its id passed to checkoutModle.
	 */
	private boolean verifyValidTime(ParkAuthorize auth, ParkChannel parkChannel, ParkProcessParameter parameter){
	    parameter.setCardNumber(auth.getParkCarNumber().getCardNo());
		boolean isValid = true;
		try {
			String license = parameter.getLicense();
			ParkDevice parkDevice = parameter.getDevice();
			//判断固定车是否在有效期
			if(ParkCommonUtil.compareDate(new Timestamp(System.currentTimeMillis()), auth.getEndTime())) {
				if(parkChannel.getMonthCarOpenType() == ParkConstUtil.OPEN_TYPE_CONFIRM && !parameter.isConfirmFlag()){
					isValid = checkoutModle("fixed", parameter, auth, null);
				}else{
					//计费出入口页面信息(记录车辆信息)
					Integer carTypeId = auth.getParkCarType().getId();
					ParkCarType regType = parkCarTypeBiz.get(carTypeId);
					Integer recordinId = saveEntity(parkChannel, regType, ParkConstUtil.EVENT_MONTHLY_FEE, parameter, null, null);
					//发送播放语音和显示的命令,sendMsg ws
					isValid = checkoutModle("fixed", parameter, auth, recordinId);
				}
			}else if(ParkCommonUtil.fixedChangeTemp()){
				// fixToTemp makes tempCarProcess record the fixed-to-temp event. The result of
				// tempCarProcess is not used, so this path returns false whatever that method
				// decided.
				parameter.setFixToTemp(true);
				isValid = false;
				tempCarProcess(parkChannel, parameter);
			}else{
				// The car is expired and conversion to temporary is off: refused with the expired
				// voice and display, and no record is saved.
				isValid = false;
				//提示前台页面
				returnFrontTip("warning", ApplicationContextUtil.getValue("park_recordin_expired_notAllowedInto"), null, null, parameter, null);
				//发送播放语音和显示的命令
				ParkSendCmd.voiceInfo("N", parkDevice);
				Thread.sleep(200L);
				ParkSendCmd.viewInfo(license, ApplicationContextUtil.getValue("park_cmd_outOfDate"), parkDevice);
			}
		} catch (InterruptedException e) {
			logger.error("Exception:", e);
		}
		return isValid;
	
	}

	/**
	 * @Description: 黑白名单是否已存在
	 */
	@SuppressWarnings("unchecked")
	private boolean checkBlackWhite(Short openType, ParkProcessParameter parameter){
		// An exact list lookup is tried for both list types. Only for the whitelist, and only for
		// a plate that is present and not "Empty", does a fuzzy lookup follow at the configured
		// park.entryPrecision. A fuzzy hit replaces the plate with the listed car number and
		// renames the photo, so this check changes the parameter.
		boolean isListed = false;//默认不在名单中
		String license = parameter.getLicense();
		
		List<ParkBlackWhite> blackWhite = parkBlackWhiteBiz.getBlackList(license, openType);
		if (blackWhite.size() > 0) {
			//不管是黑名单还是白名单都设置为true
			isListed = true;
		} else if(ParkConstUtil.OPEN_TYPE_WHITE.equals(openType)
				&& Validator.isNotNull(license) 
				&& !"Empty".equalsIgnoreCase(license)){
			String entryPrec = PropertiesUtil.getValue("park.entryPrecision");
			blackWhite = parkBlackWhiteBiz.getBlackWhiteListByPrec(openType, license, Short.valueOf(entryPrec));
			if(blackWhite.size()>0){
				parameter.setLicense(blackWhite.get(0).getCarNumber());
				ParkCommonUtil.photoRename(parameter);
				isListed = true;
			}
		}
		return isListed;
	}
	
	
	/**
	 * @Description: 保存通行信息
	 */
	@Override
	public Integer saveRecordin(ParkProcessParameter parameter, ParkChannel parkChannel, Integer carTypeId, 
			Short eventType, Short channelState, ParkParkingArea parkingArea){
		// Public form of saveEntity that takes a car-type id and looks up the entity first. Null
		// channelState and parkingArea fall back to the channel's own values.
		ParkCarType carType = parkCarTypeBiz.get(carTypeId);
		return saveEntity(parkChannel, carType, eventType, parameter, channelState, parkingArea);
	}
	
	/**
	 * With a channel, it looks for records of this exact plate in the channel's state within the
	 * same parking lot. The first record found is reused, keeping its car type and status, and
	 * only the fields set below are updated. An "Empty" plate always gets a new record. Without a
	 * channel, a new record is always created.
	 */
	private Integer saveEntity(ParkChannel parkChannel, ParkCarType parkCarType, Short eventType, 
			ParkProcessParameter parameter, Short state, ParkParkingArea parkingAreaParam){
		ParkRecordin recordin = null;
		String license = parameter.getLicense();
		List<Short> channelStates = new ArrayList<Short>();
		if (Validator.isNotNull(parkChannel)) {
			//按通道状态查询已有记录
			channelStates.add(parkChannel.getState());
			Integer parkLotId =parkChannel.getParkPavilio().getParkEntranceArea().getParkParkingArea().getParkParkingLot().getId();
			List<ParkRecordin> recordinList = getRecordinInfo(license, ParkConstUtil.EXACT_MATCH.shortValue(),channelStates,parkLotId);
			if (recordinList.size()>0 && !license.equals("Empty")) {
				recordin = recordinList.get(0);
			}else{
				//各自的入场通行信息
				recordin = new ParkRecordin();
				recordin.setCarNumber(license);
				recordin.setParkCarType(parkCarType);
				recordin.setStatus(ParkConstUtil.CAR_STATUS_IN);	
			}
			recordin.setChannelInId(parkChannel.getId());
		}else{
			//各自的入场通行信息
			recordin = new ParkRecordin();
			recordin.setCarNumber(license);
			recordin.setParkCarType(parkCarType);
			recordin.setStatus(ParkConstUtil.CAR_STATUS_IN);
		}
		//备注信息
		if (StringUtils.isNotBlank(parameter.getRemark())) {
			recordin.setRemark(parameter.getRemark());	
		}
		//登录用户
		ParkPavilio parkPavilioTemp = parkPavilioBiz.findBy("ipAddress", parameter.getPavilioIP()).get(0);
		ParkWorkRecord parkWorkRecord = parkWorkRecordBiz.findUniqueByProperties(new String[]{"handoverState","pavilioId"}, 
				new Object[]{ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES, parkPavilioTemp.getId()});
		recordin.setDutyId(parkWorkRecord.getAuthUserId());
		recordin.setDutyName(parkWorkRecord.getAuthUserName());
		//持卡人
		ParkAuthorize auth = parkAuthorizeBiz.getAuthorise(parameter.getLicense());
		if (Validator.isNotNull(auth)) {
			PersPerson persPerson = auth.getParkCarNumber().getParkPerson().getPerson();
			String firstName = Validator.isNotNull(persPerson.getName())?persPerson.getName():"";
			String lastName = Validator.isNotNull(persPerson.getLastName())?persPerson.getLastName():"";
			String personName = firstName;
			if(Validator.isNotNull(lastName))
				personName = firstName + " " + lastName;
			recordin.setUserName(personName);
		}
		//入场时间 
		if(Validator.isNotNull(parameter.getCheckinTime())){
			// The capture time from the parameter is used when present. Otherwise the check-in
			// time is the current time.
			recordin.setCheckInTime(parameter.getCheckinTime());	
		}else{
			recordin.setCheckInTime(new Timestamp(System.currentTimeMillis()));
		}
		//入口抓拍照片存储路径
		recordin.setPhotoPathIn(parameter.getPhotoPath());
		//停车场 区 分区
		ParkParkingArea parkingArea = null;
		// An explicit area argument takes priority over the area reached through the channel's
		// pavilion and entrance area.
		if(Validator.isNotNull(parkingAreaParam)){
			parkingArea = parkingAreaParam;
		}else{
			parkingArea = parkChannel.getParkPavilio().getParkEntranceArea().getParkParkingArea();
		}
		// A null state argument means the channel's own state is stored.
		recordin.setChannelState(state==null?parkChannel.getState():state);
		recordin.setParkingAreaId(parkingArea.getId());
		recordin.setParkingAreaName(parkingArea.getName());
		recordin.setParkingLotId(parkingArea.getParkParkingLot().getId());
		// A manual release always overrides the event type the caller passed.
		if (parameter.isManualRelease()) {
			recordin.setEventType(ParkConstUtil.EVENT_ARTIFICIAL_GATE);
		}else{
			recordin.setEventType(eventType);
		}
		
		recordin.setCardNumber(parameter.getCardNumber());
		
		// merge covers both new and reused records. The id of the returned entity is what callers
		// pass on to checkoutModle.
		return this.dao.merge(recordin).getId();
	}
	
	/**
	 * @Description: 判断授权通道
	 */
	@Override
	public boolean checkAuthArea(String carType, ParkChannel parkChannel, String carNumber){
		// Only the first row from getAuthorByCarType is used. It is an Object[] whose element 0 is
		// the ParkAuthorize. The car is authorized when any of that authorization's entrance areas
		// has the same id as the channel's entrance area. An empty result gives false.
		boolean isAuth = false;
		ParkAuthorize auth = null;
		Set<ParkEntranceArea> entranceAreaSet = null;
		List<ParkAuthorize> authList = parkAuthorizeBiz.getAuthorByCarType(carType,carNumber);
		if(authList.size()>0){
			Object obj = authList.get(0);
			Object[] objAry = (Object[])obj;
			auth = (ParkAuthorize)objAry[0];
			entranceAreaSet = auth.getParkEntranceAreaSet();
		}
		if(Validator.isNotNull(entranceAreaSet)){
				for(ParkEntranceArea area : entranceAreaSet){
					// Objects.equals compares the boxed ids by value. A plain == could report two
					// ids of 200 as different objects.
					if(Objects.equals(area.getId(), parkChannel.getParkPavilio().getParkEntranceArea().getId())){
						isAuth = true;
				}
			}
		}
		return isAuth;
	}
	
	/**
	 * @Description: 查询车辆入场记录
	 */
	@Override
	public List<ParkRecordin> getRecordinInfo(String carNumber, int entryPrecision, List<Short> channelStates, Integer parkLotId){
		// Passes the query straight to the DAO. saveEntity calls it with exact-match precision and
		// a one-element state list.
		return this.dao.getRecordinInfo(carNumber, entryPrecision, channelStates,parkLotId);
	}
	
	
	/**
	 * 出场的时候才需要调用
	 * @Description: 将入场记录更新为出场状态
	 */
	@Override
	public boolean updateRecordinState(ParkRecordin recordin){
		// A null record is ignored, and true is returned in every case.
		if (Validator.isNotNull(recordin)) {
			recordin.setStatus(ParkConstUtil.CAR_STATUS_OUT);
			this.dao.merge(recordin);
		}
		return true;
	}
	
	/**
	 * @Description: 判断停车场是否满了
	 */
	public synchronized boolean judgeParkingLot(ParkParkingArea parkingArea){
		// The Redis key "PARK_AREAID_<id>" holds the occupied count written by totalParkingLot.
		// The area is full when that count is at least the area's capacity: capacity 50 with 50
		// cached gives full. A missing key counts as not full.
		boolean ret = false;
		if (Validator.isNotNull(ParkRedisUtil.get("PARK_AREAID_" + parkingArea.getId())) 
				&& Integer.valueOf(ParkRedisUtil.get("PARK_AREAID_" + parkingArea.getId())) >= parkingArea.getParkingLot()) {
			ret = true;
		}
		return ret;
	}
	
	
	/**
	 * Sends a front-page tip, marked with state "in", through the charging socket. "carInfo"
	 * messages also carry the current time, the user, the car type looked up by code (0 and ""
	 * when there is no code), the pavilion and area names, and the card number. Other types, such
	 * as "warning", carry only the text and the plate.
	 */
	private void returnFrontTip(String msgType, String info, String carUser, String carType, ParkProcessParameter parameter, String eventType){
		CheckOutInfo cheOutInfo = new CheckOutInfo();
		cheOutInfo.setMsgType(msgType);
		cheOutInfo.setPavilioIP(parameter.getPavilioIP());
		cheOutInfo.setMsgInfo(info);
		cheOutInfo.setLicenses(parameter.getLicense());
		cheOutInfo.setEventType(eventType);
		if(msgType.equals("carInfo")){
			cheOutInfo.setRecordinTime(new Timestamp(System.currentTimeMillis()));
			cheOutInfo.setCarUser(carUser);
			if (Validator.isNotNull(carType)) {
				ParkCarType parkCarType = parkCarTypeBiz.findUniqueBy("code", carType);
				cheOutInfo.setCarType(parkCarType.getId());
				cheOutInfo.setCarTypeName(parkCarType.getName());
			}else{
				cheOutInfo.setCarType(0);
				cheOutInfo.setCarTypeName("");
			}
			List<ParkPavilio> parkPavilioList = parkPavilioBiz.findBy("ipAddress", parameter.getPavilioIP());
			if(Validator.isNotNull(parkPavilioList)){
				ParkPavilio parkPavilio = parkPavilioList.get(0);
				cheOutInfo.setPavilioName(parkPavilio.getName());
				cheOutInfo.setAreaName(parkPavilio.getParkEntranceArea().getParkParkingArea().getName());
			}
			cheOutInfo.setCardNumber(parameter.getCardNumber());
		}
		if(Validator.isNotNull(parameter.getDevice())){
			cheOutInfo.setIpAddress(parameter.getDevice().getIpAddress());
		}
		cheOutInfo.setState("in");
		ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
	}
	
	/**
	 * @Description: 定时查询总车位
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void totalParkingLot(){
		// Each row gives area id [0] and occupied count [1]. Which SQL runs depends on
		// park.fixedStatistical. Remaining spaces are capacity minus count, floored at 0: capacity
		// 100 with 103 parked gives 0. Redis stores the count, not the remainder, because
		// judgeParkingLot compares the count with capacity.
		List<Object[]> fieldList = new ArrayList<Object[]>();
		Properties appConfig = PropertiesUtil.getProperties();
		String isFixedStatistical = appConfig.getProperty("park.fixedStatistical");

		if(isFixedStatistical.equals("true")){
			fieldList = findBySQL(SQLUtil.getSQL("park.parkRecordinBiz.totalParkingLot"));
		}else{
			fieldList = findBySQL(SQLUtil.getSQL("park.parkRecordinBiz.totalParkingLotTemp"));
		}
		if (Validator.isNotNull(fieldList) && fieldList.size()>0) {
			for (Object[] field : fieldList) {
				ParkParkingArea parkingArea = parkingAreaBiz.get(Integer.valueOf(field[0].toString()));
				int remainingSpaces = parkingArea.getParkingLot() 
						- Integer.valueOf(field[1].toString());
				remainingSpaces = remainingSpaces < 0 ? 0 : remainingSpaces;
				//放到缓存
				ParkRedisUtil.set("PARK_AREAID_"+String.valueOf(field[0]),
						String.valueOf(field[1]));
				sendMsgForRemainParking(String.valueOf(field[0]),
						String.valueOf(remainingSpaces));
			}
		}else{
			//没有车在库，说明全部为空闲车位
			List<ParkParkingArea> areaList = parkingAreaBiz.getAll();
			for(ParkParkingArea area : areaList){
				//放到缓存
				ParkRedisUtil.set("PARK_AREAID_"+String.valueOf(area.getId()),
						String.valueOf(0));
				sendMsgForRemainParking(String.valueOf(area.getId()),
						String.valueOf(area.getParkingLot()));
			}
		}
	}	
	/**
	 * Both arguments are strings built from integers above. They are parsed back into a "parkLot"
	 * socket message.
	 */
	private void sendMsgForRemainParking(String areaId, String parkLot) {// 给WS发送消息
		CheckOutInfo cheOutInfo = new CheckOutInfo();
		cheOutInfo.setMsgType("parkLot");
		cheOutInfo.setAreaId(Integer.parseInt(areaId));
	    cheOutInfo.setParkLot(Integer.parseInt(parkLot));
	    ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
	}	
    /**
     * @Description: 通行信息定时处理
     */
	@Override
	public void statisticsRecord() {
		// Marks long-unfinished records first, then deletes old photo folders and broadcasts disk
		// information.
		changeStatusByNoOut();
		//旧照片删除
		delOldPhotos();
	}
	
	/**
	 * The cutoff is the current time minus park.photoSaveDays days. Folders named yyyy-MM-dd parse
	 * to midnight of that day. With 30 days set, the folder from exactly 30 days ago is on or
	 * before the cutoff and is deleted, while the one from 29 days ago is kept. Names that do not
	 * parse are logged and skipped.
	 */
	public void delOldPhotos(){
		Properties appConfig = PropertiesUtil.getProperties();
		String photoSaveDays = appConfig.getProperty("park.photoSaveDays");
		String firPath = ApplicationContextUtil.getValue("park.photoSavePath");
		String secPath = ApplicationContextUtil.getValue("park.photoFixPath");
		// Paths are joined by plain concatenation, so the configured parts must carry their own
		// separators.
		String fullDire = firPath+secPath;
		
		
		if(Validator.isNotNull(photoSaveDays)){
			int photoSaveDay = Integer.parseInt(photoSaveDays);
			Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DATE,cal.get(Calendar.DATE)-photoSaveDay);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            File root = new File(firPath+secPath);
            if(root.exists()){
	            File[] files =  root.listFiles();  
		        for (File file : files) {  
		        	if (file.isDirectory()) {  
		        		Date date = null;
		        		try {
							String dirName = file.getName();
		        			date = sdf.parse(dirName);    
						} catch (Exception e) {
							logger.error("DATEException:", e);
						}
		                if (date != null && date.getTime() <= cal.getTime().getTime()) {
		        			String fullPath = firPath+secPath+file.getName();
		        			File dir = new File(fullPath);
		    				if(dir.exists()){
		    					ParkCommonUtil.deleteAllFilesOfDir(dir);
		    				}
		                }  
		            }
		        }  
            }
		}
		//计算磁盘信息
		try {
			// Runs even when no photo retention is configured, so the disk information is
			// broadcast on every scheduled run.
			JSONObject diskInfo = ParkCommonUtil.getDiskInfo(fullDire);
			diskInfo.put("msgType", "diskInfo");
			ParkChargingWebSocket.sendMsg(diskInfo.toString());
		} catch (JSONException e) {
			logger.error("Exception:",e);
		}
	}
	
	/**
	 * 处理在某一条件设置下多长时间未出场的车辆
	 *
	 */
	public void changeStatusByNoOut(){
		// The cutoff is now minus park.notAppearDay days, formatted in the system long date format
		// and inserted into the configured statement with String.format.
		int notAppearDay = Integer.parseInt(PropertiesUtil.getValue("park.notAppearDay"));
		Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, cal.get(Calendar.DATE)-notAppearDay);
        SimpleDateFormat sdf=new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
		excuteHql(String.format(SQLUtil.getSQL("park.parkRecordinBiz.statisticsRecord"), sdf.format(cal.getTime())));
	}
	
	/**
	 * 将精简的记录转去其他表
	 *
	 */
	public void moveRecordToSide(){
	    //入
		excuteSQL(SQLUtil.getSQL("park.parkRecordinBiz.parkRecordinIntoSide"));
		//出
		excuteSQL(SQLUtil.getSQL("park.parkRecordinBiz.parkRecordoutIntoSide"));
		//计次
		excuteSQL(SQLUtil.getSQL("park.parkRecordinBiz.parkParkingMeterIntoSide"));
		//删除 通行信息
		excuteSQL(SQLUtil.getSQL("park.parkRecordinBiz.delParkRecordin"));
		//删除 计次通行信息
		excuteSQL(SQLUtil.getSQL("park.parkRecordinBiz.delParkParkingMeter"));
		//删除 缴费记录
		excuteSQL(SQLUtil.getSQL("park.parkRecordinBiz.delParkRecordout"));
	}
	
	/**
	 * Passes the parking-area id straight to the DAO count for today.
	 */
	@Override
	public Integer totalCarToday(Integer parkingAreaId) {
		return this.dao.totalCarToday(parkingAreaId);
	}

	/**
	 * 接口 ： 获取当班时间内收费员入场车流量
	 */
	@Override
	public Integer getHandNumInByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds) {
		// Returns the DAO's count of entries handled by this user since the duty start, limited to
		// the given channel ids.
		return this.dao.getHandNumInByDuty(userId,dutyStartTime,parkChannelIds);
	}
	
	@Override
	public List<ParkRecordin> getRecordinByChannelAndLicense(Integer channelId, String license, Timestamp outTime){
		//出场时间往前推一定时间
		outTime = ParkCommonUtil.pastTime(outTime, Integer.valueOf(PropertiesUtil.getValue("park.validTime")), 0);
		return this.dao.getRecordinByChannelAndLicense(channelId, license, outTime);
	}

	@Override
	public List<ParkRecordin> getSearchNumber(String carNum) {
		// Passes the plate text straight to the DAO search.
		return this.dao.getSearchNumber(carNum);
	}
	
	@Override
	public List<Object[]> findFlowByTimeIn(Date beginTime, Date endTime,
			Integer lotId) {
		// Returns the DAO's entry-flow rows for the time range and parking lot.
		return this.dao.findFlowByTimeIn(beginTime, endTime, lotId);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Long getRecordinCount(Timestamp startTime, Timestamp endTime,
			Integer devId) {
		// Devices map one-to-one to channels, so counting by the device's channel gives its
		// entries. An unknown device, or one with no channel, returns null rather than 0.
		ParkDevice parkDevice =parkDeviceBiz.get(devId);
		//识别设备和通道一一保持对应的关系
		if(Validator.isNotNull(parkDevice) && Validator.isNotNull(parkDevice.getParkChannel())){
			return this.dao.getRecordinCountByChannelId(startTime, endTime, parkDevice.getParkChannel().getId());
		}else{
			return null;
		}
		
	}
	
	
	@SuppressWarnings({ "unchecked" })
	@Override
	public List<JSONObject> getRecordinJsonList(Timestamp startTime,Timestamp endTime, Integer devId, Integer pageNo, Integer pageSize) {
		List<JSONObject> jsonObjects = new ArrayList<JSONObject>();
		// An unknown device, or one without a channel, gives an empty list. Each paged row is read
		// as [0] car number, [1] park time, [2] person id, and the requested devId is added to
		// every JSON item.
		ParkDevice parkDevice =parkDeviceBiz.get(devId);
		//识别设备和通道一一保持对应的关系
		if(Validator.isNotNull(parkDevice) && Validator.isNotNull(parkDevice.getParkChannel())){
			JSONObject json = null;
			Page page = this.dao.getRecordinByChannelId(startTime, endTime, parkDevice.getParkChannel().getId(), pageNo, pageSize);
			List <Object> objList = page.getResult();
			for(Object obj:objList){
				json = new JSONObject();
				Object[] ary = (Object[])obj;
				JSONObjectUtil.setToJson(json, "carNumber",ary[0]);
				JSONObjectUtil.setToJson(json, "parkTime",ary[1]);
				JSONObjectUtil.setToJson(json, "personId",ary[2]);
				JSONObjectUtil.setToJson(json, "devId",devId);
				jsonObjects.add(json);
			}
		}
		return jsonObjects;
	}

	@Override
	public boolean updatePhotoPath(String msgId, String pathStr) {
		boolean flag = true;
		String hql = SQLUtil.getHQL("park.parkRecordinBiz.updatePhotoPath");
		// The HQL parameters are bound path first, then message id. Returns true only when at
		// least one row was updated.
		int ret = this.dao.excuteHql(hql, pathStr, msgId);
		if(ret <= 0){
			flag = false;
		}
		return flag;
	}
}
