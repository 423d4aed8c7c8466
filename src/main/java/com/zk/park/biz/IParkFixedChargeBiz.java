/*
 * Fixed charge service that adds a boxed Integer count to the generic operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkFixedCharge;

public interface IParkFixedChargeBiz extends IBaseBiz<ParkFixedCharge> {
    Integer getCount();
}
