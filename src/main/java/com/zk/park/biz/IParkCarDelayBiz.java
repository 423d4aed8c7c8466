/*
 * Declares fixed-car delay and cancellation for ParkAuthorize records; the delay amount and time
 * arrive as strings, and cancellation takes an array of authorization ids.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkAuthorize;

public interface IParkCarDelayBiz extends IBaseBiz<ParkAuthorize> {

    /**
     * 固定车延期
     *
     * @param authorize
     * @param delayMoney
     */
    void FixCarDelay(ParkAuthorize authorize, String delayMoney, String delayTime);

    /**
     * 固定车注销
     *
     * @param parkAuthorizeIds
     */
    void FixCarCancel(String[] parkAuthorizeIds);
}
