/*
 * Handles web requests for managing barrier-gate devices: list and edit views, create/update,
 * delete, enable/disable, clock sync, device search, and JSON lookups for channel IPC selection.
 * Each change to a device is applied through the shared ControllerHolderInit first, and the
 * database row is only written or removed when that call succeeds. Live status and vendor type
 * come from the static ControllerHolderInit.allDeviceMap, keyed by IP address. Creating or
 * enabling a device first passes a license check. Batch actions loop over idsArr and leave the
 * last failure in retStr/msgStr before writing one result.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.DictionaryMemoryUtils;
import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.entity.ParkDevice;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkRedisUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 道闸结构Controller
 */
@Controller
@Scope("prototype")
public class ParkDeviceAction extends CrudAction<ParkDevice, IParkDeviceBiz> {

    /**
     * Looked up from the Spring context once per instance rather than injected; all device
     * connection operations go through it.
     */
    private ControllerHolderInit controllerHolderInit = ApplicationContextUtil
        .getBean(ControllerHolderInit.class);

    /**
     * Shared dictionary singleton, used here for the "vendorList" and "commStatus" code-to-text
     * maps.
     */
    private DictionaryMemoryUtils dictionary = DictionaryMemoryUtils.getInstance();

    //新增设备默认优先级
    public static final Short DEV_PRIORITIES = (short) 0;

    //新增设备默认识别点选项
    public static final Short DEV_AVOPTION = (short) 0;

    //设备状态1-启用 0-禁用
    public static final Short DEV_STATUS_ENABLE = 1;
    public static final Short DEV_STATUS_DISABLE = 0;

    @Override
    public String getById() {
        //增加一个判断类型
        String type = request.getParameter("type");
        // A "searchDev" request returns its view straight away without loading any device, so id
        // is not needed for it.
        if (Validator.isNotNull(type) && type.equals("searchDev")) {
            return "searchDev";
        }
        // The edit page receives both the whole device and its IP address as separate attributes,
        // each read with its own biz.get call.
        request.setAttribute("tempParkDevice", this.biz.get(this.id));
        request.setAttribute("tempLocalHost", this.biz.get(this.id).getIpAddress());
        request.setAttribute("editPage", true);
        return "editPage";
    }

    /*
     * 新增编辑
     */
    @LogRequest(requestParams = "entity.name")
    public String edit() {
    	// 新增设备
        if (Validator.isNull(entity.getId())) {
        	// When the license check fails, nothing is added or saved, and the response carries
        	// the "500" code and message that validDevCount set.
        	if(this.validDevCount()){
            	entity.setPriorities(DEV_PRIORITIES);
                entity.setAvoption(DEV_AVOPTION);
                entity.setStatus(DEV_STATUS_ENABLE);
                
                // The controller connection is attempted before the row is saved; -10001 is the
                // only return code handled separately here.
                int optRet = controllerHolderInit.addDevice(entity);
                
              //国家码错误时断开连接并清除缓存
        		 if(optRet == -10001) {
        			 // The cached device JSON for the new IP supplies the connection handle that
        			 // must be closed.
        			 JSONObject devObj = ControllerHolderInit.allDeviceMap.get(entity.getIpAddress());
                	 if(Validator.isNotNull(devObj)) {
                		try {
							long handle = devObj.getLong("handle");
	       					ControllerHolderInit.parkWebSocketFun.deviceClose(handle);//断开连接

	       					// Both Redis keys are built from the same handle, so they are removed
	       					// together; each is deleted only if it exists.
	       					String devInfoKey = "PARK_DEV_INFO_" + handle;
			        		if (ParkRedisUtil.exists(devInfoKey)) {
			        			ParkRedisUtil.del(devInfoKey);
			        		}
			        		String handleStr = "PARK_DEV_HANDLE_" + handle;
			        		if (ParkRedisUtil.exists(handleStr)) {
			        			ParkRedisUtil.del(handleStr);
			        		}
					        
			        		// Returns before merge, so a device rejected for its country code is
			        		// never stored.
			        		writerRetResult("500", "${park_device_countryCode!}");
        					return null;
						} catch (JSONException e) {
							// If the cached JSON has no readable handle, the exception is only
							// printed and the code falls through to merge the device.
							e.printStackTrace();
						}
                	 }
        		 }
                
                // Any addDevice result other than -10001 still reaches this save, including a
                // -10001 whose IP has no cached entry.
                this.biz.merge(entity);
        	}

 
        } else {
        	ParkDevice parkDevice = new ParkDevice();
        	// The stored record is compared with the submitted entity to detect changes to IP,
        	// port or name.
        	parkDevice = this.biz.get(entity.getId());
        	if(!parkDevice.getIpAddress().equals(entity.getIpAddress())
        	|| !parkDevice.getPort().equals(entity.getPort())
        	|| !parkDevice.getName().equals(entity.getName())) { // 只有ip、端口或名称发生变化才去修改设备
        		// 修改道闸设备
        		entity.setVendorsType(parkDevice.getVendorsType());
        		// editDevice receives the stored (old) IP together with the updated entity, which
        		// keeps the stored vendor type from the line above.
        		controllerHolderInit.editDevice(parkDevice.getIpAddress(), entity);
        		this.biz.merge(entity);
        	}
        }

        // For a new device retStr was set to "ok" by validDevCount; on update it keeps whatever
        // value the base action holds.
        writerRetResult(this.retStr, this.msgStr);
        return null;
    }

