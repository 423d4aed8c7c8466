/*
 * Data access for ParkChargingParameter, adding nothing to the generic base operations.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkChargingParameter;

public interface IParkChargingParameterDao extends IBaseDao<ParkChargingParameter>{

}
