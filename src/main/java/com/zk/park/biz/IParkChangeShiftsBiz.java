/*
 * Shift-change service that adds nothing beyond the generic ParkChangeShifts operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkChangeShifts;

public interface IParkChangeShiftsBiz extends IBaseBiz<ParkChangeShifts> {
	
}