    /**
     * 删除
     */
    @LogDB(items = {@LogDBItem(entityClass = "{entityClass}", entityFields = "name")})
    public String del() {
    	// Collects the names of devices that are still bound to a channel; these are skipped
    	// rather than deleted.
    	String msgChannel = "";
        for (Integer id : this.idsArr) {
        	ParkDevice parkDevice =biz.get(id);
        	String devIp= parkDevice.getIpAddress();
        	if (Validator.isNotNull(parkDevice.getParkChannel())) {
        		msgChannel += parkDevice.getName() + "\uff0c";
        	} else {
            	// The row is deleted only after the controller confirms removal; a failed device
            	// keeps its row and sets "400", while later ids are still processed.
            	if(!controllerHolderInit.delDevice(devIp)){
            		this.retStr = "400";
            		this.msgStr = "${park_device_delFailed!}";
            	}else{
            		biz.deleteById(id);//删除道闸信息
            	}
        	}
        }
        if (Validator.isNotNull(msgChannel)) {
        	// Drops the trailing full-width comma, e.g. "A，B，" becomes "A，B", and appends the
        	// blocked-device message to any earlier message.
        	this.msgStr = this.msgStr + msgChannel.substring(0, msgChannel.length()-1) + "${park_device_delDevTip!}";
        }
        
        writerRetResult(this.retStr, this.msgStr);
        return null;
    }

    /**
     * 启用
     * @return
     */
    public String enable() {
        for (Integer id : this.idsArr) {
        	ParkDevice parkDevice =biz.get(id);
        	// Devices that are already enabled are skipped and do not count against the license.
        	if(parkDevice.getStatus() != ParkConstUtil.ENABLED){
        		// Each enable re-checks the license with current count + 1. When the limit is hit,
        		// validDevCount leaves "500" and the license message in retStr/msgStr.
        		if(this.validDevCount()){
        			String devIp= parkDevice.getIpAddress();
                	int ret = controllerHolderInit.enableDevice(devIp);
        			// The database status changes only when enableDevice returns 0; -10001 gets
        			// its own country-code message and any other code gets the generic failure.
        			if (ret == 0) {
        				biz.enableOrDisableDev(DEV_STATUS_ENABLE, id);//设备启用
        			} else {
        				if (-10001 == ret) {
        					this.retStr = "400";
            		        this.msgStr = "${park_device_countryCode!}";
        				} else {
        					this.retStr = "400";
                    		this.msgStr = "${park_device_enableFailed!}";
        				}
        			}
        		}
        	}
        }
        
        writerRetResult(this.retStr, this.msgStr);
        return null;
    }

    /**
     * 禁用
     * @return
     */
    public String disable() {
    	// As in del, devices bound to a channel are listed and left untouched instead of being
    	// disabled.
    	String msgChannel = "";
        for (Integer id : this.idsArr) {
        	ParkDevice parkDevice =biz.get(id);
        	if (Validator.isNotNull(parkDevice.getParkChannel())) {
        		msgChannel += parkDevice.getName() + "\uff0c";
        	} else {
	        	String devIp= parkDevice.getIpAddress();
	        	// Success of the controller call decides whether the stored status changes; a
	        	// failure records "400" and the loop moves on.
	        	if(controllerHolderInit.disableDevice(devIp)){
	        		biz.enableOrDisableDev(DEV_STATUS_DISABLE, id);//设备禁用
	        	}else{
	        		this.retStr = "400";
	        		this.msgStr = "${park_device_disableFailed!}";
	        	}
        	}
        }
        
        if (Validator.isNotNull(msgChannel)) {
        	this.msgStr = this.msgStr + msgChannel.substring(0, msgChannel.length()-1) + "${park_device_disableDevTip!}";
        }
        
        writerRetResult(this.retStr, this.msgStr);
        return null;
    }

