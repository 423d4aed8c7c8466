/*
 * Data access for ParkReleaseReason, adding nothing to the generic base operations.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkReleaseReason;

public interface IParkReleaseReasonDao extends IBaseDao<ParkReleaseReason> {
}
