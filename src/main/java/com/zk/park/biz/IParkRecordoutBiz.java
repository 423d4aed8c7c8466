package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.bean.ChargingResults;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkRecordout;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * Exit record service. It covers exit processing, unmatched exits, center charging and restoring
 * records.
 */
public interface IParkRecordoutBiz extends IBaseBiz<ParkRecordout> {

    /**
     * 出场过程处理
     *
     * @param parameter
     * @return
     */
    boolean checkoutProcess(ParkProcessParameter parameter);

    /**
     * 处理未匹配出场
     *
     * @param carNum
     * @param parkChannelId
     * @param device
     * @param charge
     * @param operator
     * @param Path
     * @param Code
     */
    void unMatchOutProcess(String carNum, String parkChannelId, ParkDevice device, Double charge, Short operator, String Path, String Code);

    /**
     * 计费中心收费
     *
     * @param parameter
     */
    void carCenterCharge(ParkProcessParameter parameter);

    /**
     * 获取今日单个出口已结算记录数量
     */
    Integer totalCarToday(Integer parkingId);

    Integer getHandNumByDuty(Integer id, Timestamp connectTime, String carNumber);


    /**
     * Recounts the fee from the same process parameter that checkoutProcess uses.
     */
    void recount(ParkProcessParameter parameter);

    /**
     * 1 在ParkRecordout添加一条记录
     * 2 在ParkRecordin表里找到这条记录，并将该记录的isVisible改为1
     * 3 清理费这条记录的停车记录
     *
     * @param recordOutId
     */
    void restoreData(Integer recordOutId);

    List<ParkRecordout> getRecordoutByChannelAndLicense(Integer channelId, String carNumber, Timestamp connectTime);

    /**
     * This takes an array of parking ids, while the entry version takes a single id.
     */
    List<Object[]> findFlowByTimeOut(Date startTime, Date endTime, Integer[] parkingId);

    /**
     * Computes a test charge for the car type, plate and time.
     */
    ChargingResults getTestChargingRet(Integer carTypeId, String carNumber, Timestamp connectTime);

    Long getRecordoutCount(Timestamp start, Timestamp end, Integer id);

    List<JSONObject>  getRecordoutJsonList(Timestamp start, Timestamp end, Integer id,Integer pageNum, Integer rowNum);

    /**
     * Returns a count as a primitive long for the device handle string.
     */
    long getHandleByDev(String devIdHandle);

    /**
     * 出场流水对应图片地址修改
     * @param id
     * @param carPath
     * @return
     */
    boolean updatePhotoPath(String id, String carPath);
}
