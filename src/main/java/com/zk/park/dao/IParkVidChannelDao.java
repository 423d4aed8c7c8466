/*
 * Data access for ParkVidChannel, adding nothing to the generic base operations.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkVidChannel;

public interface IParkVidChannelDao extends IBaseDao<ParkVidChannel>{
}
