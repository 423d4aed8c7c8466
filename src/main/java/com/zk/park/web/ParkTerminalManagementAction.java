/*
 * Serves the parking booth terminal, which is identified by the IP address the request comes from.
 * It reports the booth's area, channels and cameras or readers, and runs duty login by password or
 * fingerprint. It tracks work records and, on handover, settles the previous duty's totals into a
 * change-shifts record. It also reports charge counts and takes snapshots. The request, response,
 * retStr, msgStr and retJson come from BaseAction; most methods write their reply directly and
 * return null, while a few set request attributes and return a view name. A booth is looked up by
 * matching its ipAddress to the client IP.
 */
package com.zk.park.web;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.innerinvoke.impl.AuthLoginInnerInvoke;
import com.zk.auth.shiro.UsernamePasswordLoginTypeToken;
import com.zk.auth.util.AuthCookieUtil;
import com.zk.base.util.BaseBioVerifyUtil;
import com.zk.base.util.BaseFileUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.aop.annotation.LogOperateObject;
import com.zk.common.aop.annotation.LogProp;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DateUtils;
import com.zk.common.util.MD5;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.BaseAction;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkChangeShiftsBiz;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkFixedChargeBiz;
import com.zk.park.biz.IParkOvertimeChargeBiz;
import com.zk.park.biz.IParkParkingMeterBiz;
import com.zk.park.biz.IParkParkingMeterSideBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkPersonBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordinSideBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.biz.IParkRecordoutSideBiz;
import com.zk.park.biz.IParkShiftDefinitionBiz;
import com.zk.park.biz.IParkShopBiz;
import com.zk.park.biz.IParkTemporaryChargeBiz;
import com.zk.park.biz.IParkVidChannelBiz;
import com.zk.park.biz.IParkWorkRecordBiz;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkChangeShifts;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkVidChannel;
import com.zk.park.entity.ParkWorkRecord;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkGetLocalIpAddrUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * Prototype scope makes Spring build a new instance on each lookup, so the inherited per-request
 * fields such as retStr and msgStr are not shared between lookups.
 */
@Controller
@Scope("prototype")
@LogOperateObject("ParkWorkRecord")
public class ParkTerminalManagementAction extends BaseAction {

	@Autowired
	private IParkPavilioBiz parkPavilioBiz;

	@Autowired
	private IParkDeviceBiz parkDeviceBiz;

	@Autowired
	private IParkFixedChargeBiz parkFixedChargeBiz;

	@Autowired
	private IParkOvertimeChargeBiz parkOvertimeChargeBiz;

	@Autowired
	private IParkTemporaryChargeBiz parkTemporaryChargeBiz;

	@Autowired
	private IAuthUserBiz authUserBiz;
	
	@Autowired
	private IParkRecordoutBiz parkRecordoutBiz;
	
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;
	
	@Autowired
	private IParkPersonBiz parkPersonBiz;

	@Autowired
	private IParkWorkRecordBiz parkWorkRecordBiz;
	
	@Autowired
	private IParkParkingMeterBiz parkParkingMeterBiz;
	
	@Autowired
	private IParkParkingMeterSideBiz parkParkingMeterSideBiz;
	
	@Autowired
	private IParkRecordinSideBiz parkRecordinSideBiz;
	
	@Autowired
	private IParkRecordoutSideBiz parkRecordoutSideBiz;
	
	@Autowired
	private IParkChangeShiftsBiz parkChangeShiftsBiz;

	@Autowired
	private IParkShopBiz parkShopBiz;

	@Autowired
	private IParkShiftDefinitionBiz parkShiftDefinitionBiz;
	
	@Autowired
	private AuthLoginInnerInvoke authLoginInnerInvoke;
	
	@Autowired
	private IParkChannelBiz parkChannelBiz;
	
	@Autowired
	private IParkVidChannelBiz parkVidChannelBiz;
	
	@Autowired
	private IParkAccDoorBiz parkAccDoorBiz;

	/**
	 * Fetched from the application context when the instance is built rather than injected;
	 * anualCapture uses it to find a device handle by IP and to save the snapshot.
	 */
	private ControllerHolderInit controllerHolderInit = ApplicationContextUtil.getBean(ControllerHolderInit.class);
	
