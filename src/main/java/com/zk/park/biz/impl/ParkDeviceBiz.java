/*
 * Device business logic for the parking module: lookups that delegate to the device DAO, plus the
 * plate-recognition entry point routeBusiness. routeBusiness maps a camera handle to a device
 * through Redis. It then passes the read through three checks in order: single-device duplicate,
 * master/slave duplicate and single-channel. At the first check that fails it deletes the photo
 * and returns. A read that passes all three goes to the entry or exit record service, chosen by
 * the channel state. singleDevMode and masterSlaveMode share the Redis entry
 * PARK_CHANNEL_{channelId}. Their device-count conditions are complementary, so for a given
 * channel at most one of them reads or writes it.
 */
package com.zk.park.biz.impl;

import com.zk.auth.util.AuthOperateUtil;
import com.zk.base.util.BaseTimeUtil;
import com.zk.base.util.InvokeUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.FileUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.biz.IParkChannelBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.dao.IParkDeviceDao;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.entity.ParkRecordout;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkRedisUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 停车设备表(PARK_DEVICE)业务实现类
 */
@Service
public class ParkDeviceBiz extends BaseBiz<ParkDevice, IParkDeviceDao> implements IParkDeviceBiz {
    
    private static Logger logger = Logger.getLogger(ParkDeviceBiz.class);
    
    /** 停车通道表 */
    @Autowired
    private IParkChannelBiz parkChannelBiz;
    
    /** 驾入记录表 */
    @Autowired
    private IParkRecordinBiz parkRecordinBiz;
    
    /** 驾出记录表 */
    @Autowired
    private IParkRecordoutBiz parkRecordoutBiz;
    
    /** 停车所属分区表 */
    @Autowired
    private IParkPavilioBiz parkPavilioBiz;
    
    /**
     * Validates the whole id list before deleting anything. If any device is still bound to a
     * channel, the exception aborts the call and none of the ids are deleted. Ids must be
     * comma-separated integers, and a non-numeric entry makes Integer.valueOf throw before any
     * deletion.
     */
    @Override
    public void del(String ids) {
        String[] parkDeviceIds = ids.split(",");
        for (int i = 0; i < parkDeviceIds.length; i++) {
            ParkDevice parkDevice = this.get(Integer.valueOf(parkDeviceIds[i]));
            // The message joins the device IP, a resource placeholder and the channel name, in
            // that order.
            if (null != parkDevice.getParkChannel()) {
                // {ipAddress}该设备与{name}通道相绑定,请先进行解绑再删除
                throw new ZKBusinessException("500", 
                        parkDevice.getIpAddress() + "${park_device_delDevTip}" + parkDevice.getParkChannel().getName());
            }
        }
        deleteByIds(parkDeviceIds);
    }
    
    /**
     * Reads the device and writes it back only when the requested status differs, so repeating the
     * current status issues no merge.
     */
    @Override
    public void enableOrDisableDev(short status, Integer id) {
        ParkDevice dev = dao.get(id);
        //判断是否和原状态一致,不一致保存,一致则不操作
        if (dev.getStatus() != status) {
            dev.setStatus(status);
            dao.merge(dev);
        }
    }
    
    @Override
    public List<ParkDevice> getDeviceListByChannelId(String channelId) {
        return dao.getDeviceList(channelId);
    }

    @Override
    public List<ParkDevice> getDeviceByChaIdAndPriorities(String channelId, Short priorities) {
        return dao.getDeviceByChaIdAndPriorities(channelId,priorities);
    }

    @Override
    public ParkDevice getDevByIP(String devIP) {
        // Expects one device per ipAddress; routeBusiness relies on this to turn a camera IP into
        // its device.
        return dao.findUniqueBy("ipAddress", devIP);
    }

	@Override
	public List<?> getAllDevByChanId() {
		String hql = SQLUtil.getHQL("park.parkDeviceBiz.getAllDevByChanId");
		return dao.find(hql);
	}

