package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkFixedChargeDao;
import com.zk.park.entity.ParkFixedCharge;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：类描述：定额收费DAO接口实现类</p>
 */
@Repository
public class ParkFixedChargeDao extends BaseDao<ParkFixedCharge> implements IParkFixedChargeDao {

}
