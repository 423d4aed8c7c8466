/*
 * Turns an access-control door event into a parking check-in or check-out, and also serves door
 * lookups for channel setup. doorEvent first maps the door to its parking channel through
 * existDoor. It then maps the card to a car number and requires that car to have an authorization
 * set before it builds a ParkProcessParameter. The channel state decides whether the record-in or
 * the record-out service handles the event. Before either call, the channel's video channels are
 * put into the shared ControllerHolderInit.videoCaptureList under a key that ends with a fresh
 * UUID, and the same UUID is set as the photo path.
 */
package com.zk.park.biz.impl;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkCarNumberBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.biz.IParkVidChannelBiz;
import com.zk.park.dao.IParkAccDoorDao;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkCarNumber;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkVidChannel;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkConstUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkAccDoorBiz extends BaseBiz<ParkAccDoor, IParkAccDoorDao> implements IParkAccDoorBiz {

	private static Logger logger = Logger.getLogger(ParkAccDoorBiz.class);
	@Autowired
	private IParkCarNumberBiz parkCarNumberBiz;
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;
	@Autowired
	private IParkRecordoutBiz parkRecordoutBiz;
	@Autowired
	private IParkVidChannelBiz parkVidChannelBiz;

	/** 用于门禁事件处理 */
	@Override
	public boolean doorEvent(Date eventTime, Integer doorId, String cardNumber) {
		ControllerHolderInit controllerHolderInit = ApplicationContextUtil.getBean(ControllerHolderInit.class);
		// Every early exit below returns true, so a door with no channel, an unknown card or a car
		// without an authorization set is ignored rather than reported as a failure.
		boolean retObj = true;
		ParkChannel parkChannel = this.existDoor(doorId);
		if (Validator.isNull(parkChannel)) {
			logger.info("===========is not Parking Door===========");
			return retObj;
		}
		ParkCarNumber carNumber = this.parkCarNumberBiz.getLicenseByCard(cardNumber);
		if (Validator.isNull(carNumber)) {
			logger.info("===========is not Parking cardNumber===========");
			return retObj;
		}
		Set<ParkAuthorize> authorSet = carNumber.getParkAuthorizeSet();
		if (Validator.isNull(authorSet)) {
			logger.info("===========is not Parking authorize===========");
			return retObj;
		}
		// A new UUID per event keeps each event's entry in the shared capture map separate, and it
		// links that entry to the photo path set below.
		String msgId = UUID.randomUUID().toString();
		List<ParkVidChannel> vidChannelList = parkVidChannelBiz.getVidChannelById(parkChannel.getId());
		ParkProcessParameter parameter = new ParkProcessParameter();
		parameter.setPhotoPath(msgId);
		parameter.setParkChannelId(parkChannel.getId());
		parameter.setLicense(carNumber.getCarNumber());
		parameter.setCardNumber(cardNumber);
		Short state = parkChannel.getState();
		// Either of the two entry states goes to check-in with the event time as the check-in
		// time; every other state is handled as an exit with the event time as the check-out time.
		if (state == ParkConstUtil.CHANNEL_STATE_CAR_IN || state == ParkConstUtil.CHANNEL_STATE_CART_IN) {
			ControllerHolderInit.videoCaptureList.put("PARK_VIDCAPTURE_IN_" + msgId, vidChannelList);
			parameter.setCheckinTime(new Timestamp(eventTime.getTime()));
			retObj = this.parkRecordinBiz.checkinProcess(parameter);
		} else {
			ControllerHolderInit.videoCaptureList.put("PARK_VIDCAPTURE_OUT_" + msgId, vidChannelList);
			parameter.setCheckoutTime(new Timestamp(eventTime.getTime()));
			retObj = this.parkRecordoutBiz.checkoutProcess(parameter);
		}
		return retObj;
	}

	/**
	 * Returns null when no door has this controller door id or the door has no channel, and
	 * doorEvent treats that as a non-parking door.
	 */
	private ParkChannel existDoor(Integer doorId) {
		ParkChannel parkChannel = null;
		ParkAccDoor accDoor = dao.findUniqueBy("doorId", doorId);
		if (Validator.isNotNull(accDoor)) {
			parkChannel = accDoor.getParkChannel();
		}
		return parkChannel;
	}

	@Override
	public JSONArray getParkDoorFilterByChannel(String parkAccDoorId) {
		// Selects status-1 doors through the query below, which also admits the door with the
		// given id; parkAccDoorId must parse as an int, otherwise NumberFormatException is thrown.
		String hql = "select pad from ParkAccDoor pad where pad.status = 1 and (pad.parkChannel = null or pad.id = ?)";
		List<ParkAccDoor> parkAccDoors = dao.find(hql, new Object[]{Integer.parseInt(parkAccDoorId)});
		// Each door becomes an object with parkAccDoorId and parkAccDoorName, and an empty result
		// gives an empty array.
		JSONArray fieldJsonArray = new JSONArray();
		for (ParkAccDoor parkAccDoor : parkAccDoors) {
			JSONObject fieldJson = new JSONObject();
			JSONObjectUtil.setToJson(fieldJson, "parkAccDoorId", parkAccDoor.getId());
			JSONObjectUtil.setToJson(fieldJson, "parkAccDoorName", parkAccDoor.getName());
			fieldJsonArray.put(fieldJson);
		}
		return fieldJsonArray;
	}

	@Override
	public int getBeforeLicensedCount() {
		return dao.getBeforeLicensedCount();
	}

	@Override
	public void enableOrDisableDev(Short status, Integer id) {

		ParkAccDoor parkAccDoor = dao.get(id);
		if (parkAccDoor.getStatus() == status)
			return;
		// Only the status changes, and merge writes the loaded entity back.
		parkAccDoor.setStatus(status);
		dao.merge(parkAccDoor);
	}
	/**
	*校验该门禁是否被通道使用
	*/
	public String isUseAccDevice(String accdeviceIds) {
		// The empty string is the 'not in use' answer; otherwise the configured text under
		// park_accDoor_accDeviceIsUsed is returned when Validator accepts the list of doors found
		// for these device ids.
		String ret ="";
		List<ParkAccDoor> parkAccDoors = dao.findIn("deviceId",StringUtil.stringToList(accdeviceIds));
		if(Validator.isNotNull(parkAccDoors)){
			ret = ApplicationContextUtil.getValue("park_accDoor_accDeviceIsUsed");
		}
		return ret;
	}
}
