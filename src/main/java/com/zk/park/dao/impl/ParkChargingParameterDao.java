package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkChargingParameterDao;
import com.zk.park.entity.ParkChargingParameter;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：计费参数DAO接口实现类</p>
 */
@Repository
public class ParkChargingParameterDao extends BaseDao<ParkChargingParameter> implements IParkChargingParameterDao {


}
