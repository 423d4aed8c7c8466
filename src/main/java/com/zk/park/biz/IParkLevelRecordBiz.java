package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkLevelRecord;

import java.sql.Timestamp;

/**
 * Leave record service. Both overloads merge a fixed car delay, and only the first one takes an
 * explicit cost and exit time.
 */
public interface IParkLevelRecordBiz extends IBaseBiz<ParkLevelRecord> {
   void  mergeFixedCarDelay(ParkAuthorize parkAuthorize,Double delayCost,Timestamp outTime,short operationId);

   /**
    * isReceipts tells whether the merge records a receipt.
    */
   void mergeFixedCarDelay(ParkAuthorize authorize,short operationId,boolean isReceipts);

}