    /**
     * 同步道闸时间
     * @return
     */
    public String syncTime() {
        // Every selected device is synced in turn; a failure only sets the error code and message,
        // so later devices are still attempted.
        for (Integer id : this.idsArr) {
        	ParkDevice parkDevice =biz.get(id);
        	String devIp= parkDevice.getIpAddress();
        	if(!controllerHolderInit.setDeviceTime(devIp)){
        		this.retStr = "400";
        		this.msgStr = "${park_device_syncTimeFailed!}";
        	}
        }
        writerRetResult(this.retStr, this.msgStr);
        return null;
    }

    /*
     * 道闸状态
     */
    public String getParkDeviceStatus(Object ipAddress, HttpServletRequest request) {
    	String status;
		try {
			// The status comes from the live device map, not from the database; any state other
			// than "onLine" is shown as offline.
			String state = ControllerHolderInit.allDeviceMap.get(ipAddress).getString("state");
			if (!"onLine".equals(state)) {
				status = "${common_offline!}";
			} else {
				status = "${common_online!}";
			}
		} catch (JSONException e) {
			// A cached entry with no "state" key raises a JSONException, which is rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
    	return status;
    }
    
    /**
     * 道闸类型名称
     * @param ipAddress
     * @param request
     * @return
     */
    public String getVendorsTypeName(Object ipAddress, HttpServletRequest request) {
    	String vendorsTypeName = null;
		try {
			// The vendor type code in the cached device JSON is turned into a name through the
			// "vendorList" dictionary map.
			String vendorsType = ControllerHolderInit.allDeviceMap.get(ipAddress).getString("vendorsType");
			vendorsTypeName = (String)((Map) dictionary.getDictionarysMap().get("vendorList")).get(vendorsType); 
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return vendorsTypeName;
    }
    
    /*
     * 解码错误列表
     */
    private String getCommReason(String errorCode) {
        try {
          // The raw error code is returned when the dictionary has no text for it or when the
          // lookup throws, e.g. when the "commStatus" map is absent.
          String info = (String) ((Map) this.dictionary.getDictionarysMap().get("commStatus")).get(errorCode);
          return Validator.isNotNull(info) ? info : errorCode;
        } catch (Exception e) {
          return errorCode;
        }
    }
    
    /**
     * 搜索道闸
     */
    public void searchDev(){
		controllerHolderInit.searchDev();
    }
    
    /**
     * 停止搜索道闸
     */
    public void stopSearchDev(){
		controllerHolderInit.stopSearchDev();
    }
    
  	/*
  	 * 验证设备ip是否已存在
  	 */
    public String isExist() {
        // The result of biz.isExist is negated, so the response is true when the device IP is not
        // yet taken.
        this.isExist = !this.biz.isExist(this.entity);

        writerRetResult(this.isExist);

        return null;
    }
    

    /*
      * 获取所有道闸名称
      */
    public String getAllParkDeviceNameJsonData() {
        // Devices are listed in ascending id order as {parkDeviceId, parkDeviceName} pairs.
        List<ParkDevice> parkDeviceList = biz.getAll("id", true);
        try {
            JSONArray jsonArray = new JSONArray();
            for (ParkDevice parkDevice : parkDeviceList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("parkDeviceId", parkDevice.getId());
                jsonObject.put("parkDeviceName", parkDevice.getName());
                jsonArray.put(jsonObject);
            }
            printWriter(jsonArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    /*
      * 获取ipc1设备地址
      */
    public String getIpc1Address(Object value, HttpServletRequest request)
            throws Exception {
        // Takes the first master-priority device of the given channel id; an empty lookup yields
        // "".
        List<ParkDevice> parkDeviceList = biz.getDeviceByChaIdAndPriorities(
                value.toString(),
                ParkConstUtil.DEVICE_MASTER
        );
        return Validator.isNotNull(parkDeviceList)
                ? parkDeviceList.get(0).getIpAddress() : "";
    }

    /*
     * 获取ipc1设备识别点选项
     */
    public String getIpc1Avoption(Object value, HttpServletRequest request)
            throws Exception {
        // Same master-device lookup as getIpc1Address, but returns its recognition-point option as
        // text.
        List<ParkDevice> parkDeviceList = biz.getDeviceByChaIdAndPriorities(
                value.toString(),
                ParkConstUtil.DEVICE_MASTER
        );
        return Validator.isNotNull(parkDeviceList)
                ? parkDeviceList.get(0).getAvoption().toString() : "";
    }

    /*
     * 获取ipc2设备地址
     */
    public String getIpc2Address(Object value, HttpServletRequest request)
            throws Exception {
        // Slave-priority lookup for the channel, taking the first result's IP, or "" when there is
        // none.
        List<ParkDevice> parkDeviceList =
                biz.getDeviceByChaIdAndPriorities(value.toString(), ParkConstUtil.DEVICE_SLAVE);
        String ipc2Address = "";
        if (parkDeviceList.size() > 0) {
            ipc2Address = parkDeviceList.get(0).getIpAddress();
        }
        return ipc2Address;
    }

    /*
     * 获取ipc2设备识别点选项
     */
    public String getIpc2Avoption(Object value, HttpServletRequest request)
            throws Exception {
        List<ParkDevice> parkDeviceList =
                biz.getDeviceByChaIdAndPriorities(value.toString(), ParkConstUtil.DEVICE_SLAVE);
        return Validator.isNotNull(parkDeviceList)
                ? parkDeviceList.get(0).getAvoption().toString() : "";
    }


    /**
     * Builds the choices for the ipc1 or ipc2 selector of one channel; a type other than these two
     * yields an empty array.
     */
    public String getIpcAddressJsonData() {
        String ipcType = this.request.getParameter("type");
        String channelId = this.request.getParameter("channelId");
        List<ParkDevice> parkDeviceList = biz.getDeviceListByChannelId(channelId);
        try {
            JSONArray jsonArray = new JSONArray();
            for (ParkDevice parkDevice : parkDeviceList) {
                JSONObject jsonObject = new JSONObject();
                if ("ipc1".equals(ipcType)) {
                    jsonObject.put("parkDeviceIpc1Id", parkDevice.getId());
                    jsonObject.put("parkDeviceIpc1Address", parkDevice.getIpAddress());
                    jsonArray.put(jsonObject);
                }
                // ipc2 options appear only when the channel does not have exactly one device, e.g.
                // a channel with one device gives that device for ipc1 and an empty list for ipc2.
                if (("ipc2".equals(ipcType)) && (parkDeviceList.size() != 1)) {
                    jsonObject.put("parkDeviceIpc2Id", parkDevice.getId());
                    jsonObject.put("parkDeviceIpc2Address", parkDevice.getIpAddress());
                    jsonArray.put(jsonObject);
                }
            }
            printWriter(jsonArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * 验证设备数量
     * @return
     */
    private boolean validDevCount() {
        // The license is checked against the count that adding one more device would reach, e.g.
        // 10 counted devices are checked as 11.
        int currDevCount = this.biz.getBeforeLicensedCount();
        logger.info("--------------------------curr device count:" + currDevCount);
        logger.info(
            "--------------------------park license:" + LicenseCheckUtil
                .getDeviceCount(LicenseCheckUtil.LicenseModule.PARK));
        LicenseCheckUtil.ResultCode resultCode = LicenseCheckUtil
            .isCountOutRangePark(currDevCount + 1);
        if (LicenseCheckUtil.ResultCode.SUCCESS == resultCode) {
            // On success retStr becomes "ok", which the calling action later writes back when
            // nothing else overrides it.
            this.retStr = "ok";
            return true;
        }
        if (LicenseCheckUtil.ResultCode.OVER == resultCode) {
            // The over-limit message is formatted with the current count, not the count plus one.
            this.msgStr = String.format(PageUtil.i18n("${common_dev_maxCount}"), currDevCount);
        } else if (LicenseCheckUtil.ResultCode.TRIALEXPIRED == resultCode) {
            this.msgStr = PageUtil.i18n("${common_license_trialExpired}");
        } else if (LicenseCheckUtil.ResultCode.EXPIRED == resultCode) {
            this.msgStr = PageUtil.i18n("${common_license_expired}");
        } else if (LicenseCheckUtil.ResultCode.UNAUTH == resultCode) {
            this.msgStr = PageUtil.i18n("${auth_license_noLicense}");
        } else {
            this.msgStr = PageUtil.i18n("${auth_license_checkError}");
        }
        this.retStr = "500";
        return false;
    }

}
