/*
 * Manages parking channels in one of two modes chosen by the "park.runningMode" property. In
 * "accReader" mode a channel is linked to an access door and video channels; in any other mode it
 * is linked to up to two camera devices, a master and a slave. getById loads those links into
 * request attributes for the edit page, and edit passes the matching request parameters to the biz
 * layer. Both pages also get a checkbox table of five fixed car types, with the ones in the
 * channel's restrictVehicleType string ticked. Other methods render channel and lot names for list
 * cells and relay existence, LPR and open/relieve calls.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkAccDoorBiz;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkVidChannelBiz;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkVidChannel;
import com.zk.park.util.ParkConstUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * @ClassName : ParkChannelAction.java 
 * @Description : 通道
 */
@Controller
@Scope("prototype")
public class ParkChannelAction extends CrudAction<ParkChannel,IParkChannelBiz>{
	/**
	 * Extra services are injected to read devices, car types, doors and video channels alongside
	 * the main channel biz.
	 */
	@Autowired
	private IParkDeviceBiz parkDeviceBiz;
	
	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;
	
	@Autowired
	private IParkAccDoorBiz parkAccDoorBiz;
	
	@Autowired
	private IParkVidChannelBiz parkVidChannelBiz;
	
	/**
	 * Filled from the request through its setter; only edit uses it, in "accReader" mode.
	 */
	private List<ParkVidChannel> parkVidChannelList;
	
	
	
	public String getById() {
		String restrictVehicleType = "";
		if(Validator.isNotNull(id)){
			ParkChannel tempParkChannel = biz.get(id);
			request.setAttribute("editPage", true);
			request.setAttribute("tempParkChannel", tempParkChannel);
			// The mode is read again from properties on each call rather than cached.
			if("accReader".equals(PropertiesUtil.getValue("park.runningMode")))
			{
				// Looks up the one door whose parkChannel.id matches; if there is none,
				// parkAccDoorId is not set.
				ParkAccDoor parkAccDoor = parkAccDoorBiz.findUniqueBy("parkChannel.id", tempParkChannel.getId());
				if(Validator.isNotNull(parkAccDoor)){
					request.setAttribute("parkAccDoorId", parkAccDoor.getId());
				}
				// This local list hides the field of the same name. Each entry becomes
				// tempParkVidChannel0, tempParkVidChannel1, and so on, in the order the finder
				// returns them.
				List<ParkVidChannel> parkVidChannelList = parkVidChannelBiz.findBy("parkChannel.id",tempParkChannel.getId());
				for (int i = 0; i < parkVidChannelList.size(); i++) {
					request.setAttribute("tempParkVidChannel"+i, parkVidChannelList.get(i));
				}
			}else{
				// The master device goes to tempParkDeviceIpc1 and the slave to
				// tempParkDeviceIpc2. If two devices share a priority, the one met later
				// overwrites the earlier.
				Iterator<ParkDevice> ipcIterator = tempParkChannel.getParkDeviceSet().iterator();
				while(ipcIterator.hasNext()){
					ParkDevice parkDevice = ipcIterator.next();
					if(parkDevice.getPriorities().shortValue()==ParkConstUtil.DEVICE_MASTER){
						request.setAttribute("tempParkDeviceIpc1", parkDevice);
					}
					if(parkDevice.getPriorities().shortValue()==ParkConstUtil.DEVICE_SLAVE){
						request.setAttribute("tempParkDeviceIpc2", parkDevice);
					}
				}
			}
			// With no id this stays "", so getVehicleType ticks no boxes.
			restrictVehicleType = tempParkChannel.getRestrictVehicleType();
		}
		
		StringBuffer strBuf = getVehicleType(restrictVehicleType);
		request.setAttribute("restrictVehicleType", strBuf);		
		request.setAttribute("runningMode", PropertiesUtil.getValue("park.runningMode"));		
		return "editPage";
	}
	
	@LogRequest(requestParams = {"entity.name"})
	public String edit() {
		
		// In "accReader" mode the door id, the bound video-channel list and both avoption values
		// are saved. Otherwise each camera's new address is sent with its old address so the biz
		// layer can compare them.
		if("accReader".equals(PropertiesUtil.getValue("park.runningMode")))
		{
			String parkAccDoorId=request.getParameter("parkAccDoorId");
			String parkDeviceIpc1Avoption = request.getParameter("parkDeviceIpc1Avoption");
			String parkDeviceIpc2Avoption = request.getParameter("parkDeviceIpc2Avoption");
			biz.editRunningModeAccDoor(entity, parkAccDoorId, parkVidChannelList, parkDeviceIpc1Avoption, parkDeviceIpc2Avoption);
		}else
		{
			String parkDeviceIpc1Address = request.getParameter("parkDeviceIpc1Address");
			String parkDeviceIpc1AddressOld = request.getParameter("parkDeviceIpc1AddressOld");
			String parkDeviceIpc1Avoption = request.getParameter("parkDeviceIpc1Avoption");
			
			String parkDeviceIpc2Avoption = request.getParameter("parkDeviceIpc2Avoption");
			String parkDeviceIpc2Address = request.getParameter("parkDeviceIpc2Address");
			String parkDeviceIpc2AddressOld = request.getParameter("parkDeviceIpc2AddressOld");
			
			
			biz.edit(entity, parkDeviceIpc1Address, parkDeviceIpc1AddressOld, parkDeviceIpc1Avoption, parkDeviceIpc2Address, parkDeviceIpc2AddressOld, parkDeviceIpc2Avoption);
		}
		writerRetResult(retStr,msgStr);
		return null;
	}
	
