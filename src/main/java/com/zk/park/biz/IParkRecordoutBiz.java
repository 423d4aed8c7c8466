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
     * @param carNumber
     * @param photoPathOut
     * @param parkDevice
     * @param amount
     * @param chargeType
     * @param clientIp
     * @param accDoorId
     */
    void unMatchOutProcess(String carNumber, String photoPathOut, ParkDevice parkDevice, Double amount, Short chargeType, String clientIp, String accDoorId);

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

    Integer getHandNumByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds);


    /**
     * Recounts the fee from the same process parameter that checkoutProcess uses.
     */
    void recount(ParkProcessParameter parameter);

    /**
     * 1 在ParkRecordout添加一条记录
     * 2 在ParkRecordin表里找到这条记录，并将该记录的isVisible改为1
     * 3 清理费这条记录的停车记录
     *
     * @param parkingMeterId
     */
    void restoreData(Integer parkingMeterId);

    List<ParkRecordout> getRecordoutByChannelAndLicense(Integer channelId, String carNumber, Timestamp connectTime);

    /**
     * This takes an array of parking area ids, while the entry version takes a single id.
     */
    List<Object[]> findFlowByTimeOut(Date startTime, Date endTime, Integer[] parkingAreaIds);

    /**
     * Computes a test charge for the entry record, the car type code and the checkout time.
     */
    ChargingResults getTestChargingRet(Integer recordinId, String carTypeCode, Timestamp checkoutTime);

    Long getRecordoutCount(Timestamp start, Timestamp end, Integer id);

    List<JSONObject>  getRecordoutJsonList(Timestamp start, Timestamp end, Integer id,Integer pageNum, Integer rowNum);

    /**
     * Returns the handle of the device with this IP as a primitive long (0 when unknown).
     */
    long getHandleByDev(String devIp);

    /**
     * 出场流水对应图片地址修改
     * @param msgId
     * @param photoPath
     * @return
     */
    boolean updatePhotoPath(String msgId, String photoPath);
}
