package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkAuthorize;

/**
 * Delay and cancellation for fixed cars. It works on ParkAuthorize records rather than a separate
 * entity.
 */
public interface IParkCarDelayBiz extends IBaseBiz<ParkAuthorize> {

    /**
     * 固定车延期
     *
     * @param parkAuthorize
     * @param startDate
     */
    void FixCarDelay(ParkAuthorize parkAuthorize, String startDate, String remark);

    /**
     * 固定车注销
     *
     * @param prec
     */
    void FixCarCancel(String[] prec);
}
