/*
 * Charging parameter service that adds nothing beyond the generic ParkChargingParameter
 * operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkChargingParameter;

public interface IParkChargingParameterBiz extends IBaseBiz<ParkChargingParameter> {

}
