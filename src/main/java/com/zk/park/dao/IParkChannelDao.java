/*
 * Data access for ParkChannel records, adding a pavilio-id lookup whose list result may hold zero
 * or several channels.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkChannel;

import java.util.List;

public interface IParkChannelDao  extends IBaseDao<ParkChannel>{

    /**
     * 根据 pavilioId得到对应的channel
     * @param pavilioId
     * @return
     */
    public List<ParkChannel> getChannelByPavilioId(Integer pavilioId);
}
