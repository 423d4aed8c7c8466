/*
 * Data access for ParkParkingArea records, adding two lookups that return raw Object-array rows,
 * one keyed by a pavilio IP string and one by a device id.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkParkingArea;

import java.util.List;

public interface IParkParkingAreaDao extends IBaseDao<ParkParkingArea>{
    /**得到一组得到车位ID,名称
     * @return
     */
    public  List<Object[]> getParkingAreaIdByParkPavilioIp(String parkPavilioIp);

    /**
     * 根据设置的字段值获取对应的车位id
     * @param deviceId
     * @return
     */
    public  List<Object[]> getParkingAreaByDeviceId(Integer deviceId);


}
