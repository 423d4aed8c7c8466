/*
 * Wraps the native plate-recognition client ZKLPRClientService in a Spring-managed singleton.
 * getInstance fetches the bean, registers its callback, passes the configured hand-id limit and
 * initializes the library. Devices are then opened with the settings from setParameter and
 * controlled by handle, with many methods passing straight through to native calls. The inner
 * callback handles native events: unknown discovered devices are pushed to the charging web
 * socket, and online/offline notices update the device entry in Redis and
 * ControllerHolderInit.allDeviceMap. Plate results from enabled devices are decoded, their photo
 * is saved to disk, and the result is routed to the device service.
 */
package com.zk.park.sdk;

import com.zk.base.util.BaseFileUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.GsonUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.park.bean.CheckOutInfo;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.entity.ParkDevice;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.jni.ZKLPRClientService;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkRedisUtil;
import com.zk.park.web.ParkChargingWebSocket;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ParkNetlibSDK {
	private static Logger logger = Logger.getLogger(ParkNetlibSDK.class);
	/**
	 * Handed to the native library in getInstance; its handlers reach this bean's services and the
	 * cheOutInfo field.
	 */
	VZLPRC_PLATE_INFO_CALLBACK plateCallBack = new VZLPRC_PLATE_INFO_CALLBACK();
	/**
	 * Both the bean reference and initSdk are static and shared. initSdk holds the Initialize
	 * result, with -1 meaning not initialized.
	 */
	private static ParkNetlibSDK instance = null;
	private static int initSdk = -1;
	/**
	 * Handle of the device opened by deviceOpen. It stays unchanged if the connection settings
	 * fail to parse.
	 */
	private long hcommpro = 0;
	private JSONObject devCommInfo;
	//检测到设备信息
	private CheckOutInfo cheOutInfo;
	/**
	 * Notify code checked in OnCommonNotify; any other code is treated as offline.
	 */
	private static final int VZ_LPRC_ONLINE = 3;//联机
	
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
	
	@Autowired
	private IParkDeviceBiz parkDeviceBiz;
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;
	@Autowired
	private IParkRecordoutBiz parkRecordoutBiz;
	@Autowired
	private IParkChannelBiz parkChannelBiz;
	@Autowired
	private IParkPavilioBiz parkPavilioBiz;
	/**
	 * 初始化参数
	 * @param devCommInfo
	 */
	public void setParameter(JSONObject devCommInfo){
		this.devCommInfo = devCommInfo;
		// Clearing the handle means deviceOpen must run again before a valid handle is available
		// here.
		hcommpro = 0;
	}
	
	public static ParkNetlibSDK getInstance(){
		// The first caller fetches the Spring bean and sets up the native library; later calls
		// return the cached bean.
		if(instance == null){
			instance = ApplicationContextUtil.getBean(ParkNetlibSDK.class);
			ZKLPRClientService.SetCallback(instance.plateCallBack);
			LprCommParam lprCommparam = new LprCommParam();
			// park.HandIdMaxCount must parse as an integer. It is packed into four big-endian
			// bytes by LprCommParam before SetPramater.
			lprCommparam.HandIdMaxCount = Integer.valueOf(PropertiesUtil.getValue("park.HandIdMaxCount"));
			byte[] buf = new byte[4];
			lprCommparam.Packet(buf);
			ZKLPRClientService.SetPramater(buf);
			// deInitSDK treats a result of 0 as a successful initialization.
			initSdk = ZKLPRClientService.Initialize();
		}
		return instance;
	}
	
	/**
	 * 释放SDK
	 * @return true - 释放成功，false - 释放失败
	 */
	public boolean deInitSDK(){
		// Only a successful Initialize is undone. The flag is reset first, so a second call
		// returns false.
		if(initSdk == 0){
			initSdk = -1;
			ZKLPRClientService.Finalize();
			return true;
		}
		return false;
	}
	
	/**
	 * 连接设备
	 * @return 设备句柄
	 */
	public long deviceOpen(){
		try {
			// Reads vendorsType, ipAddr, port, userName and passWd from devCommInfo. A missing key
			// or non-numeric port is logged, and the previous hcommpro value is returned.
			hcommpro = ZKLPRClientService.OpenDevice(devCommInfo.getString("vendorsType"), devCommInfo.getString("ipAddr"), Integer.valueOf(devCommInfo.getString("port")), devCommInfo.getString("userName"), devCommInfo.getString("passWd"));
		} catch (NumberFormatException e) {
			logger.error("deviceOpen Exception:",e);
		} catch (JSONException e) {
			logger.error("deviceOpen Exception:",e);
		}
		return hcommpro;
	}
	
	/**
	 * 断开设备连接
	 * @param hcommpro
	 * @return true - 断开连接成功，false - 断开连接失败
	 */
	public boolean deviceClose(long hcommpro){
		int ret = ZKLPRClientService.CloseDevice(hcommpro);
		// Native code 0 gives true; any other value gives false.
		return ret==0?true:false;
	}
	
	public int deviceCloseByIp(String ipAddr){
		return ZKLPRClientService.CloseDeviceByIP(ipAddr);
	}
	
	public int isDeviceConnected(long hcommpro){
		return ZKLPRClientService.IsDeviceConnected(hcommpro);
	}
	
	public int startFindDevice(){
		return ZKLPRClientService.StartFindDevice();
	}
	
	public void stopFindDevice(){
		ZKLPRClientService.StopFindDevice();
	}
	
	public int setDateTime(long hcommpro,String newTime){
		return ZKLPRClientService.SetDateTime(hcommpro, newTime);
	}

	/**
	 *  控制识别设备开闸输出，开闸持续时间取自配置 park.openChannel
	 * @param hcommpro
	 * @param chnId
	 * @return
	 */
	public int openChannelGate(long hcommpro,int chnId){
		String nDuration = PropertiesUtil.getValue("park.openChannel");
		// The open duration is read from park.openChannel on each call and must parse as an
		// integer.
		return ZKLPRClientService.SetIOOutputAuto(hcommpro, chnId,Integer.valueOf(nDuration));
	}
	
	public int getPlateInfo(long hcommpro){
		return ZKLPRClientService.SetPlateInfo(hcommpro, 1);
	}
	
	public long serialStart(long hcommpro,int nSerialPort){
		return ZKLPRClientService.SerialStart(hcommpro, nSerialPort);
	}
	
	public int serialStop(long Serialhandle){
		return ZKLPRClientService.SerialStop(Serialhandle);
	}
	
	public int serialSend(long Serialhandle, byte[] pData, int dataSize){
		return ZKLPRClientService.SerialSend(Serialhandle, pData, dataSize);
	}
	
	public int sendBlackWhiteToDev(long hcommpro,int listType,byte[] pPlateList,int count){
		return ZKLPRClientService.ImportPlateList(hcommpro, listType, pPlateList, count);
	}
	
	public int ExportPlateList(long hcommpro,int listType,byte[] pPlateList,int[] count){
		return ZKLPRClientService.ExportPlateList(hcommpro,listType, pPlateList,count);
	}
	
	public int saveSnapImageToJpeg(long hcommpro,String filePathName){
		return ZKLPRClientService.SaveSnapImageToJpeg(hcommpro, filePathName);
	}

	public class VZLPRC_PLATE_INFO_CALLBACK implements ZKLPRClientService.CBInterface{
		@Override
		public void OnDeviceFound(String vendorsType, String devName, String ipAddr, int port1, int port2, String sn) {
			// Looks devices up by both serial and IP, so only devices not yet stored are
			// announced.
			List<ParkDevice> parkDeviceList = parkDeviceBiz.getDeviceBySnAndIP(sn, ipAddr);
			if(Validator.isNull(parkDeviceList) || parkDeviceList.size()==0){
				// cheOutInfo is an instance field, replaced for every announcement.
				cheOutInfo = new CheckOutInfo();
				cheOutInfo.setMsgType("search");
				cheOutInfo.setDevName(devName);
				cheOutInfo.setVendorsType(vendorsType);
				Map<String, String> vendorsTypeMap = dictionary.getDictionarysMap().get("vendorList");
				// The message is the localized text of the vendorList dictionary entry for
				// vendorsType.
				cheOutInfo.setMsgInfo(PageUtil.i18n(vendorsTypeMap.get(vendorsType)));
				cheOutInfo.setIpAddress(ipAddr);
				cheOutInfo.setPort(port1);
				cheOutInfo.setSn(sn);
				ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
			}
		}
		
		//检测到设备连接断开信息,判断是上线还是离线
		@Override
		public void OnCommonNotify(long handle, int eNotify, String detail) {
			try {
				// Device entries in Redis are keyed by the native handle; for example, handle
				// 12345 gives PARK_DEV_INFO_12345.
				String devInfoKey = "PARK_DEV_INFO_" + handle;
				if(ParkRedisUtil.exists(devInfoKey)){
					JSONObject devObj = ParkRedisUtil.getJson(devInfoKey);
					// Notices for unknown or disabled devices are ignored.
					if(devObj.getString("enabled").equals("enable")){
						String devState = eNotify==VZ_LPRC_ONLINE?"onLine":"offLine";
						devObj.put("state", devState);
						ParkRedisUtil.setJson(devInfoKey, devObj);
						// The in-memory map, keyed by IP address, gets the same object so it
						// matches Redis.
						ControllerHolderInit.allDeviceMap.put(devObj.getString("ipAddr"),devObj);
						if(devState.equals("offLine")){
							// An offline device's handle is closed as soon as the notice arrives.
							deviceClose(handle);
						}
					}
				}
			} catch (JSONException e) {
				logger.error("OnCommonNotify JSONException error : ",e);
			}
		}
		
		//检测到车牌信息
		@Override
		public int OnPlateInfo(long handle, long pResult, int NumPlates, int eResultType,long imgFull, long imgPlateClip) {
			int ret = 0;
			try {
				// Realtime results are skipped; only other result types from enabled devices are
				// processed.
				int type = VZ_LPRC_RESULT_TYPE.VZ_LPRC_RESULT_REALTIME.ordinal();
				if(eResultType != type && getDeviceStatus(handle)){//检测设备为启用状态 
					//获取车牌信息
					byte [] plateInfo = new byte[(int) pResult];
					ret = ZKLPRClientService.GetPlateInfo(handle, 1, plateInfo);
					
					PlateResult plateResult = null;
					ZK_PlateResult IPCPlateResult = null;
					ZK_PlateResultAlpr alpr2100 = null;
					String license = "";
					String photoName = "";
					//车牌牌照信息，按结果长度区分结构
					if(pResult>=168 && pResult < 180){
						plateResult = new PlateResult();
						plateResult.unPacket(plateInfo);
						license = new String(plateResult.license,"GB2312").trim();
						photoName= plateResult.struBDTime.bdt_year+plateResult.struBDTime.bdt_mon+plateResult.struBDTime.bdt_mday+
								plateResult.struBDTime.bdt_hour+plateResult.struBDTime.bdt_min+plateResult.struBDTime.bdt_sec+"_"+license+".jpg";
					}else if(pResult < 150){
						IPCPlateResult = new ZK_PlateResult();
						IPCPlateResult.unPacket(plateInfo);
						license = new String(IPCPlateResult.plate_number,"GB2312").trim();
						photoName= IPCPlateResult.cur_time+"_"+license+".jpg";
					}else if(pResult > 200){
						alpr2100 = new ZK_PlateResultAlpr();
						alpr2100.unPacket(plateInfo);
						license = new String(alpr2100.plate.szLicense,"GB2312").trim();
						photoName= alpr2100.szTime+"_"+license+".jpg";
					}
					logger.info("eResultType="+eResultType+" license="+license+"--"+handle);
					//车牌照片信息保存为图片
					byte [] imageData = new byte[(int) imgFull];
					ret = ZKLPRClientService.GetPlateInfo(handle, 2, imageData);
					//获取车牌图片保存目录
					String headDire = PropertiesUtil.getValue("park.photoSavePath");
					String secondDire = PropertiesUtil.getValue("park.photoFixPath");
					String dateDire = ParkCommonUtil.getDate();
					// Photos go under photoSavePath, then photoFixPath, then the date from
					// ParkCommonUtil.getDate, and the directory is created if needed.
					String fullDire = headDire + secondDire + dateDire;
					BaseFileUtil.createDir(fullDire);
					//将照片保存至硬盘
					String path = fullDire+"\\"+photoName;
					ret = ZKLPRClientService.ImageSaveToJpeg(handle, imageData, path, 100);
					//做业务处理
					parkDeviceBiz.routeBusiness(license,handle,dateDire+"\\"+photoName);
				}
			} catch (UnsupportedEncodingException e) {
				logger.error("OnPlateInfo UnsupportedEncodingException : ",e);
			} catch (JSONException e) {
				logger.error("OnPlateInfo JSONException : ",e);
			}
			// Returns the latest native result code, or 0 when the result was skipped.
			return ret;
		}

		@Override
		public void OnSerialRecvData(long Serialhandle, byte[] pRecvData, int uRecvSize) {
			
		}
		
		//判断设备状态
		private boolean getDeviceStatus(long handle) throws JSONException{
			boolean ret = false;
			String devInfoKey = "PARK_DEV_INFO_" + handle;
			if(ParkRedisUtil.exists(devInfoKey)){
				JSONObject devObj = ParkRedisUtil.getJson(devInfoKey);
				if(devObj.getString("enabled").equals("enable")){
					ret = true;
				}
			}
			return ret;
		}
	}
	
	//车牌识别结果类型
	public static enum VZ_LPRC_RESULT_TYPE
	{
		VZ_LPRC_RESULT_REALTIME, // 实时识别结果
		VZ_LPRC_RESULT_STABLE, // 稳定识别结果
		VZ_LPRC_RESULT_FORCE_TRIGGER, // 强制触发
		VZ_LPRC_RESULT_IO_TRIGGER, // IO触发
		VZ_LPRC_RESULT_VLOOP_TRIGGER, // 虚拟地感触发
		VZ_LPRC_RESULT_MULTI_TRIGGER, // 多触发
		VZ_LPRC_RESULT_TYPE_NUM
	};

	
	public static int getInitSdk() {
		return initSdk;
	}

	public static void setInitSdk(int initSdk) {
		ParkNetlibSDK.initSdk = initSdk;
	}

	public long getHcommpro() {
		return hcommpro;
	}

	/**
	 * Takes an int and widens it to the long field.
	 */
	public void setHcommpro(int hcommpro) {
		this.hcommpro = hcommpro;
	}
}
