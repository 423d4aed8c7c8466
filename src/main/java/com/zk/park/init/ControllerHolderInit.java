/*
 * Connects to parking licence-plate cameras, either directly through a ParkNetlibSDK object
 * (initMode 0) or through a WebSocket bridge (any other initMode), and keeps a per-IP device JSON
 * map and Redis keys in step with the connection state. init clears stale Redis prefixes. In
 * WebSocket mode it then either opens the bridge and every stored device through createService, or
 * only starts the two video-capture threads. WebSocket replies arrive as Redis keys under
 * PARK_WS_CALLBACK_1_ and PARK_WS_CALLBACK_2_, and two polling threads consume them: plate reads
 * go to routeBusiness, and open-device replies fill in the handle and serial handle. A device
 * monitor retries offline enabled devices every 30 s, a service monitor rebuilds the whole setup
 * when the session closes, and most public device operations choose the SDK or WebSocket path and
 * turn a WebSocket msgId into a result through searchRedisByKey.
 */
package com.zk.park.init;

import com.zk.common.bean.InitRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.GsonUtil;
import com.zk.common.util.PageUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.park.bean.CheckOutInfo;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkBlackWhite;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkVidChannel;
import com.zk.park.sdk.ParkNetlibSDK;
import com.zk.park.sdk.ParkWebSocketFun;
import com.zk.park.sdk.ZKLprBlackWhite;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkRedisUtil;
import com.zk.park.util.ParkWebSocketClient;
import com.zk.park.web.ParkChargingWebSocket;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.websocket.ContainerProvider;
import javax.websocket.Session;
import javax.websocket.WebSocketContainer;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Runs init() at startup through InitRunnable. The connection objects, worker threads and device
 * maps are static, so every instance and every inner thread share them.
 */
public class ControllerHolderInit implements InitRunnable{
	private final Logger loger = Logger.getLogger(ControllerHolderInit.class);
	private IParkDeviceBiz parkDeviceBiz;
	
	/**
	 * Non-null only after initSDK or loadingDevice. DeviceMonitorThread takes the SDK branch
	 * whenever this is set; the public operations take it only when initMode is also 0.
	 */
	public static ParkNetlibSDK parkNetlibSDK;
	/**
	 * Sends commands over the current WebSocket session; createService rebuilds it each time the
	 * bridge reconnects.
	 */
	public static ParkWebSocketFun parkWebSocketFun;
	
	
	
	/**
	 * The thread handles are static, so a repeated init or createService finds a running thread
	 * and creates a new one only when the handle is null or the thread is dead.
	 */
	private static CallBackLicenseMonitorThread callBackLicenseThread;//通用监控线程
	private static CallBackOtherMonitorThread callBackOtherThread;
	private static DeviceMonitorThread deviceThread;//设备监控线程；
	private static ServiceMonitorThread serviceThread;//服务监控线程
	
	private static VideoCaptureThread videoCaptureThread;//视频对接抓拍线程
	private static UpdataVideoCaptureThread updateVideoCaptureThread;//更新视频抓拍线程
	
	/**
	 * ServiceMonitorThread checks this every 2 s; a null or closed session triggers a full cleanup
	 * and a call to createService.
	 */
	public static Session session ;
	/**
	 * This is a single field that onDeviceFoundFun overwrites for each found device before sending
	 * it.
	 */
	private CheckOutInfo cheOutInfo;
	
	/**
	 * A value of 0 selects direct SDK loading in init and the SDK branch of the device operations;
	 * any other value uses the WebSocket bridge.
	 */
	public static int initMode = 1; //初始化方式：1websocket方式
	
	/**
	 * These are values of the ENotify field in OnCommonNotify callbacks: 3 routes to
	 * onGateRunStatusFun and 4 routes to onCommonNotifyFun.
	 */
	private static final int VZ_LPRC_ONLINE    = 3;
	private static final int VZ_LPRC_OFFLINE   = 4;
	
	/**
	 * Keyed by device IP address. Each value holds devSn, ipAddr, port, credentials, enabled
	 * (enable/disable), state (onLine/offLine), handle, serialHand, vendorsType and, in WebSocket
	 * mode, msgId. A ConcurrentHashMap lets the monitor threads iterate while other threads put or
	 * remove entries.
	 */
	public static Map<String, JSONObject> allDeviceMap = new ConcurrentHashMap<String, JSONObject>();

	/**
	 * Keyed by msgId. VideoCaptureThread captures from each listed channel set, stores the photo
	 * path in Redis under that msgId and removes the entry.
	 */
	public static Map<String, List<ParkVidChannel>> videoCaptureList = new ConcurrentHashMap<String, List<ParkVidChannel>>();
	
	private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();
	
	@Autowired
    private IParkRecordinBiz parkRecordinBiz;
	
	@Autowired
    private IParkRecordoutBiz parkRecordoutBiz;
	public ControllerHolderInit() {
		
        
	}
    
    /**
	 * 初始化监控扫码设置这些信息
	 */
	public void init(){
		// Outside a web environment init does nothing at all.
		if( ApplicationContextUtil.isWebEnv()){
			// Clears every key under these prefixes, so that handles, msgIds and callbacks left
			// from an earlier run cannot be matched against new ones.
			cleanOldKey("PARK_DEV_INFO_");
			cleanOldKey("PARK_DEV_HANDLE_");
			cleanOldKey("PARK_VIEE_DEFA_CONTENT_");
			cleanOldKey("PARK_AREAID_");
			cleanOldKey("PARK_CHANNEL_");
			cleanOldKey("PARK_WS_MSGID_");
			cleanOldKey("PARK_WS_OPENDEV_");
			cleanOldKey("PARK_WS_CALLBACK_1_");
			cleanOldKey("PARK_WS_CALLBACK_2_");
			cleanOldKey("PARK_VIDCAPTURE_");
			if( initMode == 0){
				//设备SDK初始化连接
				loadingDevice();
			}else{
				// A park.runningMode of lprCamera opens the bridge and the devices; any other
				// value only starts the capture threads.
				if("lprCamera".equals(PropertiesUtil.getValue("park.runningMode"))){
					createService();
				}else{
					//启动视频抓拍线程
					if (videoCaptureThread == null
							|| ( ! videoCaptureThread.isAlive())) {
						videoCaptureThread = new VideoCaptureThread(
								"ParkVideoCaptureThread");
						videoCaptureThread.start();
					}
					
					//启动视频更新抓拍线程
					if (updateVideoCaptureThread == null
							|| ( ! updateVideoCaptureThread.isAlive())) {
						updateVideoCaptureThread = new UpdataVideoCaptureThread(
								"updateVideoCaptureThread");
						updateVideoCaptureThread.start();
					}
				}
				
			}
		}
		
	}
	
	
	/*********************************************车牌摄像机时开启*******************************************************/
	
