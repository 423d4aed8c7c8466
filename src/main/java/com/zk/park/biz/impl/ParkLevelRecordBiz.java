/*
 * Builds and saves a record of one extension period for a fixed car's authorization. The
 * four-argument overload reloads the stored authorization by id and copies it into a new object.
 * It then replaces the car, amount and period, and passes the copy to the three-argument overload
 * with the add flag set. That overload fills a new record with the operation type, amount, period,
 * current user and time, joined entrance area names, car type name, plate, and person and card
 * details from a DAO query, then merges it. No record is saved when the authorization has no car
 * number or the flag is false.
 */
package com.zk.park.biz.impl;

import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkCarNumberBiz;
import com.zk.park.biz.IParkLevelRecordBiz;
import com.zk.park.dao.IParkLevelRecordDao;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkCarNumber;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkEntranceArea;
import com.zk.park.entity.ParkLevelRecord;

import java.sql.Timestamp;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 车位级別记录Biz
 */
@Service
public class ParkLevelRecordBiz extends BaseBiz<ParkLevelRecord, IParkLevelRecordDao> implements IParkLevelRecordBiz {
    //车辆基本信息  parkCarNumberBiz
    @Autowired
    private IParkCarNumberBiz parkCarNumberBiz;

    /**
     * Used to reload the authorization so the copied record starts from the stored values, not
     * from the caller's object.
     */
    @Autowired
    private IParkAuthorizeBiz parkAuthorizeBiz;
    /**
     * 合并固定车辆延期记录
     *
     * @param authorize   原授权
     * @param delayDebt   延期金额
     * @param endTime     延期结束时间
     * @param operateType 操作类型
     */
    @Override
    public void mergeFixedCarDelay(ParkAuthorize authorize, Double delayDebt, Timestamp endTime,short operateType) {
        // A copy: the record's values must not be written onto the stored authorization.
        ParkAuthorize parkAuthorize = new ParkAuthorize();
        BeanUtils.copyProperties(parkAuthorizeBiz.get(authorize.getId()), parkAuthorize);
        parkAuthorize.setParkCarNumber(authorize.getParkCarNumber());
        parkAuthorize.setDebt(delayDebt);
        // The new period begins where the current one ends: an old end of 31 March with a given
        // end of 30 June gives a record from 31 March to 30 June.
        parkAuthorize.setStratTime(authorize.getEndTime());
        parkAuthorize.setEndTime(endTime);
        mergeFixedCarDelay(parkAuthorize,operateType,true);
    }

    /**
     * 合并固定车辆延期记录
     *
     * @param authorize      授权固定车
     * @param operateType    操作类型
     * @param isAddLevelRecord 是否添加延期记录
     */
    @Override
    public void mergeFixedCarDelay(ParkAuthorize authorize, short operateType, boolean isAddLevelRecord) {
        // Without a car number there is no plate or person to record, so nothing is built.
        if (Validator.isNotNull(authorize.getParkCarNumber())) {
            ParkLevelRecord parkLevelRecord = new ParkLevelRecord();
            if (isAddLevelRecord) {
                //操作类型
                parkLevelRecord.setOperateType(operateType);
                //金额
                parkLevelRecord.setDebt(authorize.getDebt());
                //起始时间
                parkLevelRecord.setStartTime(authorize.getStratTime());
                //结束时间
                parkLevelRecord.setEndTime(authorize.getEndTime());
                //创建人
                parkLevelRecord.setCreateOperator(AuthPermUtil.getUsername());
                //创建时间
                parkLevelRecord.setCreateTime(new Timestamp(System.currentTimeMillis()));
                //区域名称
                Set<ParkEntranceArea> parkEntranceAreaSet = authorize.getParkEntranceAreaSet();
                // Area names are joined with a trailing comma each, so areas A and B give "A,B,"
                // before the last comma is dropped.
                StringBuffer entranceAreasName = new StringBuffer();
                for (ParkEntranceArea parkEntranceArea : parkEntranceAreaSet) {
                    entranceAreasName.append(parkEntranceArea.getName() + ",");
                }
                // The guard keeps deleteCharAt from running on an empty buffer when the set has no
                // areas; in that case the name stays "".
                if (entranceAreasName.length() > 0) {
                    entranceAreasName.deleteCharAt(entranceAreasName.length() - 1);
                }
                parkLevelRecord.setEntranceAreasName(entranceAreasName.toString());
                //车辆类型
                ParkCarType parkCarType = authorize.getParkCarType();
                parkLevelRecord.setCarTypeName(parkCarType.getName());
                // The plate is read from the stored car number entity, looked up by the id on the
                // authorization.
                ParkCarNumber parkCarNumber = parkCarNumberBiz.get(authorize.getParkCarNumber().getId());
                parkLevelRecord.setCarNumber(parkCarNumber.getCarNumber());
                //人员卡车信息
                List<Object[]> list = dao.getCarInfo(parkCarNumber.getId());
                // Column 0 is the car number id and 1 the person id, 2 an optional name, 3 an
                // optional card id with 4 its number. Every row overwrites the same fields, so the
                // last row wins, and with no rows these fields stay unset.
                for (Object[] obj : list) {
                    parkLevelRecord.setCarNumberId(Integer.parseInt(obj[0].toString()));
                    parkLevelRecord.setPersonId(Integer.parseInt(obj[1].toString()));
                    if (Validator.isNotNull(obj[2])) {
                        parkLevelRecord.setPersonName(obj[2].toString());
                    }
                    if (Validator.isNotNull(obj[3])) {
                        parkLevelRecord.setCardId(Integer.parseInt(obj[3].toString()));
                        parkLevelRecord.setCardNumber(obj[4].toString());
                    }
                }
                // Merge saves the new record; the authorization itself is not written here.
                dao.merge(parkLevelRecord);
            }
        }
    }
}
