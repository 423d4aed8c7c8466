/*
 * Holds one exit record with the same shape as ParkRecordout. Instead of car type and duty fields,
 * it carries a userId and a register type, and it links to ParkParkingMeterSide entries. It has no
 * lot id and no area name, only the area id of the exit channel. Every field except the charge set
 * starts null, and values are stored without checks.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class ParkRecordoutSide implements Serializable{

    private static final long serialVersionUID = 1L;
    private Integer id;
    private String carNumber; //用户明细
    private String cardNumber; //用户明细
    private Short registerType;//出场登记信息
    /**
     * This user id is kept alongside userName, and nothing here keeps the two consistent.
     */
    private Integer userId;
    private String  userName;//出场登记信息
    private Timestamp checkOutTime; //出场登记信息
    private String photoPathOut;//出口抓拍照片路径
    private Integer channelOutId;//出口通道id
    private Short   channelState;//进口通道状态
    private Integer  parkingAreaId;//出口通道停车场id
    //事件处理
    private Short eventType;//事件类型：0正常放行1车牌无效 2车牌未识别3黑名单事件4扫码车辆
    /**
     * The codes are written as digits but held as a String, so compare them as text with equals.
     */
    private String processingMode;//处理方式：0进入操作（进入操作后改为1）1手动选择车牌号2收费确认3抓拍取号4补传5免费放行
    private String remark;//事件备注

    //关联
    private Set<ParkParkingMeterSide> parkingMeterSideSet=new HashSet<ParkParkingMeterSide>();//收费表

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

    public Short getRegisterType() {
        return registerType;
    }

    public void setRegisterType(Short registerType) {
        this.registerType = registerType;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored Timestamp itself, so mutating it through setTime also changes this
     * record.
     */
    public Timestamp getCheckOutTime() {
        return checkOutTime;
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

    public Set<ParkParkingMeterSide> getParkingMeterSideSet() {
        return parkingMeterSideSet;
    }

    /**
     * Replaces the set reference, so passing null makes getParkingMeterSideSet return null.
     */
    public void setParkingMeterSideSet(Set<ParkParkingMeterSide> parkingMeterSideSet) {
        this.parkingMeterSideSet = parkingMeterSideSet;
    }
}