    @Override
    public List<ParkDevice> getDeviceBySnAndIP(String sn, String ipAddress) {
        return dao.getDeviceBySnAndIP(sn, ipAddress);
    }

    @Override
    public int getBeforeLicensedCount() {
        return dao.getBeforeLicensedCount();
    }
    
    @Override
    public List<ParkDevice> getDevByEntranceAreaId(Integer entrAreaId) {
        return dao.getDevByEntranceAreaId(entrAreaId);
    }
    
    /**
     * Returns the channel ids of the given devices as a comma-separated string, skipping devices
     * whose channel_id is not positive. Example: for "3,5,9", where device 9 has no channel and
     * devices 3 and 5 both sit on channel 12, the result is "12,12"; duplicates are kept.
     */
    @Override
    public String getChanelIdByDevId(String deviceIds) {
        StringBuffer strBuf = new StringBuffer();
        // 拼入SQL的id列表只允许数字和逗号
        if (deviceIds == null || !deviceIds.matches("[0-9,\\s]*")) {
            return strBuf.toString();
        }
        List<Integer> channelIds = dao.findBySQL(String.format("select channel_id from park_device where id in (%s) and channel_id > 0", deviceIds));
        if (Validator.isNotNull(channelIds)) {
            for (Integer channelId : channelIds) {
                strBuf.append(channelId).append(",");
            }
            if (strBuf.length() > 0) {
                strBuf.setLength(strBuf.length() - 1);
            }
        }
        return strBuf.toString();
    }
    
    /**
     * Pushes a vehicle pass to the attendance module only when that module is installed and
     * park.runningMode is exactly lprCamera; otherwise the call does nothing.
     */
    @Override
    public void sendCarInfoToAtt(Integer userId, Timestamp triggerTime, ParkDevice parkDevice) {
        if (AuthOperateUtil.isExistInSystemModule("att")) {
            if (PropertiesUtil.getValue("park.runningMode").equals("lprCamera")) {
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("id", String.valueOf(userId));
                dataMap.put("time", triggerTime.toString());
                dataMap.put("module", "park");
                dataMap.put("relevantId", String.valueOf(parkDevice.getId()));
                // The target bean and method are resolved by name through InvokeUtil, so this
                // class has no compile-time link to the attendance module. Every map value is a
                // string, with the time in Timestamp.toString form.
                InvokeUtil.invokeObjMethod("attTransactionBiz", "dataPush",
                        new Class[] { Map.class }, new Object[] { dataMap }, true);
            }
        }
    }
    
    /**
     * Returns an empty map when the device is not found. The entrance area id, name and channel
     * state are added only when the device is bound to a channel, reached through channel,
     * pavilion and entrance area.
     */
    @Override
    public Object getInfoByDevId(Integer devId) {
        Map<String, String> info = new HashMap<>();
        ParkDevice dev = dao.get(devId);
        if (Validator.isNotNull(dev)) {
            info.put("devName", dev.getName());
            if (Validator.isNotNull(dev.getParkChannel())) {
                info.put("entranceAreaId", String.valueOf(dev.getParkChannel().getParkPavilio().getParkEntranceArea().getId()));
                info.put("entranceAreaName", dev.getParkChannel().getParkPavilio().getParkEntranceArea().getName());
                info.put("channelState", String.valueOf(dev.getParkChannel().getState()));
            }
        }
        return info;
    }
    
