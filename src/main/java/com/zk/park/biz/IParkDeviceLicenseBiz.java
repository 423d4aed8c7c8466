/*
 * Stand-alone contract outside the generic base service, with one method that returns a primitive
 * int count.
 */
package com.zk.park.biz;

import com.zk.common.guard.annotation.InmutableClassSign;

@InmutableClassSign(module = "park")
public interface IParkDeviceLicenseBiz {

	public int getBeforeLicensedCount();

}
