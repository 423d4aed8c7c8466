package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkDevice;

import java.sql.Timestamp;
import java.util.List;

/**
 * Device service. Channel and device ids are passed as strings in some methods and Integers in
 * others, so conversion falls to the caller.
 */
public interface IParkDeviceBiz extends IBaseBiz<ParkDevice> {

    void del(String id);

    /**
     * 根据通道Id获取通道下所有设备
     *
     * @param channelId
     * @return
     */
    List<ParkDevice> getDeviceListByChannelId(String channelId);

    /**
     * 根据通道Id及设备类型获取所有设备
     *
     * @param channelId
     * @param devTyp
     * @return
     */
    List<ParkDevice> getDeviceByChaIdAndPriorities(String channelId, Short devTyp);

    /**
     * Returns a single device, so each IP is expected to identify at most one device.
     */
    ParkDevice getDevByIP(String ip);

    /**
     * 根据通道获取
     *
     * @return
     */
    List<?> getAllDevByChanId();

    /**
     * 启用或关闭设备
     */
    void enableOrDisableDev(short flag, Integer id);

    /**
     * 根据sn和IP获取设备
     *
     * @param sn
     * @param ip
     * @return
     */
    List<ParkDevice> getDeviceBySnAndIP(String sn, String ip);

    int getBeforeLicensedCount();

    List<ParkDevice> getDevByEntranceAreaId(Integer entById);

    String getChanelIdByDevId(String deviceIds);

    void sendCarInfoToAtt(Integer id, Timestamp connectTime, ParkDevice device);

    Object getInfoByDevId(Integer devId);

    /**
     * handle is a primitive long, and the plate is routed by the device handle to the channel of
     * that device.
     */
    void routeBusiness(String license, long handle, String photoPath);
}