    /**
     * Handles one plate read, where handle identifies the camera. The existence check uses
     * PARK_DEV_INFO_{handle}, but the IP is read from PARK_DEV_HANDLE_{handle}, so both keys must
     * be set for the read to be processed.
     */
    @Override
    public void routeBusiness(String license, long handle, String photoPath) {
        // 查询缓存中的IPC信息,判断键是否存在
        if (ParkRedisUtil.exists("PARK_DEV_INFO_" + handle)) {
            // 获取设备IP
            String devIp = ParkRedisUtil.get("PARK_DEV_HANDLE_" + handle);
            // 查询过杆设备信息
            ParkDevice dev = this.getDevByIP(devIp);
            // Reads from a device unknown by IP, or from one not bound to a channel, are dropped
            // without logging and their photo is not deleted.
            if (Validator.isNotNull(dev) && Validator.isNotNull(dev.getParkChannel())) {
                ParkChannel parkChannel = parkChannelBiz.get(dev.getParkChannel().getId());
                // 拍摄时间
                Timestamp onTime = new Timestamp(System.currentTimeMillis());
                // 判断是单设备的车道(例: 关卡有两条车道,如果一条车道只存在一个设备识别拍照,则不存在缓存的主从模块判断,若存在主从过杆模式则拍照仍正常)
                boolean sameLicenseInterval = this.singleDevMode(parkChannel, license, onTime);
                // Each rejected read deletes its photo file before returning, so only reads that
                // reach the record services keep their photo on disk.
                if (!sameLicenseInterval) {
                    this.delInvalidPhoto(photoPath);
                    logger.info("ParkNetlibSDK routeBusiness masterSlaveMode ：" 
                            + " Single device with the same license plate recognition interval 30s！");
                    return;
                }
                // 通过主从设计是否满足识别接下来的业务
                boolean timeInterval = this.masterSlaveMode(parkChannel, dev, license, onTime);
                if (!timeInterval) {
                    this.delInvalidPhoto(photoPath);
                    logger.info("ParkNetlibSDK routeBusiness masterSlaveMode ：" 
                            + " Insufficient condition！");
                    return;
                }
                // 判断是否有调用单通道的逻辑业务
                boolean singleFlag = this.singleChannelMode(parkChannel, license, onTime);
                if (!singleFlag) {
                    this.delInvalidPhoto(photoPath);
                    logger.info("ParkNetlibSDK routeBusiness singleChannelMode ：" 
                            + " Insufficient condition！");
                    return;
                }
                
                // 记录设备、通道、通行记录信息
                ParkProcessParameter parameter = new ParkProcessParameter();
                // 从设备则查找同通道的主设备
                if (dev.getPriorities() == ParkConstUtil.DEVICE_SLAVE) {
                    // A slave device's read is recorded against the channel's master device, found
                    // by channel id and master priority. The PARK_CALLBACK_CARNUM_ key set below
                    // therefore also uses the master's IP.
                    String[] fieldAry = { "parkChannel.id", "priorities" };
                    Object[] valueAry = { parkChannel.getId(), ParkConstUtil.DEVICE_MASTER };
                    dev = dao.findUniqueByProperties(fieldAry, valueAry);
                }
                parameter.setDevice(dev);
                parameter.setPhotoPath(photoPath);
                parameter.setLicense(license);
                // 设置拍照时间
                parameter.setCheckinTime(onTime);
                // 最后获得车牌时间
                Timestamp newTime = ParkCommonUtil.pastTime(onTime, 0, -3);
                // Stores the time returned by ParkCommonUtil.pastTime(onTime, 0, -3) as epoch
                // milliseconds, keyed by the recording device's IP.
                ParkRedisUtil.set("PARK_CALLBACK_CARNUM_" + dev.getIpAddress(), String.valueOf(newTime.getTime()));
                
                // 判断是驾入还是驾出
                Short state = parkChannel.getState();
                // Only the two entry states route to check-in. Every other channel state is
                // treated as an exit, which also sets the checkout time to the capture time.
                if (state == ParkConstUtil.CHANNEL_STATE_CAR_IN || state == ParkConstUtil.CHANNEL_STATE_CART_IN) {
                    logger.info("===========checkin===========");
                    // 处理驾入业务
                    parkRecordinBiz.checkinProcess(parameter);
                } else {
                    logger.info("===========checkout===========");
                    // 设置拍照时间
                    parameter.setCheckoutTime(onTime);
                    // 处理驾出业务
                    parkRecordoutBiz.checkoutProcess(parameter);
                }
            }
        } else {
            logger.error("routeBusiness IPC not fond ! ");
        }
    }
    
