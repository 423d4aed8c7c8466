/*
 * Holds a second copy of an entry event as a serializable bean: plate, card, user, entry time and
 * photo, entry channel and area, and an event note. Compared with ParkRecordin it has no car type,
 * duty fields, lot id or in-lot status. Code that reads only this row therefore cannot tell
 * whether the car has left.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Entry record kept alongside ParkRecordin, with user id instead of duty fields; rows are copied
 * here from park_recordin.
 */
public class ParkRecordinSide implements Serializable {

    /**
     * Fixed at 1L; serialized forms stay readable only while the value and the field layout remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String carNumber; //用户明细
    private String cardNumber; //用户明细
    /**
     * A plain Integer with no object reference, so userName is not derived from it; the two must
     * be set together to stay consistent.
     */
    private Integer userId;
    private String userName;//入场登记信息
    private Timestamp checkInTime; //入场登记信息
    /**
     * Stored verbatim with no format check, so it may hold any string the caller sets.
     */
    private String photoPathIn;//入口抓拍照片路径
    private Integer channelInId;//进口通道id
    private Short channelState;//进口通道状态
    private Integer parkingAreaId;//进口通道停车区域id
    //事件处理
    private Short eventType;//事件类型
    private String remark;//事件备注

    public ParkRecordinSide() {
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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the stored mutable Timestamp itself, shared with the caller.
     */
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