	/**
	 * The annotation records the name of each entity listed in the "ids" request parameter.
	 */
	@LogDB(
			items= {
				@LogDBItem(idsNameInReq="ids",
						entityClass="{entityClass}",entityFields="name")
			}
	)
	public String del() {
		biz.del(ids);
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	public String isExist(){
		// Writes the negation of biz.isExist, so the response is true when no matching channel
		// exists.
		isExist = !biz.isExist(entity);
		writerRetResult(isExist);
		return null;
	}
	
	/**
	 * 获取通道名称
	 * @return
	 */
	public String getChannelName(Object channelInId, HttpServletRequest request) {
		// The placeholder is returned when the id is null or no channel is found.
		String channelName = "${park_channel_notExist}";
		if (Validator.isNotNull(channelInId)) {
			ParkChannel parkChannel = biz.get(Integer.parseInt(channelInId.toString()));
			if (Validator.isNotNull(parkChannel)){
				channelName = parkChannel.getName();
			}
		}
		return channelName;
	}

	/**
	 * 通过通道ID找到其所在的停车场名称
	 * @param channelInId
	 * @param request
	 * @return
	 */
	public String getLotNameByChannelId(Object channelInId, HttpServletRequest request){
		String lotName="";
		if(Validator.isNotNull(channelInId)){
			// Follows channel, pavilion, entrance area, parking area and lot in turn, so every
			// link in that chain must be set.
			ParkChannel parkChannel = biz.get(Integer.parseInt(channelInId.toString()));
			if (Validator.isNotNull(parkChannel)) {
				lotName = parkChannel.getParkPavilio().getParkEntranceArea().getParkParkingArea().
						getParkParkingLot().getName();
			}
		}
		return lotName;
	}
	/**
	 * 获取车类别checkbox
	 * @param limitCarType
	 * @return
	 */
	private StringBuffer getVehicleType(String limitCarType){
		// Only these five car-type codes are offered. findIn returns the ones present in the
		// car-type table.
		List codeList = new ArrayList();
		codeList.add("monthA");
		codeList.add("monthB");
		codeList.add("monthC");
		codeList.add("monthD");
		codeList.add("tempA");
		StringBuffer strBuf = new StringBuffer("");
		strBuf.append("<table class='tableStyle channel_sel'>");
		List<ParkCarType> carTypeList = parkCarTypeBiz.findIn("code", codeList);
		if(Validator.isNotNull(carTypeList)){
			int count = 0;
			strBuf.append("<tr>");
			for(ParkCarType carType:carTypeList){
				// Cells are counted per row, and after the third cell the row is closed and a new
				// one opened. For example, five types give rows of three and two; exactly three
				// types leave an empty "<tr></tr>" at the end.
				count++;
				strBuf.append("<td><input id='"+carType.getCode()+"' style='margin-right:5px' type='checkbox' value='"+carType.getCode()+"' name='optBox' ");
				// The check is a substring test on the stored string. A value such as
				// "monthA,tempA" ticks those two boxes.
				if(Validator.isNotNull(limitCarType) && limitCarType.indexOf(carType.getCode())>=0){
					strBuf.append("checked='checked'");
				}
				// The temporary-car label comes from the localized resource. The other labels are
				// the car type's stored name, HTML-escaped.
				if("tempA".equals(carType.getCode())){
					strBuf.append("/><label for='"+carType.getCode()+"'>"+ApplicationContextUtil.getValue("park_carType_type_temporaryCar")+"</label></td >");
				}
				else{
					strBuf.append("/><label for='"+carType.getCode()+"'>"+StringEscapeUtils.escapeHtml(carType.getName())+"</label></td>");
				}
				if(count==3){
					strBuf.append("</tr><tr>");
					count = 0;
				}
			}
			strBuf.append("</tr>");
		}
		strBuf.append("</table>");
		return strBuf;
	}
	/**
	 * 查询车牌识别设备在考勤中是否存在
	 * @return
	 */
	public String lprExistAtt(){
		// With no lprId the biz call is skipped and "false" is written as the message.
		String devId=request.getParameter("lprId");
		boolean ret=false;
		if (Validator.isNotNull(devId)) {
			ret=biz.lprExistInAtt(Integer.valueOf(devId));	
		}
		writerRetResult(retStr, String.valueOf(ret));
		return null;
	}
	
	/**
	 * 常开、常闭、解除
	 * @return
	 */
	public String openRelieve(){
		// Both raw strings go straight to the biz layer, and nothing is written back to the
		// client.
		String openArry=request.getParameter("openArry");
		String relieveArry=request.getParameter("relieveArry");
		
		biz.openRelieve(openArry, relieveArry);
		return null;
	}

	public List<ParkVidChannel> getParkVidChannelList() {
		return parkVidChannelList;
	}

	public void setParkVidChannelList(List<ParkVidChannel> parkVidChannelList) {
		this.parkVidChannelList = parkVidChannelList;
	}

}