    /**
     * 判断是否有调用单通道的逻辑业务
     * @param channel 通道
     */
    private boolean singleChannelMode(ParkChannel channel, String license, Timestamp onTime) {
        // Returns false when three things hold: the pavilion is in single-channel mode, it has
        // more than one channel, and another channel already has a record found by channel, plate
        // and onTime. Entrance channels are searched for entry records and all others for exit
        // records. The loop keeps querying the remaining channels after a hit.
        boolean ret = true;
        ParkPavilio pavilio = parkPavilioBiz.get(channel.getParkPavilio().getId());
        // 根据分区获得所有通道
        List<ParkChannel> channelList = parkChannelBiz.getChannelByPavilio(pavilio);
        // 判断是否单通道模式
        if (pavilio.getOnechannelFlag() == ParkConstUtil.SINGLE_CHANNEL_MODE && channelList.size() > 1) {
            //在其它通道是否有驾入
            for (ParkChannel chan : channelList) {
                if (!Objects.equals(chan.getId(), channel.getId())) {
                    List<ParkRecordin> recordinList = null;
                    List<ParkRecordout> recordoutList = null;
                    Short state = chan.getState();
                    if (state == ParkConstUtil.CHANNEL_STATE_CAR_IN || state == ParkConstUtil.CHANNEL_STATE_CART_IN) {
                        recordinList = parkRecordinBiz.getRecordinByChannelAndLicense(chan.getId(), license, onTime);
                    } else {
                        recordoutList = parkRecordoutBiz.getRecordoutByChannelAndLicense(chan.getId(), license, onTime);
                    }
                    if ((Validator.isNotNull(recordinList) && recordinList.size() > 0)
                            || (Validator.isNotNull(recordoutList) && recordoutList.size() > 0)) {
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * 判断是单设备的车道(例: 关卡有两条车道,如果一条车道只存在一个设备识别拍照,则不存在缓存的主从模块判断,若存在主从过杆模式则拍照仍正常)
     * @param channel 通道
     */
    private boolean singleDevMode(ParkChannel channel, String license, Timestamp onTime) {
        // Acts only on channels with fewer than two devices, in pavilions that are neither
        // single-channel nor wide-channel; otherwise it returns true. It remembers the last
        // accepted plate and time per channel in Redis and rejects the same plate repeated within
        // park.intervalTime.
        boolean ret = true;
        // 获取通道下所有设备
        List<ParkDevice> devList = this.getDeviceListByChannelId(String.valueOf(channel.getId()));
        ParkPavilio pavilio = parkPavilioBiz.get(channel.getParkPavilio().getId());
        if (pavilio.getOnechannelFlag() != ParkConstUtil.SINGLE_CHANNEL_MODE 
                && pavilio.getWidechannelFlag() != ParkConstUtil.WIDECHANNELFLAG_TRUE && devList.size() < 2) {
            JSONObject chanObj = ParkRedisUtil.getJson("PARK_CHANNEL_" + channel.getId());
            if (Validator.isNull(chanObj)) {
                // 如果过杆记录不存在,则不影响程序,将车牌放入redis
                chanObj = new JSONObject();
                JSONObjectUtil.setToJson(chanObj, "license", license);
                JSONObjectUtil.setToJson(chanObj, "onTime", onTime);
                ParkRedisUtil.setJson("PARK_CHANNEL_" + channel.getId(), chanObj);
            } else {
                try {
                    // 间隔时间
                    int intervalTime = Integer.valueOf(PropertiesUtil.getValue("park.intervalTime"));
                    // timeDiff is in milliseconds and is compared with the raw property value, so
                    // park.intervalTime is read as milliseconds. Example: with intervalTime 30000
                    // and a cached read at 10:00:00, the same plate at 10:00:20 gives 20000 <
                    // 30000 and is rejected. A read at 10:00:40 gives 40000, passes, and replaces
                    // the cache.
                    long timeDiff = onTime.getTime() - BaseTimeUtil.stringToTimestamp(chanObj.getString("onTime")).getTime();
                    // 如果车牌相同且时间间隔小于{intervalTime}
                    if (license.equals(chanObj.getString("license")) && timeDiff < intervalTime) {
                        // 在{intervalTime}内同一次车识别不能超过一次
                        ret = false;
                    } else {
                        // Only accepted reads update the cache, so the window is measured from the
                        // last accepted read.
                        JSONObjectUtil.setToJson(chanObj, "license", license);
                        JSONObjectUtil.setToJson(chanObj, "onTime", onTime);
                        ParkRedisUtil.setJson("PARK_CHANNEL_" + channel.getId(), chanObj);
                    }
                } catch (Exception e) {
                    // A failure here, such as a missing property or an unparsable cached time, is
                    // only printed. ret stays true and the read passes without the cache being
                    // updated.
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
    
    /**
     * 处理回调车牌业务
     * @param channel 通道
     * @param dev 设备
     */
    private boolean masterSlaveMode(ParkChannel channel, ParkDevice dev, String license, Timestamp onTime) {
        // Counterpart of singleDevMode for channels with two or more devices, again outside
        // single-channel and wide-channel pavilions. A plate seen by either device within
        // park.intervalTime of the channel's last accepted read is rejected, so master and slave
        // do not both record one pass. The cache entry also stores the accepted device's priority.
        boolean ret = true;
        try {
            // 获取通道下所有设备
            List<ParkDevice> devList = this.getDeviceListByChannelId(String.valueOf(channel.getId()));
            ParkPavilio pavilio = parkPavilioBiz.get(channel.getParkPavilio().getId());
            
            if (pavilio.getOnechannelFlag() == ParkConstUtil.SINGLE_CHANNEL_MODE 
                    || pavilio.getWidechannelFlag() == ParkConstUtil.WIDECHANNELFLAG_TRUE || devList.size() < 2) {
                return ret;
            }
            JSONObject chanObj = ParkRedisUtil.getJson("PARK_CHANNEL_" + channel.getId());
            if (Validator.isNull(chanObj)) {
                // 如果该通道没有设备触发记录,则将车牌放入redis
                chanObj = new JSONObject();
                chanObj.put("license", license);
                chanObj.put("onTime", onTime);
                chanObj.put("priorities", dev.getPriorities());
                ParkRedisUtil.setJson("PARK_CHANNEL_" + channel.getId(), chanObj);
            } else {
                // Unlike in singleDevMode, a missing or non-numeric property, or an unparsable
                // cached time, is logged and rethrown as a RuntimeException, which aborts
                // routeBusiness.
                int intervalTime = Integer.valueOf(PropertiesUtil.getValue("park.intervalTime"));
                // 缓存中已有该通道的触发记录,计算时间差
                long timeDiff = onTime.getTime() - BaseTimeUtil.stringToTimestamp(chanObj.getString("onTime")).getTime();
                // 车牌相同且时间间隔小于{intervalTime}
                if (license.equals(chanObj.getString("license")) && timeDiff < intervalTime) {
                    // 在{intervalTime}内同一次车识别不能超过一次
                    ret = false;
                } else {
                    chanObj.put("license", license);
                    chanObj.put("onTime", onTime);
                    chanObj.put("priorities",  dev.getPriorities());
                    ParkRedisUtil.setJson("PARK_CHANNEL_" + channel.getId(), chanObj);
                }
            }
        } catch (JSONException e) {
            logger.error("ParkNetlibSDK masterSlaveMode error !", e);
            throw new RuntimeException(e);
        } catch (Exception e) {
            logger.error("ParkNetlibSDK masterSlaveMode error !", e);
            throw new RuntimeException(e);
        }
        return ret;
    }
    
    /**
     * Builds the path by plain concatenation of the two configured directories and the relative
     * photo path, so any separators must already be in those values.
     */
    private void delInvalidPhoto(String photoPath) {
        String headDire = PropertiesUtil.getValue("park.photoSavePath");
        String secondDire = PropertiesUtil.getValue("park.photoFixPath");
        FileUtil.deleteFile(headDire + secondDire + photoPath);
    }
    
}
