/*
 * Data access for ParkChangeShifts, adding nothing to the generic base operations.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkChangeShifts;

public interface IParkChangeShiftsDao extends IBaseDao<ParkChangeShifts> {
}
