/*
 * Spring service for charging parameters that adds nothing to the generic operations it inherits
 * from BaseBiz.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkChargingParameterBiz;
import com.zk.park.dao.IParkChargingParameterDao;
import com.zk.park.entity.ParkChargingParameter;

import org.springframework.stereotype.Service;

@Service
public class ParkChargingParameterBiz extends
		BaseBiz<ParkChargingParameter, IParkChargingParameterDao> implements
		IParkChargingParameterBiz {

}