	/**
	 * 获取客户端相关参数
	 */
	public String getClientParameter() {
		// The reply always carries "ret". It is IP_IS_NULL when the client IP is blank and
		// NOT_PAVILIO_CLIENT when no booth has that IP. It is IS_PAVILIO_CLIENT when a booth
		// matches, and only that case adds the area, channel and device fields.
		JSONObject clientParameter = new JSONObject();
		// 获取路由IP
		String clientIP = ParkGetLocalIpAddrUtil.getClientIpAddr(request);
		// 判断IP是否存在
		Short isClient=ParkConstUtil.IP_IS_NULL;
		// These defaults reach the reply only when a booth is found; a centerPaymentChannelId of 0
		// means no channel is in the centre-payment state.
		boolean isCenterPayment = false;
		Integer centerPaymentChannelId = 0;
		if (!StringUtils.isBlank(clientIP)) {
			isClient=ParkConstUtil.NOT_PAVILIO_CLIENT;
			List<ParkPavilio> parkPavilioList = new ArrayList<ParkPavilio>();
			parkPavilioList = parkPavilioBiz.findBy("ipAddress", clientIP);

			if (parkPavilioList.size() > 0) {
				JSONArray devInfoAry =new JSONArray();
				//通道信息JSON
				JSONArray channelInfoAry=new JSONArray();
				isClient=ParkConstUtil.IS_PAVILIO_CLIENT;
				// When several booths share the IP, only the first returned row is used.
				ParkPavilio parkPavilio = parkPavilioList.get(0);
				JSONObjectUtil.setToJson(clientParameter, "areaId", parkPavilio.getParkEntranceArea()
						.getParkParkingArea().getId());
				JSONObjectUtil.setToJson(clientParameter, "areaName",  parkPavilio.getParkEntranceArea()
						.getParkParkingArea().getName());
				JSONObjectUtil.setToJson(clientParameter, "opengagebyhand", parkPavilio.getOpengagebyhandFlag());
				
				Set<ParkChannel> channelSet = parkPavilio.getParkChannel();
				Iterator<ParkChannel> it = channelSet.iterator();
				while (it.hasNext()) {
					ParkChannel parkChannel = it.next();
					// Centre-payment channels are left out of channelInfoList. If there are
					// several, the id kept is the one iterated last, which depends on the Set's
					// iteration order.
					if(parkChannel.getState() == ParkConstUtil.CHANNEL_STATE_CENT_PAY){
						isCenterPayment = true;
						centerPaymentChannelId = parkChannel.getId();
						continue;
					}
					JSONObject json= new JSONObject();
					// In "accReader" mode each channel carries its access door id; otherwise it
					// carries the IP of its master-priority device. Either becomes an empty string
					// when no row is found.
					if("accReader".equals(PropertiesUtil.getValue("park.runningMode"))){
						ParkAccDoor parkAccDoor = parkAccDoorBiz.findUniqueBy("parkChannel.id", parkChannel.getId());
						JSONObjectUtil.setToJson(json, "doorId", Validator.isNotNull(parkAccDoor) ? parkAccDoor.getDoorId() : "");
					}else{
						ParkDevice parkDevice=parkDeviceBiz.findUniqueByProperties(new String[]{"parkChannel.id","priorities"},
								new Object[]{parkChannel.getId(),ParkConstUtil.DEVICE_MASTER});
						JSONObjectUtil.setToJson(json, "devIp", Validator.isNotNull(parkDevice) ? parkDevice.getIpAddress() : "");
					}
					JSONObjectUtil.setToJson(json, "channelId", parkChannel.getId());
					JSONObjectUtil.setToJson(json, "channelName", parkChannel.getName());
					JSONObjectUtil.setToJson(json, "channelState", parkChannel.getState());
					channelInfoAry.put(json);
				}
				
				JSONObjectUtil.setToJson(clientParameter, "isCenterPayment", isCenterPayment);
				JSONObjectUtil.setToJson(clientParameter, "centerPaymentChannelId", centerPaymentChannelId);
				
				List<ParkVidChannel> parkVidChannels = null;
				List<ParkDevice> devList = null;
				
				// Both query results are copied into one list so that a single loop builds
				// devInfoList. The cast below expects each element to be an Object[] row with the
				// video channel or device at [0] and its ParkChannel at [1].
				List<Object> objList = new ArrayList<Object>();
				if("accReader".equals(PropertiesUtil.getValue("park.runningMode"))){
					parkVidChannels = parkVidChannelBiz.getVidChannelByParkPavilio(clientIP);
					for (int i = 0; i < parkVidChannels.size(); i++) {
						objList.add(parkVidChannels.get(i));
					}
				}else{
					devList = parkPavilioBiz.getParkDeviceByParkPavilio(clientIP);
					for (int i = 0; i < devList.size(); i++) {
						objList.add(devList.get(i));
					}
				}
				
				if(Validator.isNotNull(objList)){
					for (Object obj : objList) {
						Object[] objAry = (Object[])obj;
						JSONObject json= new JSONObject();
						ParkChannel parkChannel = (ParkChannel)objAry[1];
						if("accReader".equals(PropertiesUtil.getValue("park.runningMode"))){
							ParkVidChannel vidChannel = (ParkVidChannel)objAry[0];
							JSONObjectUtil.setToJson(json, "ip", vidChannel.getIpAddress());
							JSONObjectUtil.setToJson(json, "port", vidChannel.getPort());
							JSONObjectUtil.setToJson(json, "avoption", vidChannel.getAvoption());
							JSONObjectUtil.setToJson(json, "userName", vidChannel.getLoginName());
							JSONObjectUtil.setToJson(json, "pwd", vidChannel.getLoginPwd());
							JSONObjectUtil.setToJson(json, "vidChannelId", vidChannel.getVidChannelId());
						}else{
							ParkDevice dev = (ParkDevice)objAry[0];
							JSONObjectUtil.setToJson(json, "ip", dev.getIpAddress());
							JSONObjectUtil.setToJson(json, "port", dev.getPort());
							JSONObjectUtil.setToJson(json, "avoption", dev.getAvoption());
							JSONObjectUtil.setToJson(json, "priorities", dev.getPriorities());
							JSONObjectUtil.setToJson(json, "vendorsType", dev.getVendorsType());
							// In device mode every entry gets the same login from properties,
							// while accReader mode sends each video channel's own login name and
							// password.
							JSONObjectUtil.setToJson(json, "userName", PropertiesUtil.getValue("park.lprUserName"));
							JSONObjectUtil.setToJson(json, "pwd", PropertiesUtil.getValue("park.lprPWd"));
						}
						
						JSONObjectUtil.setToJson(json, "handle", "");
						JSONObjectUtil.setToJson(json, "channelName", parkChannel.getName());
						devInfoAry.put(json);
					}
				}
				
				JSONObjectUtil.setToJson(clientParameter, "clientIp", clientIP);
				JSONObjectUtil.setToJson(clientParameter, "devInfoList", devInfoAry);
				JSONObjectUtil.setToJson(clientParameter, "channelInfoList", channelInfoAry);

			}
		}
		JSONObjectUtil.setToJson(clientParameter, "ret",isClient);
		// The JSON is written straight to the response, and the null return selects no view.
		printWriter(clientParameter);
		return null;
	}

