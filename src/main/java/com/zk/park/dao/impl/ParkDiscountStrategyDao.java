package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkDiscountStrategyDao;
import com.zk.park.entity.ParkDiscountStrategy;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：折扣车DAO接口实现类</p>
 */
@Repository
public class ParkDiscountStrategyDao extends BaseDao<ParkDiscountStrategy> implements IParkDiscountStrategyDao {

}
