/*
 * Fixed-charge service that adds getCount, an HQL count loaded by key from SQLUtil; everything
 * else is inherited from BaseBiz.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.SQLUtil;
import com.zk.park.biz.IParkFixedChargeBiz;
import com.zk.park.dao.IParkFixedChargeDao;
import com.zk.park.entity.ParkFixedCharge;

import org.springframework.stereotype.Service;

/**
 * 定点收费(PARK_FIXED_CHARGE)业务实现类
 */
@Service
public class ParkFixedChargeBiz extends BaseBiz<ParkFixedCharge, IParkFixedChargeDao> implements IParkFixedChargeBiz{

    @Override
    public Integer getCount() {
        String hql = SQLUtil.getHQL("park.parkFixedChargeBiz.getCount");
        // The HQL text is defined outside this class and looked up by key.
        return dao.countByHql(hql);
    }

}
