/*
 * Data access for ParkEntranceArea, adding nothing to the generic base operations.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkEntranceArea;

public interface IParkEntranceAreaDao extends IBaseDao<ParkEntranceArea>{
}
