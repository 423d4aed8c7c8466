/*
 * Temporary charge extend service that lists the extend rows belonging to one temporary charge id.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkTemporaryChargeExtend;

import java.util.List;

public interface IParkTemporaryChargeExtendBiz extends IBaseBiz<ParkTemporaryChargeExtend> {
    List<ParkTemporaryChargeExtend> getParkTemporaryChargeExtend(Integer chargeId);
}
