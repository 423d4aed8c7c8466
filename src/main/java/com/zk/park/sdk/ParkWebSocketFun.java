/*
 * Builds JSON command messages and sends them as text frames over one WebSocket session held in a
 * static field. The first getInstance call fetches the Spring bean and binds the session passed to
 * it. Each command method then locks the bean, checks that the session is open, builds the message
 * and sends it. The message is usually a ParkCommonUtil.getBaseJson object with a Data object of
 * device handles or parameters. Most methods return the message's MsgId, or "-1" when the session
 * is closed or any step throws; failures are logged and never rethrown, and no replies are read
 * here.
 */
package com.zk.park.sdk;

import com.zk.base.util.BaseFileUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.park.util.ParkCommonUtil;

import java.util.Base64;

import javax.websocket.Session;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class ParkWebSocketFun {
	private final Logger loger = Logger.getLogger(ParkWebSocketFun.class);

	/**
	 * Cached bean; it is null until the first getInstance call or until setWebSocketFun sets it.
	 */
	private static ParkWebSocketFun webSocketFun = null;
	/**
	 * Shared by every caller. getInstance assigns it only on the call that finds webSocketFun
	 * null, and each command method dereferences it, so that call must come before any command is
	 * sent.
	 */
	public static Session session;

	/**
	 * Synchronized on the class, so concurrent first calls fetch the bean and bind the session
	 * only once. Once the bean is cached, later calls ignore their wsSession argument.
	 */
	public static synchronized ParkWebSocketFun getInstance(Session wsSession) {
		if (webSocketFun == null) {
			webSocketFun = ApplicationContextUtil.getBean(ParkWebSocketFun.class);
			session=wsSession;
		}
		return webSocketFun;
	}
	/**
	 * 获取服务器系统信息
	 * */
	public void getSysInfo() {
		// Locking on the bean serializes all command methods, so two of them never send on the
		// session at the same time.
		synchronized (this) {
			// A closed session skips the send silently; this method has no return value to report
			// that.
			if (session.isOpen()) {
				try {
					JSONObject json = new JSONObject();
					// Built directly instead of through getBaseJson, so this message carries no
					// MsgId and nothing is returned.
					json.put("CMD", "ZKWebSvrInfo");
					session.getBasicRemote().sendText(json.toString());
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
		}
	}
	/**
	 * 设置参数
	 * @param setParam 照片保存路径(photoSavePath)等
	 * @return 消息id
	 */
	public String setParameter(String setParam) {
		synchronized (this) {
			// Stays "-1" if the session is closed or anything below throws.
			String ret = "-1";
			if (session.isOpen()) {
				try {
					String firPath = ApplicationContextUtil.getValue("park.photoSavePath");
					String secPath = ApplicationContextUtil.getValue("park.photoFixPath");
					// Drops the last character of the fixed path: photoSavePath "/data/" plus
					// photoFixPath "park/" gives "/data/park". An empty photoFixPath makes
					// substring throw, which is caught, so nothing is sent and "-1" is returned.
					String fullDire = firPath+secPath.substring(0, secPath.length()-1);
					// The directory is created locally before its path is sent as PicFilePath.
					BaseFileUtil.createDir(fullDire);
					JSONObject jsonInfo;
					
					JSONObject data = new JSONObject();
					jsonInfo = ParkCommonUtil.getBaseJson("SetParamInfo");

					String devCount = PropertiesUtil.getValue("park.HandIdMaxCount");
					String countryCode = PropertiesUtil.getValue("park.countryCode");
					String benableImage="1";
					// Passing "photoSavePath" sends DevCount and BenableImage as "-1" instead of
					// the configured count and "1". Any other value, null included, keeps the
					// configured count and "1".
					if("photoSavePath".equals(setParam))
					{
						devCount = "-1";
						benableImage = "-1";
					}
					data.put("DevCount", devCount);
					
					data.put("PicFilePath",	fullDire)
						.put("BenableImage", benableImage)
						.put("CountryCode", countryCode);
					
					jsonInfo.put("Data", data);
					session.getBasicRemote().sendText(jsonInfo.toString());
					// Read after sending, so if getBaseJson supplied no MsgId the message has
					// already gone out, getString throws, and "-1" is returned.
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	/**
	 * 获取参数
	 */
	public void getParameter() {
		synchronized (this) {
			if (session.isOpen()) {				
				try {	
					// Sleeps 30 ms while holding the lock, so consecutive commands from this bean
					// are at least that far apart. An interrupt is caught and logged, and the
					// message is not sent.
					Thread.sleep(30);
					
					JSONObject jsonInfo;
					jsonInfo = ParkCommonUtil.getBaseJson("GetParamInfo");
					
					session.getBasicRemote().sendText(jsonInfo.toString());
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
		}
	}

	/**
	 * 开始扫描设备
	 * @return 消息id
	 */
	public String startFindDevice() {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);
					JSONObject data = new JSONObject();
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("StartFindDevice");
				
					// StartFindDevice and StopFindDevice both carry an empty Data object.
					jsonInfo.put("Data", data);
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	/**
	 * 停止扫描设备
	 * @return 消息id
	 */
	public String stopFindDevice() {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);
					
					JSONObject data = new JSONObject();
					JSONObject jsonInfo= ParkCommonUtil.getBaseJson("StopFindDevice");
					
					jsonInfo.put("Data", data);
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	/**
	 * 打开连接设备
	 */
	public void deviceOpen(JSONObject devObj) {
		synchronized (this) {
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);

					// Sends the caller's JSON unchanged: no base fields are added and no MsgId is
					// read, so the caller must supply the complete message.
					session.getBasicRemote().sendText(devObj.toString());
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
		}
	}
	
	/**
	 * 断开连接设备
	 * @return 消息id
	 */
	public String deviceClose(long handle) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);

					JSONObject data = new JSONObject();
					data.put("Handle", handle);
					
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("CloseDevice");				
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	/**
	 * 设置日期
	 * @param handle 连接句柄
	 * @param newTime 系统当前日期时间
	 * @return 消息id
	 */
	public String setDateTime(long handle,String newTime) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);

					JSONObject data = new JSONObject();
					// DTInfo is passed through as the caller's string, and its format is not
					// checked here.
					data.put("Handle", handle).put("DTInfo", newTime);
					
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("SetDateTime");				
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	/**
	 * 判断设备是否打开
	 */
	public String isDeviceConnected(long handle) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {
					Thread.sleep(30);
					
					JSONObject data = new JSONObject();
					data.put("Handle", handle);
					
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("IsDeviceConnected");
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	

	/**
	 * 保存抓拍里图像到文件
	 */
	public String saveSnapImage(long handle,String filePathName) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);

					JSONObject data = new JSONObject();
					data.put("Handle", handle).put("FilePathName",filePathName);					
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("SaveSnapImageToJpeg");			
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	/**
	 * 控制道闸 闸口控制，闸口控制继电器，抬杠控制
	 * @param handle 设备句柄
	 * @param chnId 通道id
	 * @return 消息id
	 */
	public String openChannelGate(long handle,int chnId) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);

					JSONObject data = new JSONObject();
					// NDuration is read from configuration on each call and sent as a string, not
					// a number.
					String nDuration=  PropertiesUtil.getValue("park.openChannel");
					data.put("Handle", handle).put("ChnId", chnId).put("NDuration", nDuration);					
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("SetIOOutputAuto");	
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) { 
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}

	/**
	 * 通讯口连接
	 * @param handle 设备句柄
	 * @return 消息id
	 */
	public String serialStart(long handle) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);

					JSONObject data = new JSONObject();
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("SerialStart");
					
					// The serial port is always "0"; only the device handle varies.
					data.put("Handle", handle).put("SerialPort", "0");
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	/**
	 * 通讯口发送数据
	 * @param Serialhandle 通讯口句柄
	 * @param pData 发送的数据
	 * @return 消息id
	 */
	public String serialSend(long Serialhandle, byte[] pData) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);

					JSONObject data = new JSONObject();
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("SerialSend");
					
					// The regex strips any line breaks (and any '*') so the payload is one line.
					String base64Str = Base64.getEncoder().encodeToString(pData);
					base64Str = base64Str.replaceAll("[\\s*\r\n]", "");
					
					// The inner Data key holds the Base64 text and is separate from the outer Data
					// object. SizeData counts Base64 characters, not input bytes: 3 bytes encode
					// to 4 characters and 5 bytes pad to 8, so a 5-byte pData gives SizeData 8.
					data.put("Serialhandle", Serialhandle)
						.put("Data", base64Str)
						.put("SizeData", base64Str.length());
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	/**
	 * 通讯口停止发送数据
	 * @param Serialhandle 通讯口句柄
	 * @return 消息id
	 */
	public String serialStopSend(long Serialhandle) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);

					JSONObject data = new JSONObject();
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("SerialStop");
					
					data.put("Serialhandle", Serialhandle);
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	
	/**
	 * 下发导入黑白名单
	 * @param handle 设备句柄
	 * @param listType 下发类型
	 * @param pPlateList 车牌列表数据
	 * @param count 车牌数量
	 * @return 消息id
	 */
	public String sendBlackWhiteToDev(long handle,int listType,byte[] pPlateList,int count) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {							
					Thread.sleep(30);

					JSONObject data = new JSONObject();
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("ImportPlateList");
					
					String base64Str = Base64.getEncoder().encodeToString(pPlateList);
					base64Str = base64Str.replaceAll("[\\s*\r\n]", "");
					
					// Count is sent exactly as the caller gives it and is not derived from the
					// length of pPlateList. The list travels Base64-encoded under PlateList.
					data.put("Handle", handle).put("t", listType)
						.put("PlateList", base64Str).put("Count", count);		
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
	
	/**
	 * 请求导出设备中的车牌列表
	 */
	public String ExportPlateList(long handle) {
		synchronized (this) {
			String ret = "-1";
			if (session.isOpen()) {				
				try {
					Thread.sleep(30);
					
					JSONObject data = new JSONObject();
					JSONObject jsonInfo = ParkCommonUtil.getBaseJson("ExportPlateList");
					
					data.put("Handle", handle);
					jsonInfo.put("Data", data);
					
					session.getBasicRemote().sendText(jsonInfo.toString());
					ret = jsonInfo.getString("MsgId");
				} catch (Exception exception) {
					loger.error("Session : " + session.getId() +" exception : "+ exception.getMessage(), exception);
				}
			}
			return ret;
		}
	}
		
	/**
	 * Replaces the cached bean without touching the static session. Setting null makes the next
	 * getInstance fetch the bean again and bind that call's session.
	 */
	public static void setWebSocketFun(ParkWebSocketFun webSocketFun) {
		ParkWebSocketFun.webSocketFun = webSocketFun;
	}	
}
