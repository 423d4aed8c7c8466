package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkLevelRecord;

import java.sql.Timestamp;

/**
 * Leave record service. Both overloads merge a fixed car delay, and only the first one takes an
 * explicit cost and end time.
 */
public interface IParkLevelRecordBiz extends IBaseBiz<ParkLevelRecord> {
   void  mergeFixedCarDelay(ParkAuthorize authorize,Double delayDebt,Timestamp endTime,short operateType);

   /**
    * isAddLevelRecord tells whether the merge writes a level record.
    */
   void mergeFixedCarDelay(ParkAuthorize authorize,short operateType,boolean isAddLevelRecord);

}