	/**
	 * 保存工作记录情况
	 * @param authUser
	 * @param parkChannelIds
	 * @param isCentPay
	 * @param parkPavilio
	 */
	public void saveWorkRecord(AuthUser authUser,String parkChannelIds, boolean isCentPay, ParkPavilio parkPavilio) {
		//之前有值班人员情况，先将前班人员交班
		boolean isHandover = true;
		// There is at most one expected open work record (handoverState YES) per booth, and
		// findUniqueByProperties relies on that. With no open record, a new one is added. An open
		// record of the same user is kept as it is and nothing is added. An open record of another
		// user is settled and closed first, and then a new one is added.
		ParkWorkRecord parkWorkRecordJudge = parkWorkRecordBiz.findUniqueByProperties(
				new String[] { "handoverState", "pavilioId" }, new Object[] {
						ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES, parkPavilio.getId() });

		if (Validator.isNotNull(parkWorkRecordJudge)) {
			isHandover = false;
			if (!authUser.getId().equals(parkWorkRecordJudge.getAuthUserId())) {
				Timestamp dutyStartTime = parkWorkRecordJudge.getStartTime();
				// Totals are counted from the outgoing user's own duty start time, not from the
				// current login.
				JSONObject changeShiftsInfo = getChangeShiftsInfo(parkWorkRecordJudge.getAuthUserId(),
						dutyStartTime,parkChannelIds,isCentPay);
				ParkChangeShifts parkChangeShifts = new ParkChangeShifts();
				// 保存数据
				try {
					// The casts match the Short values that getChangeShiftsInfo puts in. The
					// amounts come back as formatted strings, so they are parsed with
					// Double.valueOf.
					parkChangeShifts.setOpenByHandNum((Short) changeShiftsInfo.get("handNum"));
					parkChangeShifts.setFreeoutCarNum((Short) changeShiftsInfo.get("freeNum"));
					// The advance amount is fixed at zero, and turnover, total and actual amount
					// all receive the same computed amount.
					parkChangeShifts.setAdvanceAmount(0.0);
					parkChangeShifts.setTurnover(Double.valueOf(changeShiftsInfo.getString("amount")));
					parkChangeShifts.setTotalAmount(Double.valueOf(changeShiftsInfo.getString("amount")));
					parkChangeShifts.setActualAmount(Double.valueOf(changeShiftsInfo.getString("amount")));
					parkChangeShifts.setDiscountAmount(Double.valueOf(changeShiftsInfo.getString("discountAmount")));
					parkChangeShifts.setStartTime(dutyStartTime);
					parkChangeShifts.setEndTime(new Timestamp(System.currentTimeMillis()));
					parkChangeShifts.setDutyId(parkWorkRecordJudge.getAuthUserId());
					parkChangeShifts.setDutyName(parkWorkRecordJudge.getAuthUserName());
					parkChangeShifts.setWorkRecordId(parkWorkRecordJudge.getId());
					parkChangeShiftsBiz.merge(parkChangeShifts);
		
					// Closing the old record before addWorkRecord keeps the booth at one open
					// record. If a JSON read fails, isHandover stays false and no new record is
					// added.
					parkWorkRecordJudge.setHandoverState(ParkConstUtil.WORKRECORD_HANDOVERSTATE_NO);
					parkWorkRecordJudge.setEndTime(new Timestamp(System.currentTimeMillis()));
					parkWorkRecordBiz.merge(parkWorkRecordJudge);
					isHandover = true;
	
				} catch (JSONException e) {
					logger.error("JSONException:", e);
				}
			}
		}

		if (isHandover) {
			parkWorkRecordBiz.addWorkRecord(parkPavilio);
		}
	}
	
