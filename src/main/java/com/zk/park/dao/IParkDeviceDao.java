package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkDevice;

import java.util.List;

/**
 * 设备DAO接口
 *
 */
public interface IParkDeviceDao extends IBaseDao<ParkDevice> {
    /**
     * @param channelId
     * @return
     */
    public List<ParkDevice> getDeviceList(String channelId);

    /**
     * 根据派利通道获取并按照优先级进行排序
     *
     * @param channelId
     * @param priorities
     * @return
     */
    public List<ParkDevice> getDeviceByChaIdAndPriorities(String channelId, Short priorities);

    /**
     * 根据sn和ip得到设备列表
     *
     * @param sn
     * @param ipAddress
     * @return
     */
    public List<ParkDevice> getDeviceBySnAndIP(String sn, String ipAddress);

    /**
     * Same name as IParkAccDoorDao.getBeforeLicensedCount, but this one counts devices rather than
     * access doors.
     */
    public int getBeforeLicensedCount();

    /**
     * 获取入口区域的设备
     *
     * @return
     */
    public List<ParkDevice> getDevByEntranceAreaId(Integer entranceAreaId);
}
