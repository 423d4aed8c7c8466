package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Entry record for a vehicle: who and what came in, through which channel and when, and whether
 * it is still in the lot. Also inserted into the rule session as a charging fact.
 */
public class ParkRecordin implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * The plate and card are plain strings; only the car type is a linked entity.
     */
    private String carNumber; //用户明细
    private String cardNumber;//用户明细
    /**
     * A linked entity, so reading its fields needs the car type row loaded.
     */
    private ParkCarType parkCarType;//用户明细
    private String userName;//用户明细
    /**
     * Operator on duty at the pavilio when the car entered.
     */
    private Integer dutyId;  //入场登记信息
    private String dutyName; //入场登记信息
    /**
     * The entry time used for charging; as a Timestamp it is also a java.util.Date.
     */
    private Timestamp checkInTime; //入场登记信息
    /**
     * In accReader mode this first holds a capture message id, replaced by the photo path once the
     * capture arrives.
     */
    private String photoPathIn;//入口抓拍照片路径
    /**
     * Channel, lot and area are plain ids, with the area name copied as text.
     */
    private Integer channelInId;//进口通道id
    private Short channelState;//进口通道状态
    private Integer parkingLotId;//进口通道停车场id
    private Integer parkingAreaId;//进口通道停车区域id
    private String parkingAreaName;//入口停车区域
    /**
     * 1 while the car is in the lot, 2 once it has left.
     */
    private Short status;//车辆状态:1=在场,2=已出场
    /**
     * eventType and remark record event handling for this entry; no values are named here.
     */
    private Short eventType;//事件类型
    private String remark;//事件备注

    public ParkRecordin() {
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public Timestamp getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(Timestamp checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getPhotoPathIn() {
        return photoPathIn;
    }

    public void setPhotoPathIn(String photoPathIn) {
        this.photoPathIn = photoPathIn;
    }

    public Integer getChannelInId() {
        return channelInId;
    }

    public void setChannelInId(Integer channelInId) {
        this.channelInId = channelInId;
    }

    public Short getChannelState() {
        return channelState;
    }

    public void setChannelState(Short channelState) {
        this.channelState = channelState;
    }

    public Integer getParkingLotId() {
        return parkingLotId;
    }

    public void setParkingLotId(Integer parkingLotId) {
        this.parkingLotId = parkingLotId;
    }

    public Integer getParkingAreaId() {
        return parkingAreaId;
    }

    public void setParkingAreaId(Integer parkingAreaId) {
        this.parkingAreaId = parkingAreaId;
    }

    public String getParkingAreaName() {
        return parkingAreaName;
    }

    public void setParkingAreaName(String parkingAreaName) {
        this.parkingAreaName = parkingAreaName;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Short getEventType() {
        return eventType;
    }

    public void setEventType(Short eventType) {
        this.eventType = eventType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