	/**
	 * 获取值班人员信息
	 */
	public String getDutyInfo() {
		
		// Assumes a logged-in Shiro session holding the user under "user", as dutyLogin or
		// fpVerifyLogin set up.
		AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
		Integer authUserId = authUser.getId();
		//判断登陆人员是交班还是登陆
		//路由IP
		String clientIP = ParkGetLocalIpAddrUtil.getClientIpAddr(request);
		//查找出入口Id
		ParkPavilio parkPavilio =parkPavilioBiz.findUniqueByProperty("ipAddress", clientIP);
		// The list starts with -1, so it is never empty. For channels 5 and 7 it grows to
		// "-1,5,7," and the trailing comma is cut below, giving "-1,5,7". With no booth it becomes
		// "-1".
		String parkChannelIds = "-1,";
		boolean isCentPay = false;
		if(Validator.isNotNull(parkPavilio)){
			Set<ParkChannel> parkChannelSet = parkPavilio.getParkChannel();
			for (ParkChannel pc : parkChannelSet) {
				// isCentPay turns true if any one of the booth's channels is in the centre-payment
				// state.
				if(pc.getState() == ParkConstUtil.CHANNEL_STATE_CENT_PAY){
					isCentPay = true;
				}
				parkChannelIds += pc.getId()+",";
			}
		}
		parkChannelIds = parkChannelIds.substring(0, parkChannelIds.length()-1);
		Timestamp dutyStartTime = null;
		ParkWorkRecord parkWorkRecord = null;
		// saveWorkRecord must run first so that the open record read next reflects any handover
		// just made; its start time bounds the totals. Without a booth, the start is now, so the
		// totals cover only time from now on.
		if(Validator.isNotNull(parkPavilio)){
			//保存岗位记录
			saveWorkRecord(authUser,parkChannelIds,isCentPay,parkPavilio);	
			parkWorkRecord = parkWorkRecordBiz.findUniqueByProperties(
					new String[] { "handoverState", "pavilioId" }, new Object[] {
							ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES, parkPavilio.getId() });
			dutyStartTime = parkWorkRecord.getStartTime();
		}else{
			dutyStartTime = new Timestamp(new Date().getTime());
		}
		
		
		
		// These are the current user's own totals, unlike the outgoing user's totals settled
		// inside saveWorkRecord.
		JSONObject changeShiftsInfo = getChangeShiftsInfo(authUserId, dutyStartTime,parkChannelIds,isCentPay);
		String isChangeShifts = request.getParameter("changeShifts");
		JSONObject dutyInfoJson = new JSONObject();
		try {
			dutyInfoJson.put("dutyName", authUser.getUsername());
			if(Validator.isNotNull(parkPavilio)){
				dutyInfoJson.put("dutyPavilio", parkPavilio.getName());
				dutyInfoJson.put("workRecordId", parkWorkRecord.getId());
			}else{
				dutyInfoJson.put("dutyPavilio", ApplicationContextUtil.getValue("park_terminal_notPavilio"));
			}
			SimpleDateFormat dateformatAll = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			dutyInfoJson.put("dutyStartTime", dateformatAll.format(dutyStartTime));
			dutyInfoJson.put("dutyId", authUserId);
			dutyInfoJson.put("openByHandNum", changeShiftsInfo.get("handNum"));
			dutyInfoJson.put("freeoutCarNum", changeShiftsInfo.get("freeNum"));
			dutyInfoJson.put("dutyEndTime", new Timestamp(System.currentTimeMillis()));
			dutyInfoJson.put("totalAmount", changeShiftsInfo.get("amount"));
			dutyInfoJson.put("discountAmount", changeShiftsInfo.get("discountAmount"));
		} catch (JSONException e) {
			logger.error("JSONException:", e);
		}
		
		// A non-null changeShifts parameter puts the JSON in a request attribute and returns the
		// "changeShifts" view; otherwise the JSON is written directly.
		if (Validator.isNotNull(isChangeShifts)) {
			request.setAttribute("dutyInfoJson", dutyInfoJson);
			return "changeShifts";
		}
		
		printWriter(dutyInfoJson);
		return null;
	}

