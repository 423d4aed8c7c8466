package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.bean.CheckOutInfo;
import com.zk.park.entity.ParkTicketRecord;

/**
 * Ticket record service. Saving a record also takes the checkout info, the discount and the amount receivable.
 */
public interface IParkTicketRecordBiz extends IBaseBiz<ParkTicketRecord> {
    void saveRecord(ParkTicketRecord parkTicketRecord, CheckOutInfo checkOutInfo, String allowDiscount, String discountAmount, Double amountReceivable);

    void freeCharge(CheckOutInfo checkOutInfo);

    /**
     * Opens the gate for the given checkout.
     */
    void openGrate(CheckOutInfo checkOutInfo);
}
