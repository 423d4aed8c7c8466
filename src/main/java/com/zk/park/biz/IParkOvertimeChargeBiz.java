/*
 * Overtime charge service whose helper methods take collections from the caller and return void,
 * so their effect goes through those arguments or through stored state.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkOvertimeCharge;
import com.zk.park.entity.ParkOvertimeChargeExtend;

import java.util.List;
import java.util.Set;

public interface IParkOvertimeChargeBiz extends IBaseBiz<ParkOvertimeCharge> {

    /**
     * The set and the list both come from the caller and nothing is returned, so any copied
     * entries can only appear in the list passed in.
     */
    void changeSetToList(Set<ParkOvertimeChargeExtend> overtimeChargeExtendSet, List<ParkOvertimeChargeExtend> overtimeChargeExtendList);

    /**
     * Returns void, so any car type data placed on the extend rows shows up only in the lists
     * passed in.
     */
    void setCarTypeData(List<ParkCarType> parkCarTypeList, List<ParkOvertimeChargeExtend> parkOvertimeChargeExtend);

    /**
     * 设置 ParkOvertimeChargeExtend extend数据
     * @param parkOvertimeCharge
     * @param parkOvertimeChargeExtend
     */
    void setParkOvertimeChargeExtendData(ParkOvertimeCharge parkOvertimeCharge, List<ParkOvertimeChargeExtend> parkOvertimeChargeExtend);

    /**
     * Counts the enabled charges of one parking lot.
     */
    Integer getCount(Integer parkLotId);

}