	/**
	 * 获取交班相关数据
	 * @param authUserId
	 * @param dutyStartTime
	 * @param parkChannelIds
	 * @param isCentPay
	 * @return
	 */
	public JSONObject getChangeShiftsInfo(Integer authUserId,Timestamp dutyStartTime, String parkChannelIds, boolean isCentPay) {

		// Each of the eight queries is filtered by the same user, start time and channel id list,
		// covering both the plain and the side record and meter tables.
		Integer outHandNum = parkRecordoutBiz.getHandNumByDuty(authUserId, dutyStartTime,parkChannelIds);
		Integer inHandNum = parkRecordinBiz.getHandNumInByDuty(authUserId, dutyStartTime,parkChannelIds);
		Integer freeoutCarNum = parkParkingMeterBiz.getFreeoutCarNum(authUserId, dutyStartTime,parkChannelIds);
		Object[] amountList = parkParkingMeterBiz.getAmount(authUserId, dutyStartTime,parkChannelIds);
		Integer outSideHandNum = parkRecordoutSideBiz.getHandNumOutByDuty(authUserId, dutyStartTime,parkChannelIds);
		Integer inSideHandNum = parkRecordinSideBiz.getHandNumInSideByDuty(authUserId, dutyStartTime,parkChannelIds);
		Integer freeOutSideCarNum = parkParkingMeterSideBiz.getFreeOutSideCarNum(authUserId,dutyStartTime,parkChannelIds);
		Object[] amountSideList = parkParkingMeterSideBiz.getAmountSide(authUserId, dutyStartTime,parkChannelIds);
		
		// The four hand counts are summed and narrowed to short, so totals above 32767 wrap. For
		// example, 3 out, 2 in, 0 side out and 1 side in gives 6.
		Short handNum = (short)(outHandNum+inHandNum+outSideHandNum+inSideHandNum);
		
		Short freeNum = (short)(freeoutCarNum+freeOutSideCarNum);
		
		Double amount = 0.0;
		Double discountAmount = 0.0;
		// Each amount row is added only when both its amount [0] and its discount [1] are
		// non-null, so a row missing either adds nothing.
		if(Validator.isNotNull(amountList[0]) && Validator.isNotNull(amountList[1])){
			amount += (Double)amountList[0];
			discountAmount += (Double)amountList[1];
		}
		if(Validator.isNotNull(amountSideList[0]) && Validator.isNotNull(amountSideList[1])){
			amount += (Double)amountSideList[0];
			discountAmount += (Double)amountSideList[1];
		}
		JSONObject changeShiftsInfo = new JSONObject();
		try {
			// The pattern keeps one decimal place and at least one integer digit. For example,
			// 12.0 plus 3.5 gives "15.5", and 3 gives "3.0".
			DecimalFormat df=new DecimalFormat("######0.0");  
			changeShiftsInfo.put("handNum", handNum);
			changeShiftsInfo.put("freeNum", freeNum);
			changeShiftsInfo.put("amount", df.format(amount));
			changeShiftsInfo.put("discountAmount",df.format(discountAmount));
		} catch (JSONException e) {
			logger.error("JSONException:", e);
		}
		
		return changeShiftsInfo;
	}
	
