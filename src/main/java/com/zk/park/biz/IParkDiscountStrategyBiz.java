/*
 * Discount strategy service that adds a boxed Integer count to the generic operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkDiscountStrategy;

public interface IParkDiscountStrategyBiz extends IBaseBiz<ParkDiscountStrategy> {

    Integer getCount();
}
