/*
 * Receives JSON replies over a WebSocket and stores each one in Redis under a prefix plus its
 * MsgId, where other code can read it. onMessage copies Ret and OpType into a new object, then
 * chooses the prefix and the form of Data. OnPlateInfo data is decoded from Base64, the other
 * device callbacks keep their Data object, and all remaining replies go under the generic
 * message-id prefix. Every stored entry expires after 1200 seconds.
 */
package com.zk.park.util;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.util.B64;
import com.zk.common.util.Validator;

import javax.websocket.ClientEndpoint;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

@ClientEndpoint
public class ParkWebSocketClient {
	
	private final Logger loger = Logger.getLogger(ParkWebSocketClient.class);
	/**
	 * Overwritten before each use in onMessage, so its value between messages carries no meaning.
	 */
	private String key = "";
	
	@OnOpen
	public void onOpen(Session session){
		loger.info(("ParkWebSocketClient Connection=========: " + session.getBasicRemote()));
	}
	
	@OnMessage
	public void onMessage(String message){
		try {
			JSONObject json = new JSONObject(message);
			JSONObject msgJson = new JSONObject();
			// getString throws JSONException when MsgId, Ret or OpType is missing, and the catch
			// below then only prints the trace, so nothing is stored.
			String msgId = json.getString("MsgId");
			String ret = json.getString("Ret");
			String opType = json.getString("OpType");
			
			JSONObjectUtil.setToJson(msgJson, "Ret", ret);
			JSONObjectUtil.setToJson(msgJson, "OpType", opType);
			
			// && binds tighter than ||, so the three callbacks take this branch only when Ret is
			// 0, while OpenDevice takes it whatever Ret is. For example, OnPlateInfo with Ret 1
			// goes to the else branch.
			if((opType.equals("OnPlateInfo") || opType.equals("OnCommonNotify") || opType.equals("OnDeviceFound"))
					&& Integer.valueOf(ret) == 0 || opType.equals("OpenDevice")){
				
				JSONObject dataObj = null;
				
				if(opType.equals("OnPlateInfo")){
					key = ParkConstUtil.PARK_WSCALLBACK_1;
					String dataStr = json.getString("Data");
					loger.info("license===="+B64.getFromBase64(dataStr));
					dataObj = new JSONObject(B64.getFromBase64(dataStr));
				}else{
					key = ParkConstUtil.PARK_WSCALLBACK_2;
					dataObj = json.getJSONObject("Data");
				}

				JSONObjectUtil.setToJson(msgJson, "Data", dataObj);
				// A later reply with the same prefix and MsgId replaces this entry. The expiry is
				// set after the write, so it counts 1200 seconds from this message.
				ParkRedisUtil.setJson(key+msgId, msgJson);
				ParkRedisUtil.expire(key+msgId, 1200);
			}
			else{
				// optString gives an empty string when Data is absent. When Data is present but is
				// not an object, optJSONObject returns null, and that null is what gets passed to
				// setToJson.
				if(Validator.isNotNull(json.optString("Data"))){
					JSONObject dataObj = json.optJSONObject("Data");
					JSONObjectUtil.setToJson(msgJson, "Data", dataObj);
				}else{
					JSONObjectUtil.setToJson(msgJson, "Data", "");
				}
				ParkRedisUtil.setJson(ParkConstUtil.PARK_WSMSGID+msgId, msgJson);
				ParkRedisUtil.expire(ParkConstUtil.PARK_WSMSGID+msgId, 1200);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	@OnError
	public void onError(Throwable t){
		loger.info("=======ParkWebSocketClient Connect Error!=====");
		t.printStackTrace();
	}
}
