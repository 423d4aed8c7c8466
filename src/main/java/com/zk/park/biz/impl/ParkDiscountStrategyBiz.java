/*
 * Discount strategy service whose only added operation counts rows with an HQL query loaded by key
 * from SQLUtil; all other operations are inherited from BaseBiz.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.SQLUtil;
import com.zk.park.biz.IParkDiscountStrategyBiz;
import com.zk.park.dao.IParkDiscountStrategyDao;
import com.zk.park.entity.ParkDiscountStrategy;

import org.springframework.stereotype.Service;

/**
 * 打折策略(PARK_DISCOUNT_STRATEGY)业务实现类
 */
@Service
public class ParkDiscountStrategyBiz extends BaseBiz<ParkDiscountStrategy, IParkDiscountStrategyDao> implements IParkDiscountStrategyBiz {

    @Override
    public Integer getCount() {
        String hql = SQLUtil.getHQL("park.parkDiscountStrategyBiz.getCount");
        return dao.countByHql(hql);
    }

}
