/*
 * Reports how many parking devices are enabled, meaning status 1, by running an HQL count through
 * the device service.
 */
package com.zk.park.biz.impl;

import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkDeviceLicenseBiz;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 停车设备绑定数量
 */
@Service("parkDeviceLicenseBiz") 
@InmutableClassSign(module = "park")
public class ParkDeviceLicenseBiz implements IParkDeviceLicenseBiz {
    // 停车设备表
    @Autowired
    private IParkDeviceBiz parkDeviceBiz;

    @Override
    public int getBeforeLicensedCount() {
        // 查询已启用的停车设备数量
        List<?> boundDeviceAry = parkDeviceBiz.find("select count(id) from ParkDevice where status=1");
        // The count query returns a single Long row, which is narrowed to int.
        long parkDevCount = (Long) boundDeviceAry.get(0);
        return (int)parkDevCount;
    }
}
