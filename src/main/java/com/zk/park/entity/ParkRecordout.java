/*
 * Holds one exit record. It groups the car and card numbers, car type and user name, the duty
 * operator and exit time, the exit channel and photo path, and fields for how an exit event was
 * handled. It links to a set of ParkParkingMeter charge entries, which starts as an empty HashSet
 * so callers can add to it without a null check. Every other field starts null, and the class only
 * stores values without validating them.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class ParkRecordout implements Serializable{

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String carNumber; //用户明细

    private String cardNumber;//用户明细
    private ParkCarType parkCarType;//用户明细
    private String  userName;//用户明细
    /**
     * The duty id and duty name have separate setters, so nothing keeps them consistent with each
     * other.
     */
    private Integer dutyId;  //出场登记信息
    private String dutyName; //出场登记信息
    private Timestamp checkOutTime; //出场登记信息
    private String photoPathOut;//出口抓拍照片路径
    private Integer channelOutId;//出口通道id
    private Short   channelState;//进口通道状态
    /**
     * The lot id, area id and area name are independent fields; setting one does not update the
     * others.
     */
    private Integer  parkingLotId;//进口通道停车场id
    private Integer  parkingAreaId;//进口通道停车场id
    //事件处理
    private String parkingAreaName;//出口停车场
    private Short eventType;//事件类型：0正常放行1车牌无效 2车牌未识别3黑名单事件4扫码车辆
    /**
     * The codes are written as digits but stored as a String, so compare them with equals on the
     * text, not numerically.
     */
    private String processingMode;//处理方式：0进入操作（进入操作后改为1）1手动选择车牌号2收费确认3抓拍取号4补传5免费放行
    private String remark;//事件备注
    //关联
    private Set<ParkParkingMeter> parkingMeterSet=new HashSet<ParkParkingMeter>();//收费表
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoPathOut() {
        return photoPathOut;
    }

    public void setPhotoPathOut(String photoPathOut) {
        this.photoPathOut = photoPathOut;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public ParkCarType getParkCarType() {
        return parkCarType;
    }

    public void setParkCarType(ParkCarType parkCarType) {
        this.parkCarType = parkCarType;
    }

    /**
     * Returns the stored Timestamp itself, so changing it through setTime also changes this
     * record.
     */
    public Timestamp getCheckOutTime() {
        return checkOutTime;
    }

    public Integer getDutyId() {
        return dutyId;
    }

    public void setDutyId(Integer dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public void setCheckOutTime(Timestamp checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public Integer getChannelOutId() {
        return channelOutId;
    }

    public void setChannelOutId(Integer channelOutId) {
        this.channelOutId = channelOutId;
    }

    public Short getChannelState() {
        return channelState;
    }

    public void setChannelState(Short channelState) {
        this.channelState = channelState;
    }

    public Integer getParkingAreaId() {
        return parkingAreaId;
    }

    public void setParkingAreaId(Integer parkingAreaId) {
        this.parkingAreaId = parkingAreaId;
    }

    public Integer getParkingLotId() {
        return parkingLotId;
    }

    public void setParkingLotId(Integer parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    public String getParkingAreaName() {
        return parkingAreaName;
    }

    public void setParkingAreaName(String parkingAreaName) {
        this.parkingAreaName = parkingAreaName;
    }

    public Short getEventType() {
        return eventType;
    }

    public void setEventType(Short eventType) {
        this.eventType = eventType;
    }

    public String getProcessingMode() {
        return processingMode;
    }

    public void setProcessingMode(String processingMode) {
        this.processingMode = processingMode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Set<ParkParkingMeter> getParkingMeterSet() {
        return parkingMeterSet;
    }

    /**
     * Replaces the set reference rather than copying into it; passing null makes
     * getParkingMeterSet return null.
     */
    public void setParkingMeterSet(Set<ParkParkingMeter> parkingMeterSet) {
        this.parkingMeterSet = parkingMeterSet;
    }
}
