/*
 * Builds, for a chosen pavilion, the JSON that its client uses to control channels. It loads the
 * pavilion by id and takes its IP address. Then, depending on "park.runningMode", it fetches
 * either the video channels or the camera devices linked to that IP. Each fetched row holds a
 * device or video channel at index 0 and its channel at index 1, and becomes one entry in
 * devInfoList together with the channel's id, name and state. The result also carries the client
 * IP and a fixed pavilion-client flag.
 */
package com.zk.park.web;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.BaseAction;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkVidChannelBiz;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkVidChannel;
import com.zk.park.util.ParkConstUtil;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 功能：通道控制
 */

@Controller
@Scope("prototype")//spring容器会为每个请求创建一个bean
public class ParkControlManagerAction extends BaseAction{

	
	@Autowired
	private IParkPavilioBiz parkPavilioBiz;
	
	@Autowired
	private IParkVidChannelBiz parkVidChannelBiz;
	
	/**
	 * 获取岗亭下的设备及通道参数并返回到前台
	 * @return
	 */
	public String getPavilioParameter(){
		
		// When pavilioId is missing, nothing is written and null is returned.
		String pavilioIdStr = request.getParameter("pavilioId");//获取页面中选中的<岗亭>的id
		JSONObject clientParameter = new JSONObject();//用于存放最终返回到前台的数据信息
		
		if(Validator.isNotNull(pavilioIdStr)){
			
			try{
				//将返回的数据封装成JSONObject
				Integer pavilioId = Integer.parseInt(pavilioIdStr);

				// A non-numeric id makes parseInt throw NumberFormatException, which the
				// JSONException handler below does not catch.
				ParkPavilio parkPavilio = parkPavilioBiz.get(pavilioId);//根据前台返回的岗亭的id编号找到该岗亭的对象

				String clientIP = parkPavilio.getIpAddress();//根据岗亭的id值找到岗亭IP地址

				// The "ret" value is always this constant, whatever the lookup finds.
				Short  isClient = ParkConstUtil.IS_PAVILIO_CLIENT;//岗亭客户端标识

				JSONArray devInfoAry = new JSONArray();   //设备相关信息列表
				List<ParkVidChannel> parkVidChannels = null;//按照岗亭地址，match所有的通道
				List<ParkDevice> devList = null;		//获取同一岗亭下的摄像机集合
				//组合ParkVidChannel对象与ParkDevice对象
				List<Object> objList = new ArrayList<Object>();
				// "accReader" mode lists video channels by pavilion IP; any other mode lists
				// camera devices by that IP.
				if(("accReader").equals(PropertiesUtil.getValue("park.runningMode")))
				{
					parkVidChannels = parkVidChannelBiz.getVidChannelByParkPavilio(clientIP);//获取同一岗亭下的视频通道集合
					for(int i = 0;i<parkVidChannels.size();i++)
					{
						objList.add(parkVidChannels.get(i));				 
					}
				}
				else
				{
					devList = parkPavilioBiz.getParkDeviceByParkPavilio(clientIP);//获取同一岗亭下的摄像机集合
					for(int i = 0;i<devList.size();i++)
					{
						objList.add(devList.get(i));				 
					}
				}
				
				
				if (Validator.isNotNull(objList)) {
					for(Object obj:objList)
					{
						// Each element is cast to Object[], so both biz methods must return rows
						// of [device or video channel, channel] whatever their declared element
						// type.
						Object row[]=(Object[]) obj;
						ParkChannel channel = (ParkChannel)row[1];
						
						JSONObject json = new JSONObject();
						if(("accReader").equals(PropertiesUtil.getValue("park.runningMode")))
						{
							ParkVidChannel vidChannel = (ParkVidChannel)row[0];//取出视频通道对象
							
							JSONObjectUtil.setToJson(json,"avoption", vidChannel.getAvoption());
							JSONObjectUtil.setToJson(json, "vidChannelId", vidChannel.getVidChannelId());
						}
						else
						{
							ParkDevice dev = (ParkDevice)row[0];//取出设备对象
							JSONObjectUtil.setToJson(json, "ip", dev.getIpAddress());//设置IP地址
							JSONObjectUtil.setToJson(json, "port", dev.getPort());//设置端口地址
							JSONObjectUtil.setToJson(json, "avoption", dev.getAvoption());
							JSONObjectUtil.setToJson(json, "priorities", dev.getPriorities());//设置优先级
							JSONObjectUtil.setToJson(json, "vendorsType", dev.getVendorsType());//设置摄像机类型
							// Camera login name and password come from properties and are the same
							// for every device.
							JSONObjectUtil.setToJson(json, "userName", PropertiesUtil.getValue("park.lprUserName"));//设置摄像机登陆用户名
							JSONObjectUtil.setToJson(json, "pwd", PropertiesUtil.getValue("park.lprPWd"));//设置摄像机登陆密码
	
						}	
	
						JSONObjectUtil.setToJson(json, "channelId", channel.getId());//设置通道ID
						JSONObjectUtil.setToJson(json, "channelName", channel.getName());//设置通道名称
						JSONObjectUtil.setToJson(json, "channelState", channel.getState());//设置通道状态
						// "handle" is always sent as an empty string.
						JSONObjectUtil.setToJson(json, "handle", "");//设置控制
						devInfoAry.put(json);
		            }
					
				}
				// A JSONException is only logged, and the partly built object is still written
				// below.
				clientParameter.put("clientIp", clientIP);
		        clientParameter.put("devInfoList", devInfoAry);
		        clientParameter.put("ret", isClient);
			}catch(JSONException e){
				logger.error(e);
			}
	       printWriter(clientParameter);
		}
		return null;
	}
}
