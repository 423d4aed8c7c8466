/*
 * Data access with no methods of its own, typed to ParkAuthorize through the generic base.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkAuthorize;

public interface IParkCarDelayDao extends IBaseDao<ParkAuthorize> {
}
