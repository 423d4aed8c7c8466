/*
 * Data access for ParkPavilio records, with list lookups by IP, by id with avoption or
 * widechannel, by parking lot and by entrance area.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkPavilio;

import java.util.List;

public interface IParkPavilioDao extends IBaseDao<ParkPavilio>{
	
	/**
	 * Returns ParkDevice rows rather than ParkPavilio, keyed by an IP address string.
	 */
	public List<ParkDevice> getParkDeviceByParkPavilio(String ipAddress);

    /**
     * Here avoption is a String, while the widechannel filter below takes a Short.
     */
    public List<ParkPavilio> getPavilioByIdAndAvoption(Integer id, String avoption);

    /**
     * 根据id和widechannel获取出入口
     * @param id
     * @param widechannel
     * @return
     */
    public List<ParkPavilio> getByIdAndWidechannel(Integer id, Short widechannel);

    /**
     * 根据停车场id获取出入口
     * @param parkLotId
     * @return
     */
    public List<ParkPavilio> getByParkLotId(Integer parkLotId);

    /**
     * 根据入口区域id获取出入口
     * @param parkEntId
     * @return
     */
    public List<ParkPavilio> getByParkEntId(Integer parkEntId);
}
