/*
 * Release reason service that adds nothing beyond the generic ParkReleaseReason operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkReleaseReason;

public interface IParkReleaseReasonBiz extends IBaseBiz<ParkReleaseReason> {
}
