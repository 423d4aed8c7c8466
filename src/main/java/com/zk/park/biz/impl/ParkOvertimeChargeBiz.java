/*
 * Prepares the per-car-type extension rows of an overtime charge setting. changeSetToList and
 * setCarTypeData append to a list the caller supplies, giving each row a sort key equal to its car
 * type id. The first takes existing rows from a set; the second makes a blank row per car type.
 * setParkOvertimeChargeExtendData attaches rows to a charge entity, and getCount counts settings
 * for a parking lot.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkOvertimeChargeBiz;
import com.zk.park.dao.IParkOvertimeChargeDao;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkOvertimeCharge;
import com.zk.park.entity.ParkOvertimeChargeExtend;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * 超时收费设置 Biz
 */
@Service
public class ParkOvertimeChargeBiz extends BaseBiz<ParkOvertimeCharge, IParkOvertimeChargeDao> implements IParkOvertimeChargeBiz {
    //是否包含留存时间：0 不包含
    public static final short NOT_INCLUDE_RETENTION_TIME = 0;
    /**
     * 把Set类型的数据转换成了集合List
     * @param parkOvertimeChargeExtend
     * @param newOCEList
     */
    @Override
    public void changeSetToList(Set<ParkOvertimeChargeExtend> parkOvertimeChargeExtend, List<ParkOvertimeChargeExtend> newOCEList) {
        Iterator<ParkOvertimeChargeExtend> it = parkOvertimeChargeExtend.iterator();
        //利用Iterator来遍历一个Collection类型
        while(it.hasNext()){
            ParkOvertimeChargeExtend poce = it.next();
            // A row whose car type is null throws a NullPointerException here, since the sort key
            // comes from the type's id.
            poce.setSortId(poce.getParkCarType().getId());
            newOCEList.add(poce);
        }
    }

    /**
     * 给集合newOCEList赋值
     * @param carTypeList
     * @param newOCEList
     */
    @Override
    public void setCarTypeData(List<ParkCarType> carTypeList, List<ParkOvertimeChargeExtend> newOCEList) {
        for(ParkCarType pct : carTypeList){
            // Each new row carries only its car type and sort key; all charge values are left
            // unset.
            ParkOvertimeChargeExtend poce = new ParkOvertimeChargeExtend();
            poce.setSortId(pct.getId());
            poce.setParkCarType(pct);
            newOCEList.add(poce);
        }
    }

    /**
     * 给集合ParkOvertimeChargeExtend赋值
     * @param entity
     * @param parkOvertimeChargeExtends
     */
    @Override
    public void setParkOvertimeChargeExtendData(ParkOvertimeCharge entity, List<ParkOvertimeChargeExtend> parkOvertimeChargeExtends) {
        // Null rows are skipped. A row with no retention flag gets 0 (not included). Each kept row
        // points back to the entity and is added to its collection, so both sides of the
        // association match.
        for (ParkOvertimeChargeExtend pce : parkOvertimeChargeExtends) {
            //判断它不为null
            if (Validator.isNotNull(pce)) {
                //将Short数据设置为数字0
                if(Validator.isNull(pce.getIncludeRetentionTime())){
                    pce.setIncludeRetentionTime(NOT_INCLUDE_RETENTION_TIME);
                }
                pce.setParkOvertimeCharge(entity);
                entity.getParkOvertimeChargeExtend().add(pce);
            }
        }
    }

    /**
     * 获取计数
     * @param parkLotId
     * @return
     */
    @Override
    public Integer getCount(Integer parkLotId) {
        // The HQL text is looked up by key and takes the parking lot id as its single parameter.
        return dao.countByHql(SQLUtil.getHQL("park.parkOvertimeChargeBiz.getCount"),parkLotId);
    }
}