	/***
	 * 登陆系统
	 */
	@LogProp
	@LogRequest(requestParams = "username")
	public String dutyLogin() {
		// On failure, retStr becomes 400 with the login-error key. On success, shiftStatus stamps
		// the open work record, and retStr and msgStr keep whatever values they already held.
		String username = request.getParameter("username");
		String password = request.getParameter("password");
		if (!validUsernamePassword(username, password)) {
			retStr = "400";
			msgStr = "${park_shift_loginError!}";
		}else{
			shiftStatus();
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 判断用户名密码
	 * 
	 * @param username
	 */
	protected boolean validUsernamePassword(String username, String password) {

		// The user is looked up with the MD5 of the password, while the Shiro login is given the
		// raw password. The logout ends any earlier subject first, and any login exception turns
		// into false.
		String passwordMD = MD5.entype(password);
		AuthUser authUser = authUserBiz.getByUsrAndPwd(username, passwordMD);
		if(Validator.isNotNull(authUser)){
			try{
				SecurityUtils.getSubject().logout();
				SecurityUtils.getSubject().login(new UsernamePasswordLoginTypeToken(username, password, false, "NORMAL"));
			}catch(Exception e) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * 获取固定车、超时车、临时车、商铺数量
	 * 
	 */
	public String getBaseInfo() {
		// A blank clientIp returns null without writing any reply.
		String clientIp = request.getParameter("clientIp");
		if (StringUtils.isBlank(clientIp)) {
			return null;
		}
		List<ParkPavilio> parkPavilioList = new ArrayList<ParkPavilio>();
		parkPavilioList = parkPavilioBiz.findBy("ipAddress", clientIp);
		// parkLotId stays null when no booth matches and is passed to the overtime and temporary
		// counts as it is; the fixed and shop counts take no lot at all.
		Integer parkLotId = null;
		if (parkPavilioList.size() > 0) {
			ParkPavilio parkPavilio = parkPavilioList.get(0);
			parkLotId = parkPavilio.getParkEntranceArea().getParkParkingArea()
					.getParkParkingLot().getId();
		}

		Integer fixCount = parkFixedChargeBiz.getCount();
		Integer overtimeCount = parkOvertimeChargeBiz.getCount(parkLotId);
		Integer tempCount = parkTemporaryChargeBiz.getCount(parkLotId);
		Integer shopCount = parkShopBiz.getCount();
		JSONObject baseInfoJson = new JSONObject();
		try {
			baseInfoJson.put("fixCount", fixCount);
			baseInfoJson.put("overtimeCount", overtimeCount);
			baseInfoJson.put("tempCount", tempCount);
			baseInfoJson.put("shopCount", shopCount);
			baseInfoJson.put("isDiscount", PropertiesUtil.getValue("park.consumptionDiscount"));
		} catch (JSONException e) {
			logger.error("JSONException:", e);
		}
		printWriter(baseInfoJson);
		return null;
	}
	
	 /** 
     * 手动抓拍 
     */ 
	public String anualCapture(){
		// An unknown devIp gives whatever handle the holder returns for it; the save result below
		// decides success.
		String devIp = request.getParameter("devIp");
		long handle = controllerHolderInit.getDevHandleByIp(devIp);
		String firPath = ApplicationContextUtil.getValue("park.photoSavePath");
		String secPath = ApplicationContextUtil.getValue("park.photoFixPath");
		// The directory is save path plus fix path plus the date folder, joined with a backslash
		// separator, and it is created before the save.
		String fullDire = firPath + secPath+ParkCommonUtil.getDate()+"\\";
		BaseFileUtil.createDir(fullDire);
		// The time is formatted as HHmmssSSS, so 14:05:09.123 becomes "140509123". A colon, if
		// any, is removed before ".jpg" is appended.
		String photoName = devIp+"_"+DateUtils.dateToString(new Date(), "HHmmssSSS").replaceAll(":", "")+".jpg";
		int ret = -1;
		// ret stays -1 unless the name resolves inside the directory and the save returns a value
		// of 0 or more.
		if (isInsideDir(fullDire, photoName)) {
			ret = controllerHolderInit.saveSnapImageToJpeg(handle,fullDire+photoName);
		}
		try {
			// The reply holds a path relative to the save root: the date folder plus the photo
			// name on success, and the date folder plus error.jpg otherwise.
			String photoPath = ParkCommonUtil.getDate()+"\\error.jpg";
			if(ret>=0){
				photoPath = ParkCommonUtil.getDate()+"\\"+photoName;
			}
			retJson.put("photoName", photoPath);
		} catch (JSONException e) {
			logger.error("JSONException:", e);
		}
		printWriter(retJson);
		return null;
	}

	private static boolean isInsideDir(String dir, String name) {
		try {
			// Canonical paths resolve ".." and links. Adding the separator to the base keeps
			// "/a/b" from accepting "/a/bc/x", and an IOException counts as outside.
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/***
	 * 指纹登陆
	 */
	@LogProp
	@LogRequest(requestParams = "logMethod")
	public String fpVerifyLogin(){
		String verifyTemplate = request.getParameter("verifyTemplate");
		try{
			// The fingerprint comparison yields a user id string; an empty or null id means no
			// match and leads to "notExist".
			String userId = BaseBioVerifyUtil.comparison(verifyTemplate);
			if(!"".equals(userId) && userId!=null){
				// A non-numeric id makes parseInt throw, and that lands in the catch below as a
				// login error.
				AuthUser tempUser = authUserBiz.get(Integer.parseInt(userId));
				if(Validator.isNull(tempUser)){
					writerRetResult("400", "notExist");
					logger.info("You are not exist!");
					return null;
				}
				// Only an active user is logged in: through the inner invoke, through authUserBiz,
				// and with an auto-login cookie made from the stored password. shiftStatus then
				// runs before the "shiftLogin" reply.
				if(tempUser.getIsActive()){
	            	String username = tempUser.getUsername();
	            	String password = tempUser.getLoginPwd();
	            	authLoginInnerInvoke.login(username, password);
	            	authUserBiz.login(username, password, "NORMAL", true, true);
	            	AuthCookieUtil.setAutoLoginCookie(username, password, "NORMAL", request, response);
	            	shiftStatus();
	            	writerRetResult("shiftLogin", "shiftLogin");
	            	logger.info("login success");
	            }else{
	            	writerRetResult("400", "disabled");
	            	logger.info("You are disabled!");
	            }
			}else{
            	writerRetResult("400", "notExist");
            	logger.info("You are not exist!");
            }
		}catch(Exception e){
        	logger.error("exception", e);
        	logger.info("Login failed, Please check again, Maybe username or password is incorrect! logInfo="+e.getMessage());
        	writerRetResult("400", "${park_shift_loginError!}");
        }
		
		return null;
	}
	
	/**
	 * 计算交班时间
	 */
	public void shiftStatus(){
		//判断登陆用户的状态
        	String clientIP = ParkGetLocalIpAddrUtil.getClientIpAddr(request);
			// This only stamps the booth's open work record with the current time as its end time;
			// handoverState stays YES, so the record remains open.
			ParkPavilio parkPavilio = parkPavilioBiz.findUniqueByProperty("ipAddress", clientIP);
			
			
			if (Validator.isNotNull(parkPavilio)) {
				ParkWorkRecord parkWorkRecord = parkWorkRecordBiz.findUniqueByProperties(
						new String[] { "handoverState", "pavilioId" }, new Object[] {
								ParkConstUtil.WORKRECORD_HANDOVERSTATE_YES, parkPavilio.getId() });
				if (Validator.isNotNull(parkWorkRecord)) {
					parkWorkRecord.setEndTime(new Timestamp(System.currentTimeMillis()));
					parkWorkRecordBiz.merge(parkWorkRecord);
				}
			}
	}
	
	     
		/**
		 * 获取出入口通道
		 */
		public String getChannelList(){
			//路由IP
			String clientIP = ParkGetLocalIpAddrUtil.getClientIpAddr(request);
			//查找出入口名称
			ParkPavilio parkPavilio =parkPavilioBiz.findUniqueByProperty("ipAddress", clientIP);
			// An HTML table of channel checkboxes is built and handed to the "parkLimitLineMode"
			// view through a request attribute. With no booth, the table is empty and the booth
			// name is "".
			StringBuffer strBuf = new StringBuffer("");
			strBuf.append("<table class='tableStyle'>");
			List<ParkChannel> parkChannelList = null;
			if(Validator.isNotNull(parkPavilio)){//找到对应的info_parkPavilio_name
				parkChannelList = parkChannelBiz.getChannelByPavilioId(parkPavilio.getId());
				request.setAttribute("parkPavilioName",parkPavilio.getName());
			}else{
				request.setAttribute("parkPavilioName","");
			}
			if(Validator.isNotNull(parkChannelList)){//每行两个通道复选框
				// Two cells go in each row. With 3 channels, row one holds two cells and row two
				// holds one. With an even count, the loop leaves an empty trailing <tr></tr>.
				int count=0;
				strBuf.append("<tr>");
				for (ParkChannel parkChannel : parkChannelList) {
					count++;
					strBuf.append("<td><input id='parkChannelId"+parkChannel.getId()+"' style='margin-right:5px' type='checkbox' value='"+
							parkChannel.getId()+"' name='optBox' ");
					// A channel is pre-checked when its limitMode is 1. The name is HTML-escaped,
					// while the ids are numbers taken from the channel.
					if(parkChannel.getLimitMode()==(short)1){
						strBuf.append("checked='checked'");
					}
					strBuf.append("/><label for='parkChannelId"+parkChannel.getId()+"'>"+StringEscapeUtils.escapeHtml(parkChannel.getName())+"</label></td >");
					if(count==2){
						strBuf.append("</tr>"+"<tr>");
						count=0;
					}
				}
				strBuf.append("</tr>");
			}
			strBuf.append("</table>");
			request.setAttribute("parkChannelList", strBuf);
			return "parkLimitLineMode";
		}
		
		/**
		 * 判断出入口及出入口通道是否为空
		 */
		public String showLimitLineMode(){
			//路由IP
			String clientIP = ParkGetLocalIpAddrUtil.getClientIpAddr(request);
			//查找出入口名称
			ParkPavilio parkPavilio =parkPavilioBiz.findUniqueByProperty("ipAddress", clientIP);
			// Replies 500 with a message when the booth or its channels are missing; otherwise
			// retStr and msgStr keep their prior values.
			if(Validator.isNull(parkPavilio)){
				retStr = "500";
				msgStr = ApplicationContextUtil.getValue("park_terminalManagement_noPavilio");
			}
			else
			{
				List<ParkChannel> parkChannelList = parkChannelBiz.findBy("parkPavilio.id", parkPavilio.getId(),"id",true);
				if(Validator.isNull(parkChannelList)){
					retStr = "500";
					msgStr = ApplicationContextUtil.getValue("park_terminalManagement_noChannel");
				}
			}
			writerRetResult(retStr, msgStr);
			return null;
		}
			
	 /** 
     * 手动抓拍 
     */ 
       
	public String vidCapture(){
		String channelId = request.getParameter("channelId");
		// Without channelId the reply carries the date folder's error.jpg path; with one, the path
		// comes from ParkCommonUtil.vidCapture and is paired with the current retStr.
		String photoPath = ParkCommonUtil.getDate()+"\\error.jpg";
		if(Validator.isNotNull(channelId)){
			List<ParkVidChannel> vidChannelList = parkVidChannelBiz.getVidChannelById(Integer.parseInt(channelId));
			photoPath = ParkCommonUtil.vidCapture(vidChannelList);
		}
		writerRetResult(retStr, photoPath);
		return null;
	
	}
	
	
}
