package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.bean.CheckOutInfo;
import com.zk.park.entity.ParkTicketRecord;

/**
 * Ticket record service. Saving a record also takes the checkout info and the total free amount.
 */
public interface IParkTicketRecordBiz extends IBaseBiz<ParkTicketRecord> {
    void saveRecord(ParkTicketRecord entity, CheckOutInfo checkOutInfo, String carNumber, String deivCode, Double freeTotal);

    void freeCharge(CheckOutInfo checkOutInfo);

    /**
     * Opens the gate for the given checkout.
     */
    void openGrate(CheckOutInfo checkOutInfo);
}
