/*
 * Serves the parking-lot screens for entry records. It lists and searches vehicles still in a lot,
 * streams entry photos, and returns JSON, XML or a result code through the inherited printWriter,
 * getPrintWriter, response and writerRetResult. The manual entry actions (manualCorrect, edit,
 * vehicleRecordin, confirm) each fill a fresh ParkProcessParameter from request parameters and
 * hand it to biz.checkinProcess. getRecordinInfo decides which entry channel states may match an
 * outgoing car from the running mode and the state of the channel that reported it.
 */
package com.zk.park.web;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.EnvironmentUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.biz.IParkParkingMeterBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkWorkRecordBiz;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkParkingMeter;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkRecordinAction extends CrudAction<ParkRecordin, IParkRecordinBiz> {

	@Autowired
	private IParkDeviceBiz parkDeviceBiz;
	
	@Autowired
	private IParkChannelBiz parkChannelBiz;
	
	@Autowired
	private IParkParkingAreaBiz parkParkingAreaBiz;

	@Autowired
	private IParkPavilioBiz parkPavilioBiz;

	@Autowired
	private IParkParkingMeterBiz parkParkingMeterBiz;
	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;
	
	@Autowired
	private IParkWorkRecordBiz parkWorkRecordBiz;
	
	@Autowired
	private IParkAccDoorBiz parkAccDoorBiz;
	
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;
	
	/**
	 * Finds entry records in the pavilion's lot that match an outgoing plate and that entered
	 * through channel states allowed for this exit, and prints them as a JSON array.
	 */
	public String getRecordinInfo(){
		List<ParkRecordin> recordinList = new ArrayList<ParkRecordin>();
		Properties appConfig = PropertiesUtil.getProperties();
		// Integer.parseInt throws if park.entryPrecision is missing or not numeric.
		int entryPrecision = Integer.parseInt(appConfig.getProperty("park.entryPrecision"));
		SimpleDateFormat longDateFormat = new SimpleDateFormat(EnvironmentUtil.getSysLongDataFmt());
		String outCarNumber = request.getParameter("outCarNumber");
		// A missing plate is searched as the marker "Empty"; carNumberChange turns that marker
		// back into "".
		if(Validator.isNull(outCarNumber)){
			outCarNumber="Empty";
		}
		List<Short> stateShorts= new ArrayList<Short>();
		String pavilioIp = request.getParameter("pavilioIp");
		// Uses the first pavilion with this IP, and get(0) throws if there is none; the lot id is
		// then reached through its entrance area and parking area.
		ParkPavilio parkPavilio = parkPavilioBiz.findBy("ipAddress", pavilioIp).get(0);
		Integer parkLotId = parkPavilio.getParkEntranceArea().getParkParkingArea().getParkParkingLot().getId();
		String deviceIp = request.getParameter("deviceIp");
		String accDoorId = request.getParameter("accDoorId");
		String runningMode = PropertiesUtil.getValue("park.runningMode");
		// The reporting channel's state is used only when the identifier that fits the running
		// mode is present; otherwise the default pair CART_IN and CENT_PAY applies.
		if(("lprCamera".equals(runningMode) && Validator.isNotNull(deviceIp)) || ("accReader".equals(runningMode) && Validator.isNotNull(accDoorId))){
			ParkChannel parkChannel = null;
			// A device IP wins over an access door id when both are sent.
			if(Validator.isNotNull(deviceIp)){
				parkChannel = parkDeviceBiz.findBy("ipAddress", deviceIp).get(0).getParkChannel();
			}else{
				ParkAccDoor parkAccDoor = parkAccDoorBiz.findUniqueBy("doorId", Integer.parseInt(accDoorId));
				parkChannel = parkAccDoor.getParkChannel();
			}
			// CART_OUT or CENT_EXPORT exits match CART_IN or CENT_PAY entries, a CAR_OUT exit
			// matches CAR_IN entries, and a CAR_IN channel matches CART_IN entries; any other
			// state leaves the list empty.
			if(parkChannel.getState()==ParkConstUtil.CHANNEL_STATE_CART_OUT || parkChannel.getState()==ParkConstUtil.CHANNEL_STATE_CENT_EXPORT){
				stateShorts.add(ParkConstUtil.CHANNEL_STATE_CART_IN);
				stateShorts.add(ParkConstUtil.CHANNEL_STATE_CENT_PAY);
			}else if (parkChannel.getState()==ParkConstUtil.CHANNEL_STATE_CAR_OUT) {
				stateShorts.add(ParkConstUtil.CHANNEL_STATE_CAR_IN);
			}else if (parkChannel.getState()==ParkConstUtil.CHANNEL_STATE_CAR_IN) {
				stateShorts.add(ParkConstUtil.CHANNEL_STATE_CART_IN);
			}
		}else{
			stateShorts.add(ParkConstUtil.CHANNEL_STATE_CART_IN);
			stateShorts.add(ParkConstUtil.CHANNEL_STATE_CENT_PAY);
		}
		recordinList = biz.getRecordinInfo(outCarNumber,entryPrecision,stateShorts,parkLotId);
		JSONArray jsonArray = new JSONArray();
		if(recordinList.size()>0){
			JSONObject retJson = null;
			for (ParkRecordin prc : recordinList) {
				retJson = new JSONObject();
				try {
					String carTypeName = prc.getParkCarType().getName();
					// Jettison's append stores each value inside an array under its key, so the
					// client reads id[0] and not id.
					retJson.append("id", prc.getId());
					retJson.append("photoPathIn", prc.getPhotoPathIn());
					retJson.append("checkInTime", longDateFormat.format(prc.getCheckInTime()));
					retJson.append("registerType", carTypeName);
					ParkChannel parkChannel = parkChannelBiz.get(prc.getChannelInId());
					// When the entry channel no longer exists, the localized park_channel_notExist
					// text is shown in place of its name.
					retJson.append("channel", Validator.isNotNull(parkChannel)?parkChannel.getName():ApplicationContextUtil.getValue("park_channel_notExist"));
                    retJson.append("carNumber", prc.getCarNumber());
					jsonArray.put(retJson);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		}
		// Prints an empty array when nothing matches.
		printWriter(jsonArray);
		return null;
	}

	/**
	 * 手动修正
	 */
	public String manualCorrect() {
		String firCorrectNumber = request.getParameter("firCorrectNumber");
		String secCorrectNumber = request.getParameter("secCorrectNumber");
		// The corrected plate is the two request parts joined in order.
		String correctCarNumber = firCorrectNumber + secCorrectNumber;
		String phoPath = request.getParameter("phoPath");
		String devIp = request.getParameter("devIp");

		ParkDevice parkDevice = parkDeviceBiz.findBy("ipAddress", devIp).get(0);
		
		ParkProcessParameter parameter = new ParkProcessParameter();
		parameter.setLicense(correctCarNumber);
		parameter.setPhotoPath(phoPath);
		parameter.setDevice(parkDevice);
		// The check-in time is the moment of correction, not the capture time, and no
		// manual-release or confirm flag is set.
		parameter.setCheckinTime(new Timestamp(new Date().getTime()));
		biz.checkinProcess(parameter);
		return null;
	}

	/**
	 * 编辑车辆
	 */
	public String edit() {
		String parkPlateNumber = request.getParameter("parkPlateNumber");
		String parkCarProvince = request.getParameter("parkCarProvince");
		
		String carNumber = ParkCommonUtil.getPlateNumber(parkCarProvince,parkPlateNumber);
		String remark = request.getParameter("remark");
		String devIp = request.getParameter("devIp");
		String photoName = request.getParameter("photoName");
		String channelId = request.getParameter("channelId");
		
		// A blank ParkDevice is passed on when the IP lookup gives no list.
		ParkDevice parkDevice = new ParkDevice();
		List<ParkDevice> parkDeviceList = parkDeviceBiz.findBy("ipAddress", devIp);
		if(Validator.isNotNull(parkDeviceList)){
			parkDevice = parkDeviceList.get(0);
		}
		ParkProcessParameter parameter = new ParkProcessParameter();
		parameter.setLicense(carNumber);
		parameter.setPhotoPath(photoName);
		parameter.setDevice(parkDevice);
		parameter.setCheckinTime(new Timestamp(new Date().getTime()));
		// Marks the entry as manually released and confirmed, and pins it to the channel chosen on
		// the page; parseInt throws if channelId is missing.
		parameter.setManualRelease(true);
		parameter.setConfirmFlag(true);
		parameter.setRemark(remark);
		parameter.setParkChannelId(Integer.parseInt(channelId));
		biz.checkinProcess(parameter);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 * PC 临时车入场
	 */
	public String vehicleRecordin() {
		String photoNameTemp = request.getParameter("photoNameTemp");
		String parkCarProvince = request.getParameter("parkCarProvinceTemp");
		String  parkPlateNumber = request.getParameter("parkPlateNumberTemp");
		String carNumber = ParkCommonUtil.getPlateNumber(parkCarProvince,parkPlateNumber);
		String cardNumberTemp = request.getParameter("cardNumberTemp");
		String barCodeTemp = request.getParameter("barCodeTemp");
		String carTypeTemp = request.getParameter("carTypeTemp");
		// The channel id comes from the parameter named channelNameTemp.
		String parkChannelId = request.getParameter("channelNameTemp");
		
		ParkProcessParameter parameter = new ParkProcessParameter();
		parameter.setPhotoPath(photoNameTemp);
		parameter.setParkChannelId(Integer.parseInt(parkChannelId));
		parameter.setLicense(carNumber);
		parameter.setCheckinTime(new Timestamp(System.currentTimeMillis()));
		// A bar code, when present, replaces the card number.
		parameter.setCardNumber(Validator.isNotNull(barCodeTemp)?barCodeTemp:cardNumberTemp);
		parameter.setCarType(carTypeTemp);
		parameter.setManualRelease(true);
		parameter.setConfirmFlag(true);
		biz.checkinProcess(parameter);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 获取在库车辆列表
	 */
	public String getAll() {
		StringBuffer hql = new StringBuffer();
		// Restricts the inherited paged query to records whose status is CAR_STATUS_IN.
		hql.append(" and e.status = '").append(ParkConstUtil.CAR_STATUS_IN).append("' ");

		pager.putConnectHql(hql.toString());
		// Sorts newest check-in first unless the client already chose an order.
		if ("".equals(pager.getOrderBy())) {
			pager.setOrderBy("checkInTime");
			pager.setOrderType("desc");
		}
		return super.getAll();
	}

	/**
	 * Streams the entry photo of a record, found by id or else through the record id stored on a
	 * parking meter. Failures are only logged, leaving the response body empty.
	 */
	public String getRecordinCapture() {
		FileInputStream fStream= null;
		try {
			// Stays 0 if neither parameter yields an id.
			Integer id = new Integer(0);

			String recordinIdStr = request.getParameter("id");
			if(StringUtils.isNotBlank(recordinIdStr)) {
				id = Integer.parseInt(recordinIdStr);
			}else{
				String meterId = request.getParameter("parkParkingMeterId");
				// Waits 200 ms before reading the meter and its recordinId.
				Thread.sleep(200L);
				ParkParkingMeter parkParkingMeter = parkParkingMeterBiz.get(Integer.parseInt(meterId));
				id = parkParkingMeter.getRecordinId();
			}
			if(Validator.isNotNull(id)) {
				ParkRecordin parkRecordin = biz.get(id);

				String firPath = ApplicationContextUtil.getValue("park.photoSavePath");
				String secPath = ApplicationContextUtil.getValue("park.photoFixPath");
				String filePath = parkRecordin.getPhotoPathIn();
				// Joins the two configured folder values with the stored relative photo path.
				String fullPath = firPath + secPath + filePath;
				File file = new File(fullPath);
				// The file is read only when its canonical path lies under the configured photo
				// folder, so a stored path with ".." cannot reach files outside it.
				if (isInsideFolder(new File(firPath + secPath), file) && file.exists()) {
					fStream = new FileInputStream(file);
					int lenght = fStream.available();
					byte[] data = new byte[lenght];
					fStream.read(data);
					response.getOutputStream().write(data);
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing record or an unparsable id, ends here.
			logger.error("exception", e);
		} finally {
			if (fStream != null) {
				try {
					fStream.close();
				} catch (IOException e) {
					logger.error("exception", e);
				}
			}
		}
		return null;
	}

	/**
	 * Canonicalizes both paths, then walks up from the file's parent until one ancestor equals the
	 * base. Example: base /p/photos and file /p/photos/a/b.jpg give /p/photos/a, then /p/photos,
	 * which is true; /p/photos/../x.jpg becomes /p/x.jpg, climbs to /p and then /, and gives
	 * false.
	 */
	private static boolean isInsideFolder(File baseDir, File file) throws IOException {
		File base = baseDir.getCanonicalFile();
		File current = file.getCanonicalFile().getParentFile();
		while (current != null) {
			if (current.equals(base)) {
				return true;
			}
			current = current.getParentFile();
		}
		return false;
	}

	/**
	 * Deletes the entry record named by recordinId and reports the inherited result.
	 */
	public String restoreData() {
		String recordinId = request.getParameter("recordinId");
		ParkRecordin parkRecordin = biz.get(Integer.parseInt(recordinId));
		biz.delete(parkRecordin);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	/**
	 *  车辆确认放行
	 */
	public void confirm(){
		String carNumber = request.getParameter("carNumber");
		String photoPathIn = request.getParameter("photoPathIn");
		String devIp = request.getParameter("devIp");
		// Unlike the other actions, this takes the device through findUniqueBy.
		ParkDevice parkDevice = parkDeviceBiz.findUniqueBy("ipAddress", devIp);
		String accDoorId = request.getParameter("accDoorId");
		
		ParkProcessParameter parameter = new ParkProcessParameter();
		parameter.setLicense(carNumber);
		parameter.setPhotoPath(photoPathIn);
		parameter.setDevice(parkDevice);
		parameter.setCheckinTime(new Timestamp(System.currentTimeMillis()));
		parameter.setConfirmFlag(true);
		// An access door id sets the channel from that door's channel.
		if(Validator.isNotNull(accDoorId)){
			ParkAccDoor accDoor = parkAccDoorBiz.get(Integer.valueOf(accDoorId));
			parameter.setParkChannelId(accDoor.getParkChannel().getId());
		}
		biz.checkinProcess(parameter);
	}

	/**
	 * Undoes the "Empty" marker: null or "Empty" gives "", and anything else gives its toString.
	 */
	public String carNumberChange(Object carNumber, HttpServletRequest request){
		String res = "";
		if(Validator.isNotNull(carNumber)){
			res = carNumber.toString();
			if(carNumber.equals("Empty")){
				res = "";
			}
		}
		return res;
	}
	
	 /**
	  * 根据输入的车牌号查询得到所有类似的车牌号
	  * @throws UnsupportedEncodingException
	  */
	 public void getSearchNumber() throws UnsupportedEncodingException {
		 List<ParkRecordin> recordinList = null;
	     // Decodes the typed fragment as UTF-8 before searching.
	     String carNum = URLDecoder.decode(request.getParameter("carNum"),"UTF-8");
	     String isEditPage = request.getParameter("isEditPage");
	     String sysLaug = ApplicationContextUtil.getValue("system.language");
	     if(Validator.isNotNull(carNum)){
	    	 recordinList = biz.getSearchNumber(carNum);
	     }
	     // The edit page replaces any search result with all records.
	     if(Validator.isNotNull(isEditPage)){
	    	 recordinList = biz.getAll();
	     }
		 if(Validator.isNotNull(recordinList)){
			   response.setContentType("text/xml;charset=utf-8");  
			   response.setHeader("Cache-Control", "no-cache");  
			   StringBuffer result = new StringBuffer();
			   result.append("<complete>");
			   for (ParkRecordin pr : recordinList) {
					// Under zh_CN the first character of the plate, the province prefix, is
					// dropped from each option.
					if (sysLaug.equals("zh_CN")) {
						// Plates are XML-escaped so they cannot break the option markup.
						String shortNumber = StringEscapeUtils.escapeXml(pr.getCarNumber().substring(1));
						result.append("<option value=\"" + shortNumber + "\">"+ shortNumber + "</option>");
					}else{
						String fullNumber = StringEscapeUtils.escapeXml(pr.getCarNumber());
						result.append("<option value=\"" + fullNumber + "\">"+ fullNumber + "</option>");
					}
			   }
			   result.append("</complete>");
			   getPrintWriter().write(result.toString());
		 }
	 }

	/**
	 * Puts the record id in a request attribute for the showPage view.
	 */
	public String getPhotoPathIn(){
		String recordInId = request.getParameter("id");
		request.setAttribute("recordInId", recordInId);
		return "showPage";
	}

	public String backDataByRecordin(){
		String cardNumber = request.getParameter("cardNumber");
		// Looks for the one in-lot record holding this card.
		ParkRecordin parkRecordin = biz.findUniqueByProperties(new String[]{"cardNumber","status"},
				new Object[]{cardNumber,ParkConstUtil.CAR_STATUS_IN});
		JSONObject jsonObject =null;
		if(Validator.isNotNull(parkRecordin)){
			jsonObject = new JSONObject();
			//车牌省份简称与号码
			String carArea =parkRecordin.getCarNumber().substring(0,1);
				String plateNumber = parkRecordin.getCarNumber().substring(1,parkRecordin.getCarNumber().length());
			JSONObjectUtil.setToJson(jsonObject, "carArea", carArea);
			JSONObjectUtil.setToJson(jsonObject, "plateNumber", plateNumber);
			JSONObjectUtil.setToJson(jsonObject, "carType", parkRecordin.getParkCarType().getCode());
		}
		// jsonObject stays null when no record matches.
		printWriter(jsonObject);
		return null;
	}
	
	/**
	 * 判断该卡号是否存在指定通道状态的在场记录
	 */
	public String isExistPass(){
		boolean isExistPass = false;
		String cardNumber = request.getParameter("cardNumber");
		String channelState = request.getParameter("channelState");
		// Short.parseShort throws if channelState is missing or not numeric.
		ParkRecordin parkRecordin = biz.findUniqueByProperties(new String[]{"cardNumber","status","channelState"},
				new Object[]{cardNumber,ParkConstUtil.CAR_STATUS_IN,Short.parseShort(channelState)});
		if(Validator.isNotNull(parkRecordin)){
			isExistPass=true;
		}
		printWriter(isExistPass);
		return null;
	}
	
public void validAuthorization(){
		
		String parkChannelId = request.getParameter("parkChannelId");
		ParkChannel parkChannel = parkChannelBiz.get(Integer.parseInt(parkChannelId));
		// Only on failure are retStr and msgStr replaced with the no-permission code and text;
		// otherwise the inherited values are written unchanged.
		if(!biz.checkAuthArea("tempA",parkChannel,null)){
			retStr = "noPermissions";
			msgStr = ApplicationContextUtil.getValue("park_recordin_tempCar_noPermissions");
		}
		writerRetResult(retStr, msgStr);
	}
}
