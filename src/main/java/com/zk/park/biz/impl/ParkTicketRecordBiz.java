/*
 * Finishes a parking exit at a checkout booth. saveRecord writes the chosen car type onto the
 * entry and exit records, and can store a shop ticket record and a printed ticket. It then updates
 * the fee meter and the per-plate charging parameter's accumulated fees. Next it opens the
 * barrier, either through a camera controller handle or an access door depending on
 * park.runningMode, and sends voice and screen commands to the device at the checkout IP. Finally
 * it pushes a carInfo JSON message over the charging web socket. freeCharge and openGrate repeat
 * that barrier, voice, screen and push sequence for free exits and gate openings, and any nonzero
 * gate result sends a warning through returnFrontTip.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.GsonUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.park.bean.CheckOutInfo;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkChargingParameterBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkDiscountStrategyBiz;
import com.zk.park.biz.IParkParkingMeterBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkPrintingTicketsBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.biz.IParkShopBiz;
import com.zk.park.biz.IParkTicketRecordBiz;
import com.zk.park.dao.IParkTicketRecordDao;
import com.zk.park.dev.ParkSendCmd;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkChargingParameter;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkDiscountStrategy;
import com.zk.park.entity.ParkParkingMeter;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkPrintingTickets;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.entity.ParkRecordout;
import com.zk.park.entity.ParkShop;
import com.zk.park.entity.ParkTicketRecord;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.web.ParkChargingWebSocket;
import com.zk.pers.entity.PersPerson;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkTicketRecordBiz extends BaseBiz<ParkTicketRecord, IParkTicketRecordDao> implements
		IParkTicketRecordBiz {

	private static Logger logger = Logger.getLogger(ParkTicketRecordBiz.class);
	@Autowired
	private IParkParkingMeterBiz parkParkingMeterBiz;
	@Autowired
	private IParkShopBiz parkShopBiz;
	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;
	@Autowired
	private IParkPrintingTicketsBiz parkPrintingTicketsBiz;
	@Autowired
	private IParkChargingParameterBiz parkChargingParameterBiz;
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;
	@Autowired
	private IParkRecordoutBiz parkRecordoutBiz;
	@Autowired
	private IParkAuthorizeBiz parkAuthorizeBiz;
	@Autowired
	private IParkPavilioBiz parkPavilioBiz;
	@Autowired
	private IParkDiscountStrategyBiz parkDiscountStrategyBiz;
	@Autowired
	private IParkDeviceBiz parkDeviceBiz;
	/**
	 * Discount type value whose discount is not subtracted from the carried-over fees in
	 * saveRecord; any other type reduces them by the discount amount.
	 */
	private static final Short DISCOUNT_STRATEGY_MINUTES = 3; // 折扣策略：抵消分钟
	
	/**
	 * Records a checkout and releases the car. It reads the meter, then updates the entry and exit
	 * records, the meter, the ticket records when a discount is allowed, and the charging
	 * parameter, and only then drives the gate and devices. So the database state is written
	 * before the barrier is attempted.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void saveRecord(ParkTicketRecord parkTicketRecord,CheckOutInfo checkOutInfo,
			String allowDiscount, String discountAmount, Double amountReceivable) {
		// The meter row links the exit record and the optional entry record used below.
		ParkParkingMeter parkParkingMeter=parkParkingMeterBiz.get(checkOutInfo.getParkingMeterId());
		Integer carTypeId=checkOutInfo.getCarType();
		Integer recordinId=parkParkingMeter.getRecordinId();
		ParkCarType parkCarType=parkCarTypeBiz.get(carTypeId);	

		ParkRecordout parkRecordout=parkParkingMeter.getParkRecordout();
		// Controller handle of the device at the checkout IP; later a value of 0 counts as having
		// no camera handle.
		long handle = parkRecordoutBiz.getHandleByDev(checkOutInfo.getIpAddress());
			
		String cardNumber = null;
		if(Validator.isNotNull(recordinId)){
			ParkRecordin parkRecordin = parkRecordinBiz.get(recordinId);
			// A card number is only reported in accReader mode; in other modes it stays null in
			// the pushed message.
			if("accReader".equals(PropertiesUtil.getValue("park.runningMode"))){	
				cardNumber = parkRecordin.getCardNumber();
			}
			parkRecordin.setParkCarType(parkCarType);
			ParkAuthorize auth = null;
			// Each row is an Object[] whose first element is the ParkAuthorize, so only the first
			// matching authorization is considered.
			List<ParkAuthorize> authList =  parkAuthorizeBiz.getAuthorByCarNumber(checkOutInfo.getLicenses());
			if(authList.size() > 0) {
				Object obj = authList.get(0);
				Object[] objAry = (Object[]) obj;
				auth = (ParkAuthorize)objAry[0];
				
	    		 if(ParkCommonUtil.compareDate(parkRecordin.getCheckInTime(), auth.getEndTime())) {// 授权车辆入场时间是否在过期之前
	    			 // Overrides the car type set just above, so an authorized car keeps its
	    			 // authorized type on the entry record.
	    			 parkRecordin.setParkCarType(auth.getParkCarType());
	    		 }
			}
			parkRecordinBiz.merge(parkRecordin);
		}
		// The exit record always receives the operator-chosen type, even when the entry record
		// took the authorization's type.
		parkRecordout.setParkCarType(parkCarType);
		parkRecordoutBiz.merge(parkRecordout);
		
		// 计费表
		parkParkingMeter.setCarType(carTypeId);
		// allowDiscount is compared as the literal text "true"; any other value skips the ticket
		// and discount fields but still saves the meter below.
		if(allowDiscount.equals("true")){
			ParkShop parkShop=parkShopBiz.get(parkTicketRecord.getParkShop().getId());
			// merge returns the persisted ticket record, whose id is stored on the meter at 134.
			Integer ticketRecordId=this.merge(parkTicketRecord).getId();
			ParkPrintingTickets parkPrintingTickets=new ParkPrintingTickets();
			parkPrintingTickets.setName(parkShop.getName());
			parkPrintingTickets.setCarTypeName(parkCarType.getName());
			parkPrintingTickets.setCarNumber(checkOutInfo.getLicenses());
			parkPrintingTickets.setStartTime(checkOutInfo.getRecordinTime());
			parkPrintingTickets.setEndTime(checkOutInfo.getRecordoutTime());
			parkPrintingTickets.setTelephone(parkShop.getPhone());
			parkPrintingTickets.setCreateTime(new Timestamp(new Date().getTime()));
			// Amounts pass through ParkCommonUtil.oneDecimal before storage.
			parkPrintingTickets.setAmount(ParkCommonUtil.oneDecimal(checkOutInfo.getAmountReceivable()));
			Integer printingTicketsId=parkPrintingTicketsBiz.merge(parkPrintingTickets).getId();			
			// discountAmount must parse as a number here and again at 154; text that isn't numeric
			// throws NumberFormatException before the meter is saved.
			parkParkingMeter.setDiscountAmount(ParkCommonUtil.oneDecimal(Double.parseDouble(discountAmount)));
			parkParkingMeter.setReceiveAmount(ParkCommonUtil.oneDecimal(checkOutInfo.getAmountReceivable()));
			parkParkingMeter.setPrintingTicketsId(printingTicketsId);
			parkParkingMeter.setTicketRecordId(ticketRecordId);		
			parkParkingMeter.setAmountReceivable(ParkCommonUtil.oneDecimal(amountReceivable));
		}
		// Saved in both branches, so the car type set above is always stored.
		parkParkingMeterBiz.merge(parkParkingMeter);
		
		// 收费参数表
		if(Validator.isNotNull(checkOutInfo.getLastTime())){ 
			ParkChargingParameter parkChargingParameter=null;
			// Reuses the first charging parameter found for the plate, or creates a new one keyed
			// by the plate at 161.
			List<ParkChargingParameter> parkChargingParameters=parkChargingParameterBiz.findBy("carNumber", checkOutInfo.getLicenses());
			if(parkChargingParameters.size()>0){
				parkChargingParameter=parkChargingParameters.get(0);
			}else{
				parkChargingParameter=new ParkChargingParameter();
			}
			parkChargingParameter.setLastCheckInTime(checkOutInfo.getLastTime());		
			Double haveFee=checkOutInfo.getHaveFees();
			ParkDiscountStrategy discountStrategy=parkTicketRecord.getParkDiscountStrategy();
			// Worked case: with haveFees 10.0 and a discount of 4.0 the stored fees become 6.0. A
			// discount of 12.0 would go negative, so the value is clamped to 0.0. A minutes-type
			// strategy leaves 10.0 unchanged.
			if(Validator.isNotNull(discountStrategy)) {
				discountStrategy = parkDiscountStrategyBiz.findUniqueBy("id",discountStrategy.getId());
				if (discountStrategy.getDiscountType() != DISCOUNT_STRATEGY_MINUTES) {
					haveFee = checkOutInfo.getHaveFees()-Double.parseDouble(discountAmount);
					if(checkOutInfo.getHaveFees()<Double.parseDouble(discountAmount)){
						haveFee=0.0;
					}
				}
			}
			parkChargingParameter.setHaveFees(haveFee);
			parkChargingParameter.setCarNumber(checkOutInfo.getLicenses());//车牌号
			parkChargingParameterBiz.merge(parkChargingParameter);
		}

		// && binds before ||, so the gate branch runs when the handle is nonzero or an access door
		// id is present.
		if(Validator.isNotNull(handle) && !"0".equals(String.valueOf(handle)) || Validator.isNotNull(checkOutInfo.getAccDoorId())){
        	int openGate = 0;
        	if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera")) {
        		openGate = ControllerHolderInit.openChannelGate(handle,0);
        	} else {
        		openGate = ParkCommonUtil.openDoor(checkOutInfo.getAccDoorId().toString());
        	}
        	
        	// Any nonzero result from either gate call is treated as a failed opening and shown to
        	// the booth as a warning. The voice, screen and push steps still follow.
        	if(0 != openGate){
        		returnFrontTip(checkOutInfo.getPavilioIP());
        	}
        	try {
        		 // 发送语音消息消息
            	ParkSendCmd.voiceInfo("Z", parkDeviceBiz.findUniqueBy("ipAddress", checkOutInfo.getIpAddress()));
            	// Waits 200 ms after the voice command before sending the screen command to the
            	// same device.
            	Thread.sleep(200);
            	// 发送屏显消息
        		SimpleDateFormat longDateFormat = new SimpleDateFormat(
        				EnvironmentUtil.getSysLongDataFmt());
        		// Screen text is the localized park_cmd_peace message followed by the current time
        		// in the system long date format.
        		String content = ApplicationContextUtil
        				.getValue("park_cmd_peace")
        				+ longDateFormat.format(new Timestamp(new Date().getTime()));
        		ParkSendCmd.viewInfo(checkOutInfo.getLicenses(), content,
        				parkDeviceBiz.findUniqueBy("ipAddress",
        						checkOutInfo.getIpAddress()));
        		
        	} catch (InterruptedException e) {
        		logger.error("Exception:", e);
        	}
        	// The event type comes from the meter's exit record, which was updated at 114.
        	String eventType = parkParkingMeter.getParkRecordout().getEventType().toString();
        	sendOutCarinfoMsg(checkOutInfo.getLicenses(),checkOutInfo.getCarType(),checkOutInfo.getPavilioIP(),null,"out",eventType,cardNumber);
        }
		
	}
	
    /**
     * Builds a warning message with the localized barrier-failure text, tags it with the booth IP
     * and pushes it as JSON over the charging web socket.
     */
    private void returnFrontTip(String pavilioIP){
		logger.info("Open Gate failure --- ");
    	CheckOutInfo cheOutInfo = new CheckOutInfo();
		cheOutInfo.setMsgType("warning");
		cheOutInfo.setMsgInfo(ApplicationContextUtil.getValue("park_terminal_barrierOpenFailed"));
		cheOutInfo.setPavilioIP(pavilioIP);
		ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
    }
    
    /**
     * Builds and pushes the carInfo message that the booth shows for a car entering or leaving.
     */
    private void sendOutCarinfoMsg(String carNumber,Integer carType,String clientIp,String carUser,String inOutState,String eventType,String cardNumber){
    	CheckOutInfo cheOutInfo = new CheckOutInfo();
		cheOutInfo.setMsgType("carInfo");
		cheOutInfo.setState(inOutState);
		cheOutInfo.setCarType(carType);
		// The car type name is empty when carType is null or no car type exists for it.
		if(Validator.isNotNull(carType)){
			ParkCarType parkCarType=this.parkCarTypeBiz.get(carType);
			cheOutInfo.setCarTypeName(Validator.isNotNull(parkCarType) ? parkCarType.getName() : "");
		}else{
			cheOutInfo.setCarTypeName("");
		}
		cheOutInfo.setLicenses(carNumber);
		cheOutInfo.setPavilioIP(clientIp);
		cheOutInfo.setEventType(eventType);
		cheOutInfo.setCarUser(carUser);
		cheOutInfo.setCardNumber(cardNumber);
		List<ParkPavilio> parkPavilioList = parkPavilioBiz.findBy("ipAddress",clientIp);
		if(Validator.isNotNull(parkPavilioList)) {
			// The first pavilio registered at the client IP supplies the booth name and the
			// parking area name.
			ParkPavilio parkPavilio = parkPavilioList.get(0);
			cheOutInfo.setPavilioName(parkPavilio.getName());
			cheOutInfo.setAreaName(parkPavilio.getParkEntranceArea().getParkParkingArea().getName());
		}
		// Only "out" and "in" stamp a time; any other state sends the message without either
		// timestamp.
		if (inOutState.equals("out")){
			cheOutInfo.setRecordoutTime(new Timestamp(System.currentTimeMillis()));
		}
		if (inOutState.equals("in")){
			cheOutInfo.setRecordinTime(new Timestamp(System.currentTimeMillis()));
		}
		ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
		
    }

	/**
	 * Free exit: the meter update is delegated first, then the meter is reloaded to read the exit
	 * event type. After that comes the same gate, voice, screen and push sequence as saveRecord,
	 * without its handle-or-door guard.
	 */
	@Override
	public void freeCharge(CheckOutInfo checkOutInfo) {
		// Starts at -1, which is nonzero, so it would count as a failure if no gate call replaced
		// it.
		int openGate = -1;
		// 1.修改费用表
		parkParkingMeterBiz.freeCharge(checkOutInfo.getParkingMeterId(),checkOutInfo.getCarType());
		
		ParkParkingMeter parkParkingMeter=parkParkingMeterBiz.get(checkOutInfo.getParkingMeterId());
		String eventType = parkParkingMeter.getParkRecordout().getEventType().toString();
		// 2.抬杆
		if(PropertiesUtil.getValue("park.runningMode").equals("lprCamera"))
		{
			long handle = parkRecordoutBiz.getHandleByDev(checkOutInfo.getIpAddress());
			openGate = ControllerHolderInit.openChannelGate(handle,0);
		}else{			
			openGate = ParkCommonUtil.openDoor(String.valueOf(checkOutInfo.getAccDoorId()));
        }
    	if(0 != openGate){
    		returnFrontTip(checkOutInfo.getPavilioIP());
    	}
    	// 屏显
    	try {
    		// 3.语音提示
        	ParkSendCmd.voiceInfo("Z", parkDeviceBiz.findUniqueBy("ipAddress", checkOutInfo.getIpAddress()));
        	Thread.sleep(200);
        	// 4.发送屏显消息
    		SimpleDateFormat longDateFormat = new SimpleDateFormat(
    				EnvironmentUtil.getSysLongDataFmt());
    		String content = ApplicationContextUtil
    				.getValue("park_cmd_peace")
    				+ longDateFormat.format(new Timestamp(new Date().getTime()));
    		ParkSendCmd.viewInfo(checkOutInfo.getLicenses(), content,
    				parkDeviceBiz.findUniqueBy("ipAddress",
    						checkOutInfo.getIpAddress()));
    		
    	} catch (InterruptedException e) {
    		logger.error("Exception:", e);
    	}
		// Sends an empty card number rather than null, regardless of running mode.
		sendOutCarinfoMsg(checkOutInfo.getLicenses(),checkOutInfo.getCarType(),checkOutInfo.getPavilioIP(),null,"out",eventType, "");
	}

	/**
	 * Opens the gate first, then works out what to report. Without a matching authorization the
	 * event stays general card and no voice or screen commands are sent. With one, the car user,
	 * car type, card number and monthly-fee event come from the authorization and the display
	 * shows its validity. A manual opening overrides the event type last.
	 */
	@Override
	public void openGrate(CheckOutInfo checkOutInfo) {
		ParkAuthorize auth = null;
		String carUser = null;// 车主
		// 1.抬杆
		int openGate = -1;
		Integer carType=checkOutInfo.getCarType();
		if(PropertiesUtil.getValue("park.runningMode").equals("lprCamera"))
		{
			long handle = parkRecordoutBiz.getHandleByDev(checkOutInfo.getIpAddress());
			openGate = ControllerHolderInit.openChannelGate(handle,0);
		}else{
			openGate = ParkCommonUtil.openDoor(String.valueOf(checkOutInfo.getAccDoorId()));
        }
    	if(0 != openGate){
    		returnFrontTip(checkOutInfo.getPavilioIP());
    	}
		// Queried after the gate call, so a failed opening still sends both the warning and the
		// car info message.
		List<ParkAuthorize> authList =  parkAuthorizeBiz.getAuthorByCarNumber(checkOutInfo.getLicenses());
		String eventType = ParkConstUtil.EVENT_GENERAL_CARD.toString();
		String cardNumber = null;
		if(authList.size() > 0) {
			Object obj = authList.get(0);
			Object[] objAry = (Object[]) obj;
			auth = (ParkAuthorize)objAry[0];
			// 人员名称
			PersPerson persPerson = auth.getParkCarNumber().getParkPerson().getPerson();
			String firstName = Validator.isNotNull(persPerson.getName())?persPerson.getName():"";
			String lastName = Validator.isNotNull(persPerson.getLastName())?persPerson.getLastName():"";	
			// The first name alone is used unless the last name passes Validator.isNotNull, in
			// which case a space and the last name are appended.
			carUser = firstName;
			if(Validator.isNotNull(lastName)){
				carUser = firstName+" "+lastName;
			}
			
			// Replaces the car type supplied by the booth with the authorized type for the pushed
			// message.
			carType =auth.getParkCarType().getId();
			
			if("accReader".equals(PropertiesUtil.getValue("park.runningMode"))){
				cardNumber = auth.getParkCarNumber().getCardNo();
			}
			eventType = ParkConstUtil.EVENT_MONTHLY_FEE.toString();
			try {
				ParkSendCmd.voiceInfo("Z", parkDeviceBiz.findUniqueBy("ipAddress",checkOutInfo.getIpAddress()));
				Thread.sleep(200);
				StringBuffer contentBuf = new StringBuffer();
				// Display reads: peace message, a comma, the validity label, the remaining active
				// time from ParkCommonUtil.getActiveTime, then the localized days word.
				contentBuf.append(ApplicationContextUtil.getValue("park_cmd_peace")).append(",");
				contentBuf.append(ApplicationContextUtil.getValue("park_cmd_validity"));
				contentBuf.append(ParkCommonUtil.getActiveTime(auth));
				contentBuf.append(ApplicationContextUtil.getValue("common_days"));
				ParkSendCmd.viewInfo(checkOutInfo.getLicenses(), contentBuf.toString(), parkDeviceBiz.findUniqueBy("ipAddress", checkOutInfo.getIpAddress()));
			} catch (InterruptedException e) {
				logger.error("Exception:",e);
			}
		}
		if(checkOutInfo.isManual()){ // 人工开闸
			eventType = ParkConstUtil.EVENT_ARTIFICIAL_GATE.toString();
		}
		// The state comes from checkOutInfo, so the pushed message gets an entry or exit timestamp
		// only when that state is "in" or "out".
		sendOutCarinfoMsg(checkOutInfo.getLicenses(),carType,checkOutInfo.getPavilioIP(),carUser,checkOutInfo.getState(),eventType, cardNumber);
	}

}