	public void createService(){
		try {
			// 开启服务
			WebSocketContainer container = ContainerProvider.getWebSocketContainer();
			// park.wsPort holds the full WebSocket URI, which is parsed into a URI as given.
			String uri = PropertiesUtil.getValue("park.wsPort");
			// connectToServer returns an open session or throws; a throw lands in the catch below,
			// which sets up the retry.
			session = container.connectToServer(ParkWebSocketClient.class, new URI(uri));
			// When an instance already exists, this resets the one held by ParkWebSocketFun before
			// getInstance is called with the new session.
			if( Validator.isNotNull(parkWebSocketFun)){
				ParkWebSocketFun.setWebSocketFun(null);
			}
			parkWebSocketFun = ParkWebSocketFun.getInstance(session);
			parkWebSocketFun.setParameter("init");
			//查询所有入库设备
			List<ParkDevice> devList = parkDeviceBiz.getAll();
			if (devList.isEmpty() == false) {
				for (ParkDevice dev : devList) {
					connDevWS(dev);
				}
			}
			
			// 启动通器设备线程
			if (callBackLicenseThread == null
					|| ( ! callBackLicenseThread.isAlive())) {
				callBackLicenseThread = new CallBackLicenseMonitorThread(
						"ParkCallBackLicenseMonitorThread");
				callBackLicenseThread.start();
				callBackLicenseThread.setPriority(Thread.MAX_PRIORITY);
			}
			
			// 启动通器设备线程
			if (callBackOtherThread == null
					|| ( ! callBackOtherThread.isAlive())) {
				callBackOtherThread = new CallBackOtherMonitorThread(
						"ParkCallBackOtherMonitorThread");
				callBackOtherThread.start();
				callBackOtherThread.setPriority(8);
			}
			
			// 启动设备监控线程
			if (deviceThread == null
					|| (! deviceThread.isAlive())) {
				deviceThread = new DeviceMonitorThread("ParkDeviceMonitorThread");
				deviceThread.start();
				deviceThread.setPriority(Thread.NORM_PRIORITY);
			}
			
			// 启动服务监控线程
			if (serviceThread == null
					|| (! serviceThread.isAlive())) {
				serviceThread = new ServiceMonitorThread("ParkServiceMonitorThread");
				serviceThread.start();
				serviceThread.setPriority(Thread.MIN_PRIORITY);
			}
		} catch (Exception e) {
			System.err.println("websocket Connect Fail");
			try {
				Thread.sleep(10*1000);
				if (serviceThread == null
						|| (! serviceThread.isAlive())) {
					serviceThread = new ServiceMonitorThread("ParkServiceMonitorThread");
					serviceThread.start();
					serviceThread.setPriority(Thread.MIN_PRIORITY);
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Builds and registers the OpenDevice request through assembleJson, sends it, and returns its
	 * MsgId so the caller can look up the reply. The result is "-1" when MsgId cannot be read.
	 */
	public String connDevWS(ParkDevice dev){
		String msgId = "-1";
		try {
			// 设备连接
			JSONObject devObj = assembleJson(dev);
			parkWebSocketFun.deviceOpen(devObj);
			msgId = devObj.getString("MsgId");
			loger.info("初始化时打开设备==="+msgId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgId;
		
	}
	
	// 申明定时器
    class DeviceMonitorThread extends Thread {
    	
    	/**
    	 * Holds the device currently being checked. It is a field so that connDev can use it
    	 * without a parameter.
    	 */
    	private JSONObject devObj;
        private volatile boolean stop = false;

        DeviceMonitorThread(String threadName){
            super.setName(threadName);
        }

        public void stopThread()
        {
            // Interrupts this monitor's sleep, so that it stops at once.
            this.stop = true;
            this.interrupt();
        }

        @Override
        public void run() {
            while(!stop){
                try {
                	// The thread sleeps first, so the first check runs 30 s after start. An
                	// interrupt from stopThread throws here, and the loop then sees stop.
                	Thread.sleep(30*1000);
                	// 循环所有设备，当是启用但是连不上的重新建立连接
                	Set<String> devIpSet = allDeviceMap.keySet();
                	for (String devIp : devIpSet) {
                		devObj = allDeviceMap.get(devIp);
                		// Only entries that are enabled and offLine are retried; disabled or
                		// online devices are left alone.
                		if (devObj.getString("enabled").equals("enable")
                				&& devObj.getString("state").equals("offLine")) {
                			
                			// 重新连接
                			if( Validator.isNotNull(parkNetlibSDK)){
                				connDev();
                			}else{
                				// Builds a fresh OpenDevice request with a new MsgId and records
                				// that msgId in the entry and under PARK_WS_OPENDEV_ before
                				// sending, so onOpenDeviceFun can match the reply. Without a reply
                				// the entry stays offLine and is retried 30 s later with another
                				// msgId.
                				JSONObject devParamJson = new JSONObject();
                				JSONObject data = new JSONObject();
                    			data.put("DeviceType", devObj.getString("vendorsType"));
                    			data.put("IpAddr", devObj.getString("ipAddr"));
                    			data.put("Port", devObj.getString("port"));
                    			data.put("UserName", PropertiesUtil.getValue("park.lprUserName"));
                    			data.put("Password", PropertiesUtil.getValue("park.lprPWd"));
                    			devParamJson = ParkCommonUtil.getBaseJson("OpenDevice");
                				devParamJson.put("Data", data);
                				String msgId = devParamJson.getString("MsgId");
                				devObj.put("msgId", msgId);
                				allDeviceMap.put(devObj.getString("ipAddr"), devObj);
                				ParkRedisUtil.setJson("PARK_WS_OPENDEV_"+msgId, devObj);
                				parkWebSocketFun.deviceOpen(devParamJson);
                				loger.info( devObj.getString("ipAddr")+"=定时重连设备==="+msgId);
                			}
                		}
                	}
                } catch (Exception e) {
                	e.printStackTrace();
                    loger.error("DeviceMonitorThread Exception : ",e);
                }
            }
        }

        /**
         * Opens the device through the SDK. A handle of 0 means failure; the entry then stays
         * offLine and is retried on the next round.
         */
        private void connDev() throws JSONException {
			parkNetlibSDK.setParameter(devObj);
			long handle = parkNetlibSDK.deviceOpen();
			
			if (handle != 0) {
				parkNetlibSDK.getPlateInfo(handle);
				
				long serialHand = parkNetlibSDK.serialStart(handle, 0);
				
				devObj.put("handle", String.valueOf(handle));
				devObj.put("serialHand", serialHand);
				devObj.put("state", "onLine");
				allDeviceMap.put(devObj.getString("ipAddr"), devObj);
				
				// PARK_DEV_INFO_<handle> maps a handle to the device JSON, and
				// PARK_DEV_HANDLE_<handle> maps it to the IP, so callbacks that carry only a
				// handle can find the device.
				ParkRedisUtil.setJson("PARK_DEV_INFO_"+handle, devObj);
				ParkRedisUtil.set("PARK_DEV_HANDLE_"+String.valueOf(handle), devObj.getString("ipAddr"));
			}
		}
    }
    
    /**
     * Polls PARK_WS_CALLBACK_1_* keys and passes OnPlateInfo data to the parking business logic;
     * keys with any other OpType are deleted and ignored.
     */
    class CallBackLicenseMonitorThread extends Thread {
    	private JSONObject data = null;
        
        private volatile boolean stop = false;

        CallBackLicenseMonitorThread(String threadName){
            super.setName(threadName);
        }

        public void stopThread()
        {
            this.stop = true;
            this.interrupt();
        }

        @Override
        public void run() {
            while(!stop){
            	String currentKey = "";
                try {
                	Set<String> callBackKeys = ParkRedisUtil.keys("PARK_WS_CALLBACK_1_*");
                	for (String key : callBackKeys) {
            			currentKey = key;
            			JSONObject msgObj = ParkRedisUtil.getJson(key);
            			String opType = msgObj.getString("OpType");
            			// Each key is deleted before its message is processed, so a message that
            			// later fails is not picked up again.
            			ParkRedisUtil.del(key);
            			loger.info("Redis Thread Monitor==========="+key);
            			if(opType.equalsIgnoreCase("OnPlateInfo")){
            				data = msgObj.getJSONObject("Data");
            				onPlateInfoFun(data);
            			}
					}
                	// The sleep follows the batch. An exception skips it, so the next poll starts
                	// at once.
                	Thread.sleep(1*1000);
                } catch (Exception e) {
                	// Deletes the key that failed so one bad message is not retried forever. The
                	// remaining keys of that batch are handled on the next pass.
                	if( Validator.isNotNull(currentKey)){
                		ParkRedisUtil.del(currentKey);
                	}
                	e.printStackTrace();
                    loger.error("CallBackLicenseMonitorThread Exception : ",e);
                }
            }
        }


       /**
        * 车牌识别
        * @param msgObj
        */
		private void onPlateInfoFun(JSONObject msgObj) {
			try {
				// PicFileName must start with photoSavePath + photoFixPath, and that prefix length
				// is cut off. Example: save path /data plus fix path /park/ gives an 11-character
				// prefix, so /data/park/a.jpg becomes a.jpg. A shorter name throws
				// StringIndexOutOfBoundsException, which reaches run()'s handler.
				String firPath = ApplicationContextUtil.getValue("park.photoSavePath");
	            String secPath = ApplicationContextUtil.getValue("park.photoFixPath");
				String fullDire = firPath+secPath;
				String picFileName = msgObj.getString("PicFileName");
				parkDeviceBiz.routeBusiness(msgObj.getString("License"), Long.valueOf(msgObj.getString("Handle"))
						, picFileName.substring(fullDire.length()));
			} catch (NumberFormatException | JSONException e) {
				e.printStackTrace();
			}
			
		}
    }
    
    /**
     * Polls PARK_WS_CALLBACK_2_* every second. OnCommonNotify is dispatched by its ENotify value,
     * OnDeviceFound reports cameras that are not yet stored, and every other OpType is treated as
     * a reply to OpenDevice.
     */
    class CallBackOtherMonitorThread extends Thread {
    	private JSONObject data = null;
    	
        private volatile boolean stop = false;

        CallBackOtherMonitorThread(String threadName){
            super.setName(threadName);
        }

        public void stopThread()
        {
            this.stop = true;
            this.interrupt();
        }

        @Override
        public void run() {
            while(!stop){
            	String currentKey = "";
                try {
                	Set<String> callBackKeys = ParkRedisUtil.keys("PARK_WS_CALLBACK_2_*");
                	for (String key : callBackKeys) {
            			currentKey = key;
            			JSONObject msgObj = ParkRedisUtil.getJson(key);
            			String opType = msgObj.getString("OpType");
            			ParkRedisUtil.del(key);
            			loger.info("Redis 监听线程==========="+key);
            			if(opType.equalsIgnoreCase("OnCommonNotify")){
            				data = msgObj.getJSONObject("Data");
            				// 通用通知
            				if( Integer.valueOf(data.getString("ENotify")).intValue() == VZ_LPRC_ONLINE){
            					//道闸状态变化
            					onGateRunStatusFun(data);
            				} else if( Integer.valueOf(data.getString("ENotify")).intValue() == VZ_LPRC_OFFLINE){
            					// 设备掉线
            					onCommonNotifyFun(data);
            				}
            			}else if(opType.equalsIgnoreCase("OnDeviceFound")){
            				// 识别设备
            				data = msgObj.getJSONObject("Data");
            				onDeviceFoundFun(data);
            			}else{
                			// 打开设备的callback
            				onOpenDeviceFun(msgObj, key);
            			}
					}
                	Thread.sleep(1*1000);
                } catch (Exception e) {
                	if( Validator.isNotNull(currentKey)){
                		ParkRedisUtil.del(currentKey);
                	}
                	e.printStackTrace();
                    loger.error("CallBackOtherMonitorThread Exception : ",e);
                }
            }
        }

        /**
         * 设备掉线
         */
		private void onCommonNotifyFun(JSONObject msgObj) {
			try {
				// 状态变化，根据不同参数来判断是哪个状态
				Long handle = Long.valueOf(msgObj.getString("Handle"));
				// 删除掉线设备的相关缓存
				String devInfoKey = "PARK_DEV_INFO_"+ handle;
				if (ParkRedisUtil.exists(devInfoKey)) {
					JSONObject devObj = ParkRedisUtil.getJson(devInfoKey);
					if (devObj.getString("enabled").equals("enable")) {
						ParkRedisUtil.del(devInfoKey);
						
						String keyStr = "PARK_VIEE_DEFA_CONTENT_" + handle;
						if (ParkRedisUtil.exists(keyStr)) {
							ParkRedisUtil.del(keyStr);
						}
						
						keyStr = "PARK_DEV_HANDLE_" + handle;
						if (ParkRedisUtil.exists(keyStr)) {
							ParkRedisUtil.del(keyStr);
						}
						
						devObj.put("handle", 0);
						devObj.put("serialHand", 0);
						String msgId = parkWebSocketFun.deviceClose(handle);
						// 判断是否成功
						int ret = ParkCommonUtil.searchRedisByKey(msgId);
						// A searchRedisByKey result of 0 or less marks the device offLine, which
						// lets DeviceMonitorThread reconnect it. A positive result leaves state
						// unchanged while the handle is already 0.
						if( ret <= 0){
							devObj.put("state", "offLine");
						}
						allDeviceMap.put(devObj.getString("ipAddr"), devObj);
					}
				}
			} catch (JSONException e) {
				loger.error("OnCommonNotify JSONException error : ", e);
			}
		}

		/**
		 * 道闸
		 * @param msgObj
		 */
		private void onGateRunStatusFun(JSONObject msgObj) {
		}
		
		/**
		 * 识别到设备
		 * @param msgObj
		 */
		private void onDeviceFoundFun(JSONObject msgObj) {
			try {
				// 保存设备前判断设备是否存在
				String ipAddr = msgObj.getString("IP");
				List<ParkDevice> parkDeviceList = parkDeviceBiz
						.getDeviceBySnAndIP("", ipAddr);
				if (Validator.isNull(parkDeviceList) || parkDeviceList.size() == 0) {
						cheOutInfo = new CheckOutInfo();
	    				cheOutInfo.setMsgType("search");
	    				cheOutInfo.setDevName(msgObj.getString("DeviceName"));
	    				cheOutInfo.setVendorsType(msgObj.getString("DeviceType"));
	    				// The message text is the vendorList dictionary label for DeviceType,
	    				// translated through PageUtil.i18n.
	    				Map <String,String> vendorsTypeMap = dictionary.getDictionarysMap().get("vendorList");
	    				cheOutInfo.setMsgInfo(PageUtil.i18n(vendorsTypeMap.get(msgObj.getString("DeviceType"))));
	    				cheOutInfo.setIpAddress(ipAddr);
	    				cheOutInfo.setPort(Long.valueOf(msgObj.getString("PortListen")));
	    				cheOutInfo.setSn("");
	    				ParkChargingWebSocket.sendMsg(GsonUtil.toJson(cheOutInfo));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		
		
		
		/**
		 * 打开设备的callback
		 * @param msgObj
		 */
		private void onOpenDeviceFun(JSONObject msgObj,String key){
			try {
				// Ret carries the handle of the opened device, and 0 means the open failed. A
				// non-numeric Ret throws NumberFormatException and nothing below runs.
				Long handle = Long.valueOf(msgObj.getString("Ret"));
    			String msgId = key.substring("PARK_WS_CALLBACK_2_".length());
    			// The raw reply is kept under PARK_WS_MSGID_<msgId> with an expiry of 1200,
    			// whether or not the open succeeded.
    			ParkRedisUtil.setJson("PARK_WS_MSGID_"+msgId, msgObj);
    			ParkRedisUtil.expire("PARK_WS_MSGID_"+msgId,1200);
    			JSONObject devObj = ParkRedisUtil.getJson("PARK_WS_OPENDEV_"+msgId);
    			loger.info(msgObj.toString()+"=====Redis收到打开设备的消息了======"+String.valueOf(devObj));
    			//获取handle与serial句柄
    			if( Validator.isNotNull(devObj) && handle != 0){
    				JSONObject data = msgObj.getJSONObject("Data");
    				long serialHand = Long.valueOf(data.getString("Serialhandle"));
    				devObj.put("serialHand", serialHand);
    				devObj.put("handle", handle);
    				devObj.put("state", "onLine");
    				ParkRedisUtil.setJson("PARK_DEV_INFO_"+handle, devObj);
    				ParkRedisUtil.set("PARK_DEV_HANDLE_"+String.valueOf(handle), devObj.getString("ipAddr"));
    				
    				// Starts the new handle's PARK_VIEE_DEFA_CONTENT_ value at "0", as connDev
    				// does in SDK mode.
    				ParkRedisUtil.set("PARK_VIEE_DEFA_CONTENT_"+handle, "0");
    				
    				allDeviceMap.put(devObj.getString("ipAddr"), devObj);
    			}
    			// The pending record is removed on both success and failure. A failed device stays
    			// offLine in allDeviceMap, and DeviceMonitorThread retries it with a new msgId.
    			ParkRedisUtil.del("PARK_WS_OPENDEV_"+msgId);
			} catch (NumberFormatException | JSONException e) {
				e.printStackTrace();
			}
		}
    }
	/*********************************************车牌摄像机时开启*******************************************************/
	
	
	
	//申明定时器
    class ServiceMonitorThread extends Thread {

        private volatile boolean stop = false;

        ServiceMonitorThread(String threadName){
            super.setName(threadName);
        }

        public void stopThread()
        {
            this.stop = true;
            this.interrupt();
        }

        @Override
        public void run() {
            while(!stop){
                try {
                	// Checks the session every 2 s.
                	Thread.sleep(2*1000);
					// A lost bridge clears every msgId-based and handle-based key, stops the
					// device monitor, marks every device offLine, and then calls createService,
					// which starts any monitor thread that is not running. Unlike init, this
					// leaves the area, channel and video-capture keys in place.
					if (Validator.isNull(session) || session.isOpen() == false) {
						// 清理之前的Redis
						cleanOldKey("PARK_WS_MSGID_");
						cleanOldKey("PARK_WS_OPENDEV_");
						cleanOldKey("PARK_WS_CALLBACK_1_");
						cleanOldKey("PARK_WS_CALLBACK_2_");
						cleanOldKey("PARK_DEV_INFO_");
						cleanOldKey("PARK_VIEE_DEFA_CONTENT_");
						cleanOldKey("PARK_DEV_HANDLE_");
						//关闭设备线程
						if( Validator.isNotNull(deviceThread) && deviceThread.isAlive()){
							deviceThread.stopThread();
						}
						//更新设备信息状态
						updateDeviceStatus();
						
						createService();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
           }
        }

        /**
         * Sets handle and serialHand to the string "0" and state to offLine for every entry. After
         * the reconnect, DeviceMonitorThread retries the enabled ones, and disableDevice treats
         * "0" as having no handle.
         */
        public void updateDeviceStatus() {
        	// 清理之前的缓存
        	Set<String> devIpSet = allDeviceMap.keySet();
        	for (String devIp : devIpSet) {
        		JSONObject devObj = allDeviceMap.get(devIp);
        		
        		try {
					devObj.put("serialHand", "0");
					devObj.put("handle", "0");
	        		devObj.put("state", "offLine");
	        		allDeviceMap.put(devObj.getString("ipAddr"), devObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
        	}
		}
    }
	
	
	   
	/*********************************************闲时车道控制摄像机时开启+UI*******************************************************/
	//申明定时器
    class VideoCaptureThread extends Thread {

        private volatile boolean stop = false;

        VideoCaptureThread(String threadName){
            super.setName(threadName);
        }

        public void stopThread()
        {
            this.stop = true;
            this.interrupt();
        }

        @Override
        public void run() {
            while(!stop){
                try {
                	Thread.sleep(1*1000);
                	// 遍历抓拍列表
                	Set<String> msgIdSet = videoCaptureList.keySet();
                	for (String msgId : msgIdSet) {
                		System.out.println("====视频抓拍==="+msgId);
                		List<ParkVidChannel> vidChannelList = videoCaptureList.get(msgId);
                		// 抓拍
                		String photoPath = ParkCommonUtil.vidCapture(vidChannelList);
                		// 更新缓存记录
                		ParkRedisUtil.set(msgId, photoPath);
                		// Removing entries while iterating is allowed because ConcurrentHashMap
                		// key-set iteration is weakly consistent.
                		videoCaptureList.remove(msgId);
                	}
                } catch (InterruptedException | RuntimeException e) {
                	e.printStackTrace();
                }
            }
        }
    }
    
  //申明定时器
    class UpdataVideoCaptureThread extends Thread {

        private volatile boolean stop = false;

        UpdataVideoCaptureThread(String threadName){
            super.setName(threadName);
        }

        public void stopThread()
        {
            this.stop = true;
            this.interrupt();
        }

        @Override
        public void run() {
            while(!stop){
                try {
                	Thread.sleep(1*1000);
                	
                	Set<String> videoCaptureKeys = ParkRedisUtil.keys("PARK_VIDCAPTURE_*");
                	for (String key : videoCaptureKeys) {
                		String msgId = key.substring("PARK_VIDCAPTURE_".length());
                		String pathStr = ParkRedisUtil.get(key);
                		// 更新缓存记录
                		updateRecordTab(msgId, pathStr);
					}
                } catch (InterruptedException e) {
					e.printStackTrace();
				}
                
           }
        }

       /**
        * 更新入库记录表照片地址
        * @param msgId
        * @param pathStr
        */
		private void updateRecordTab(String msgId, String pathStr) {
			boolean ret = false;
			// A msgId containing IN_ updates the entry record and any other msgId updates the exit
			// record. A fixed-length prefix is cut off, so the prefix must sit at the start:
			// IN_123 gives id 123 and OUT_77 gives id 77.
			if( msgId.contains("IN_")){
				ret = parkRecordinBiz.updatePhotoPath(msgId.substring("IN_".length()), pathStr);
			}else{
				ret =parkRecordoutBiz.updatePhotoPath(msgId.substring("OUT_".length()), pathStr);
			}
			
			if( ret ){
				ParkRedisUtil.del("PARK_VIDCAPTURE_"+msgId);
			}
		}
    }
	
	/*********************************************闲时车道控制摄像机时开启*******************************************************/
    
	/***************************公用***********************************/
	public void initSDK() {
		parkNetlibSDK = ParkNetlibSDK.getInstance();
		
		// 启动设备监控线程
		if (deviceThread == null || (! deviceThread.isAlive())) {
			deviceThread = new DeviceMonitorThread(
					"ParkDeviceMonitorThread");
			deviceThread.start();
		}
	}

	/**
	 * Deletes every key matching the prefix followed by *, one delete call per key.
	 */
	public void cleanOldKey(String keyStr){
		Set<String> keys = ParkRedisUtil.keys(keyStr + "*");
    	for (String key : keys) {
    		ParkRedisUtil.del(key);
		}
	}
	
	/**
	 * 加载设备
	 */
	public void loadingDevice(){
		//查询所有入库设备
		List<ParkDevice> devList = parkDeviceBiz.getAll();
		try {
			if (devList.isEmpty() == false) {
				parkNetlibSDK = ParkNetlibSDK.getInstance();
				for (ParkDevice dev : devList) {
					connDev(dev);
				}
				// 启动设备监控线程
				if (deviceThread == null || (! deviceThread.isAlive())) {
					deviceThread = new DeviceMonitorThread(
							"ParkDeviceMonitorThread");
					deviceThread.start();
				}
				
			}
		} catch (JSONException e) {
			loger.error("loadingDevice Error : ", e);
		}
	}
	
	/**
	 * 连接单个设备
	 * @param dev
	 * @return 0成功； -1失败
	 * @throws JSONException 
	 */
	private int connDev(ParkDevice dev) throws JSONException {
		int ret = -1;
		
		JSONObject devObj = assembleDevInfoData(dev);
		String enabledState = devObj.getString("enabled");
		
		// 设备连接
		parkNetlibSDK.setParameter(devObj);
		long handle = parkNetlibSDK.deviceOpen();
		devObj.put("handle", String.valueOf(handle));
		if (handle != 0) {
			parkNetlibSDK.getPlateInfo(handle);
			// 注册串口回调
			long serialHand = parkNetlibSDK.serialStart(handle, 0);
			devObj.put("serialHand", serialHand);
			// A disabled device that does open is still recorded offLine; since
			// DeviceMonitorThread skips disabled entries, it stays that way.
			devObj.put("state", enabledState.equals("disable") ? "offLine" : "onLine");
			// 计算存储公用变量
			ParkRedisUtil.setJson("PARK_DEV_INFO_"+handle, devObj);
			ParkRedisUtil.set("PARK_DEV_HANDLE_"+String.valueOf(handle), devObj.getString("ipAddr"));
			loger.info("PARK_DEV_HANDLE_"+String.valueOf(handle)+"-----------"+devObj.getString("ipAddr"));
			// 初始化扩展屏默认显示
			ParkRedisUtil.set("PARK_VIEE_DEFA_CONTENT_"+handle, "0");
			ret = 0;
		}
		allDeviceMap.put(dev.getIpAddress(), devObj);
		
		return ret;
	}
	
	/**
	 * The SDK path returns connDev's 0 or -1. The WebSocket path sends OpenDevice and returns what
	 * searchRedisByKey reports for its msgId. A JSONException leaves the result at 0.
	 */
	public int addDevice(ParkDevice dev) {
		int operRet = 0;
		try {
			if( initMode == 0 && Validator.isNotNull(parkNetlibSDK)){
				operRet = connDev(dev);
			}else{
				String msgId = connDevWS(dev);
				operRet = ParkCommonUtil.searchRedisByKey(msgId);
			}
		} catch (JSONException e) {
			loger.error("addDevice error : ", e);
		}
		return operRet;
	}
	
	/**
	 * Re-creates the device: deletes it by its old IP, then adds it with the new data. Returns
	 * true once the delete succeeds, whatever addDevice returns.
	 */
	public boolean editDevice(String devIP, ParkDevice dev) {
		boolean ret = false;
		if (delDevice(devIP)) {
			addDevice(dev);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 删除设备 
	 * @return
	 */
	public boolean delDevice(String devIp) {
		boolean ret = true;
		// 根据设置IP查找中对应设备句柄
		JSONObject devObj = allDeviceMap.get(devIp);
		if( Validator.isNotNull(devObj)){
			try {
				
				boolean isClose = true;
				String devHandle = devObj.getString("handle");
				if (Validator.isNotNull(devHandle)) {
					if( initMode == 0 && Validator.isNotNull(parkNetlibSDK)){
						isClose = parkNetlibSDK.deviceClose(Long.valueOf(devHandle));
					}else{
						String  msgId = parkWebSocketFun.deviceClose(Long.valueOf(devHandle));
						// 判断是否成功
						int operRet = ParkCommonUtil.searchRedisByKey(msgId);
						isClose = operRet == 0;
					}
				}
				// 缓存须断开
				String devInfoKey = "PARK_DEV_INFO_"+devObj.getString("handle");
				if (ParkRedisUtil.exists(devInfoKey)) {
					ParkRedisUtil.del(devInfoKey);
				}
				
				String  handleStr = "PARK_DEV_HANDLE_"+devObj.getString("handle");
				if (ParkRedisUtil.exists(handleStr)) {
					ParkRedisUtil.del(handleStr);
				}
				
				allDeviceMap.remove(devIp);
			} catch (JSONException e) {
				ret = false;
				loger.error("delDevice error : ", e);
			}
		}
		return ret;
	}

	/**
	 * 启用设备
	 * 
	 * @param devIp
	 * @return
	 */
	public int enableDevice(String devIp) {
		
		int ret = -1;
		JSONObject devObj = allDeviceMap.get(devIp);
		
		try {
			// devObj is the map's own object, so these edits show in allDeviceMap without a put.
			if( Validator.isNotNull(devObj)){
				String handle = devObj.getString("handle");
				if( initMode == 0 && Validator.isNotNull(parkNetlibSDK)){
					ret = parkNetlibSDK.isDeviceConnected(Long.valueOf(handle));
				}else{
					String  msgId = parkWebSocketFun.isDeviceConnected(Long.valueOf(handle));
					ret = ParkCommonUtil.searchRedisByKey(msgId);
				}
				// 重置缓存内的连接状态
				if( devObj.getString("enabled").equals("disable")){
					if( ret != -10001){
						devObj.put("enabled", "enable");
					}
					devObj.put("state", "onLine");
					if( ret != 0){
						devObj.put("state", "offLine");
					}
					ParkRedisUtil.setJson("PARK_DEV_INFO_"+handle, devObj);
				}
			}
		} catch (JSONException e) {
			loger.error("enableDevice error : ", e);
		}
		
		return ret;
	}

	/**
	 * 禁用设备 
	 * @param devIp
	 * @return
	 */
	public boolean disableDevice(String devIp) {
		boolean ret = true;
		
		JSONObject devObj = allDeviceMap.get(devIp);
		
		try {
			if( Validator.isNotNull(devObj) && devObj.getString("enabled").equals("enable")){
				devObj.put("enabled", "disable");
				devObj.put("state", "offLine");
				String handle = devObj.getString("handle");
				if( handle.equals("0")){
					return true;
				}
				ParkRedisUtil.setJson("PARK_DEV_INFO_"+handle, devObj);
			}
		} catch (JSONException e) {
			ret = false;
			loger.error("disableDevice error : ", e);
		}
		
		return ret;
	}

	/**
	 * 校时
	 * @param devIp
	 * @return
	 */
	public boolean setDeviceTime(String devIp) {
		boolean ret = false;
		
		JSONObject devObj = allDeviceMap.get(devIp);
		if( Validator.isNotNull(devObj)){
			try {
				int opRet = 0;
				long handle = Long.valueOf(devObj.getString("handle"));
				SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
				String newTime = dateformat.format(new Date());
				if( initMode == 0 && Validator.isNotNull(parkNetlibSDK)){
					opRet = parkNetlibSDK.setDateTime(handle,newTime);
				}else{
					String  msgId = parkWebSocketFun.setDateTime(handle,newTime);
					opRet = ParkCommonUtil.searchRedisByKey(msgId);
				}
				
				ret = opRet == 0;
			} catch (NumberFormatException | JSONException e) {
				loger.error("setDeviceTime NumberFormatException : ", e);
			}
		}
		
		return ret;
	}

	/**
	 * Starts device discovery and returns the SDK result, or the reply status for the WebSocket
	 * msgId.
	 */
	public int searchDev() {
		int ret = 0;
		if( initMode == 0 && Validator.isNotNull(parkNetlibSDK)){
			ret = parkNetlibSDK.startFindDevice();
		}else{
			String  msgId = parkWebSocketFun.startFindDevice();
			ret = ParkCommonUtil.searchRedisByKey(msgId);
		}
		return ret;
	}

	public void stopSearchDev() {
		if( initMode == 0 && Validator.isNotNull(parkNetlibSDK)){
			parkNetlibSDK.stopFindDevice();
		}else{
			parkWebSocketFun.stopFindDevice();
			
		}
	}
	
	/**
	 * The IP must already be in allDeviceMap. A handle that is missing or not numeric makes
	 * getLong throw, and 0 is returned.
	 */
	public long getDevHandleByIp(String devIp) {
		long ret = 0;
		try {
			JSONObject devObj = allDeviceMap.get(devIp);
			ret = devObj.getLong("handle");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 处理道闸信息
	 * @param handle
	 * @return
	 */
	public static int openChannelGate(long handle, int chnId) {
		int ret = 0;
		if( initMode == 0 && Validator.isNotNull(parkNetlibSDK)){
			ret = parkNetlibSDK.openChannelGate(handle, chnId);
		}else{
			String  msgId = parkWebSocketFun.openChannelGate(handle, chnId);
			ret = ParkCommonUtil.searchRedisByKey(msgId);
		}
		return ret;
	}
	
	
	/**
	 * Asks the device to store a snapshot at filePathName. The WebSocket path returns the reply
	 * status for its msgId.
	 */
	public int saveSnapImageToJpeg(long handle, String filePathName) {
		int ret = 0;
		if( initMode == 0 && Validator.isNotNull(parkNetlibSDK)){
			ret = parkNetlibSDK.saveSnapImageToJpeg(handle,filePathName);
		}else{
			String  msgId = parkWebSocketFun.saveSnapImage(handle,filePathName);

			ret = ParkCommonUtil.searchRedisByKey(msgId);
		}
		return ret;
	}
	
	/**
	 * 组装连接设备信息
	 * @param dev
	 * @return
	 */
	public JSONObject assembleDevInfoData(ParkDevice dev) {
		JSONObject devJson = new JSONObject();
		try {
			String enabledState = (dev.getStatus().shortValue() == ParkConstUtil.DISABLE) ? "disable"
					: "enable";
			devJson.put("devSn", dev.getSn() == null ? "" : dev.getSn());
			devJson.put("ipAddr", dev.getIpAddress());
			devJson.put("port", dev.getPort());
			devJson.put("userName", PropertiesUtil.getValue("park.lprUserName"));
			devJson.put("passWd", PropertiesUtil.getValue("park.lprPWd"));
			devJson.put("enabled", enabledState);
			devJson.put("state", "offLine");
			devJson.put("serialHand", "");
			devJson.put("vendorsType", dev.getVendorsType());
			
		} catch (JSONException e) {
			loger.error("ControllerHolderInit assembleDevInfoData : ", e);
		}

		return devJson;
	}
	
	/**
	 * 
	 * <br>description: 组装每个设备写入Redis
	 * @param dev
	 * @return
	 */
	public JSONObject assembleJson(ParkDevice dev) {
		JSONObject devJson = new JSONObject();
		JSONObject devParamJson = new JSONObject();
		JSONObject data = new JSONObject();
		try {
			String enabledState = (dev.getStatus().shortValue() == ParkConstUtil.DISABLE) ? "disable"
					: "enable";
			data.put("DeviceType", dev.getVendorsType());
			data.put("IpAddr", dev.getIpAddress());
			data.put("Port", String.valueOf(dev.getPort()));
			data.put("UserName", PropertiesUtil.getValue("park.lprUserName"));
			data.put("Password", PropertiesUtil.getValue("park.lprPWd"));
			devParamJson = ParkCommonUtil.getBaseJson("OpenDevice");
			devParamJson.put("Data", data);
			String msgId = devParamJson.getString("MsgId");
			devJson.put("devSn", dev.getSn() == null ? "" : dev.getSn());
			devJson.put("ipAddr", dev.getIpAddress());
			devJson.put("port", dev.getPort());
			devJson.put("userName", PropertiesUtil.getValue("park.lprUserName"));
			devJson.put("passWd", PropertiesUtil.getValue("park.lprPWd"));
			devJson.put("enabled", enabledState);
			devJson.put("handle", "0");
			devJson.put("state", "offLine");
			devJson.put("serialHand", "");
			devJson.put("vendorsType", dev.getVendorsType());
			devJson.put("msgId", msgId);
			// 计算存储公用变量
			ParkRedisUtil.setJson("PARK_WS_OPENDEV_"+msgId, devJson);
			// 计算存储公用变量
			allDeviceMap.put(dev.getIpAddress(), devJson);
			
		} catch (JSONException e) {
			loger.error("ControllerHolderInit assembleDevInfoData : ", e);
		}

		return devParamJson;
	}
	
	/**
	 * Writes raw bytes to the device's serial channel using serialHand, and ignores unknown IPs.
	 * An entry whose serialHand is still "" makes getLong throw, which is logged.
	 */
	public void sendMsg(String devIp,byte[] msg){
		JSONObject devObj = allDeviceMap.get(devIp);
		if( Validator.isNotNull(devObj)){
			try {
				if( initMode == 0 && Validator.isNotNull(parkNetlibSDK)){
					parkNetlibSDK.serialSend(devObj.getLong("serialHand"), msg, msg.length);
				}else{
					
					parkWebSocketFun.serialSend(devObj.getLong("serialHand"), msg);
				}
			} catch (JSONException e) {
				loger.error("ControllerHolderInit sendMsg : ", e);
			}
		}
		
	}
	
	/**
	 * 下放黑白名单
	 * @param handle 设备句柄
	 * @param listType 0黑名单，1是白名单
	 * @param parkAuthorizes 
	 * @param parkBlackWhites 
	 * @return
	 */
	public int sendBlackWhiteToDev(long handle, int listType, List<ParkBlackWhite> parkBlackWhites, List<ParkAuthorize> parkAuthorizes) {
		
		
		// Each record takes 24 bytes, packed back to back: black/white entries first, then
		// authorisations. Example: 3 + 2 records make a 120-byte buffer written at offsets 0, 24,
		// 48, 72 and 96.
		int size = parkBlackWhites.size() * 24 + parkAuthorizes.size() * 24;
		int npos = 0; 	
		byte[] buffer = new byte[size];
		ZKLprBlackWhite	zkBW = new ZKLprBlackWhite();
		for(ParkBlackWhite blackWhite : parkBlackWhites){
			zkBW = toLprBlackWhite(blackWhite.getCarNumber(), blackWhite.getStratTime(), blackWhite.getEndTime());
			zkBW.Packet(buffer, npos);
			npos +=24;
		}
		
		for(ParkAuthorize parkAuthorize : parkAuthorizes){
			zkBW = toLprBlackWhite(parkAuthorize.getParkCarNumber().getCarNumber(), parkAuthorize.getStratTime(), parkAuthorize.getEndTime());
			zkBW.Packet(buffer, npos);
			npos +=24;
		}
		
		int ret = 0;
		if (initMode == 0 && Validator.isNotNull(parkNetlibSDK)) {
			// The count passed to the device is the total number of packed records, which matches
			// the buffer size divided by 24.
			ret = parkNetlibSDK.sendBlackWhiteToDev(handle, listType, buffer, parkBlackWhites.size() + parkAuthorizes.size());
		} else {

			String msgId = parkWebSocketFun.sendBlackWhiteToDev(handle,listType,buffer,parkBlackWhites.size() + parkAuthorizes.size());
			
			// 判断是否成功
			ret = ParkCommonUtil.searchRedisByKey(msgId);
		}
		
		
		
		return ret;
	}
	
	/**
	 * Encodes the plate as GB2312 into a 16-byte field padded with zeros; a plate longer than 16
	 * encoded bytes throws ArrayIndexOutOfBoundsException. Each date keeps only year, month and
	 * day, taken by formatting in local time and splitting on the space and dashes. A null
	 * timestamp leaves that date at ZKLprBlackWhite's default.
	 */
	private ZKLprBlackWhite toLprBlackWhite(String carNumber, Timestamp startTimestamp, Timestamp endTimestamp){
		DateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ZKLprBlackWhite	zkBW = new ZKLprBlackWhite();
		//车牌
		
		
		try {
			byte[] carNo = carNumber.getBytes("gb2312");
			byte[] license = new byte[16];
			for (int i = 0; i < carNo.length; i++) {
				license[i] = carNo[i];
			}
			zkBW.szLicense = license;
			
			if(Validator.isNotNull(startTimestamp)){
				// 开始时间
				String startStr = sdf.format(startTimestamp);
				String [] startParts = startStr.split(" ");
				zkBW.fromDate.nYear = Short.valueOf(startParts[0].split("-")[0]);
				zkBW.fromDate.nMonth = (char) (Integer.valueOf(startParts[0].split("-")[1])+0);
				zkBW.fromDate.nDay = (char) (Integer.valueOf(startParts[0].split("-")[2])+0);
			}
			
			
			if(Validator.isNotNull(endTimestamp)){
				Calendar calendar =  new GregorianCalendar();
				calendar.setTime(endTimestamp);
				// 结束时间
				String endStr = sdf.format(calendar.getTime());
				String [] endParts = endStr.split(" ");
				zkBW.toDate.nYear = Short.valueOf(endParts[0].split("-")[0]);
				zkBW.toDate.nMonth = (char) (Integer.valueOf(endParts[0].split("-")[1])+0);
				zkBW.toDate.nDay = (char) (Integer.valueOf(endParts[0].split("-")[2])+0);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		return zkBW;
	}
	
	

	/**
	 * Clears the WebSocket-related Redis keys and stops the service, callback and device monitor
	 * threads. The service monitor is stopped so that it does not call createService again when it
	 * sees the closed session. Afterwards, either video-capture thread that is not running is
	 * started.
	 */
	public void stopMonitorThread(){
		// 清理之前的Redis
		cleanOldKey("PARK_WS_MSGID_");
		cleanOldKey("PARK_WS_OPENDEV_");
		cleanOldKey("PARK_WS_CALLBACK_1_");
		cleanOldKey("PARK_WS_CALLBACK_2_");
		cleanOldKey("PARK_DEV_INFO_");
		cleanOldKey("PARK_VIEE_DEFA_CONTENT_");
		cleanOldKey("PARK_DEV_HANDLE_");
		
		// 关闭服务线程
		if( Validator.isNotNull(serviceThread) &&  serviceThread.isAlive()){
			serviceThread.stopThread();
		}
		
		// 关闭回调线程
		if( Validator.isNotNull(callBackLicenseThread) &&  callBackLicenseThread.isAlive()){
			callBackLicenseThread.stopThread();
		}
		
		// 关闭子回调线程
		if( Validator.isNotNull(callBackOtherThread) &&  callBackOtherThread.isAlive()){
			callBackOtherThread.stopThread();
		}
		
		// 关闭设备线程
		if( Validator.isNotNull(deviceThread) &&  deviceThread.isAlive()){
			deviceThread.stopThread();
		}
		
			//启动视频抓拍线程
			if (videoCaptureThread == null
					|| ( ! videoCaptureThread.isAlive())) {
				videoCaptureThread = new VideoCaptureThread(
						"ParkVideoCaptureThread");
				videoCaptureThread.start();
			}
			
			//启动视频更新抓拍线程
			if (updateVideoCaptureThread == null
					|| ( ! updateVideoCaptureThread.isAlive())) {
				updateVideoCaptureThread = new UpdataVideoCaptureThread(
						"ParkUpdateVideoCaptureThread");
				updateVideoCaptureThread.start();
			}
		
		
	}
	
	/**
	 * Stops both capture threads if they are running. Each ends after its current sleep is
	 * interrupted.
	 */
	public void stopViderCaptureThread(){
		// 关闭抓拍线程
		if( Validator.isNotNull(videoCaptureThread) &&  videoCaptureThread.isAlive()){
			videoCaptureThread.stopThread();
		}
		
		// 关闭抓拍更新线程
		if( Validator.isNotNull(updateVideoCaptureThread) &&  updateVideoCaptureThread.isAlive()){
			updateVideoCaptureThread.stopThread();
		}
	}



	
	public void setParkDeviceBiz(IParkDeviceBiz parkDeviceBiz) {
		this.parkDeviceBiz = parkDeviceBiz;
	}
	
	
}
