/*
 * Parking area lookups by pavilion service IP or by device id that return untyped rows as
 * List<Object[]>, so callers read each value by its column position.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkParkingArea;

import java.util.List;

public interface IParkParkingAreaBiz extends IBaseBiz<ParkParkingArea> {

    /**
     * 根据馆服务IP获取所有通道ID
     *
     * @param parkPavilioIp
     * @return
     */
    List<Object[]> getParkingAreaIdByParkPavilioIp(String parkPavilioIp);

    /**
     * 根据设备id获取通道
     *
     * @param deviceId
     * @return
     */
    List<Object[]> getParkingAreaByDeviceId(Integer deviceId);
}
