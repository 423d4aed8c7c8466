/*
 * Records one operator shift at a channel: who worked, at which channel, under which shift
 * definition, the start and end timestamps, a handover state and a remark. The user, the channel
 * and the shift are each kept as a separate id and name pair rather than as object links. As a
 * result, the names stay as they were set here unless they are updated explicitly. The class only
 * stores values.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class ParkWorkRecord implements Serializable{
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String authUserName;
    private Integer authUserId;
    private String  pavilioName;
    private Integer pavilioId;
    private String  shiftDefinitionName;
    private Integer shiftDefinitionId;
    private Timestamp startTime;
    private Timestamp endTime;
    /**
     * Boxed Short, null when the record is built with the no-argument constructor; compare values
     * with equals, not with ==.
     */
    private Short  handoverState;//交接状态（0=未交接，1=当前，2=历史）
    private String remark;

    public ParkWorkRecord() {
    }

    /**
     * Fills only the ids, times and state; the three names and the remark stay null until their
     * setters are called.
     */
    public ParkWorkRecord(Integer authUserId, Integer pavilioId, Integer shiftDefinitionId, Timestamp startTime, Timestamp endTime, Short handoverState) {
        this.authUserId = authUserId;
        this.pavilioId = pavilioId;
        this.shiftDefinitionId = shiftDefinitionId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.handoverState = handoverState;
    }

    /**
     * Takes every field except id, which stays null until setId is called.
     */
    public ParkWorkRecord(String authUserName, Integer authUserId, String pavilioName, Integer pavilioId, String shiftDefinitionName, Integer shiftDefinitionId, Timestamp startTime, Timestamp endTime, Short handoverState, String remark) {
        this.authUserName = authUserName;
        this.authUserId = authUserId;
        this.pavilioName = pavilioName;
        this.pavilioId = pavilioId;
        this.shiftDefinitionName = shiftDefinitionName;
        this.shiftDefinitionId = shiftDefinitionId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.handoverState = handoverState;
        this.remark = remark;

    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAuthUserName() {
        return authUserName;
    }

    public void setAuthUserName(String authUserName) {
        this.authUserName = authUserName;
    }

    public Integer getAuthUserId() {
        return authUserId;
    }

    public void setAuthUserId(Integer authUserId) {
        this.authUserId = authUserId;
    }

    public String getPavilioName() {
        return pavilioName;
    }

    public void setPavilioName(String pavilioName) {
        this.pavilioName = pavilioName;
    }

    public Integer getPavilioId() {
        return pavilioId;
    }

    public void setPavilioId(Integer pavilioId) {
        this.pavilioId = pavilioId;
    }

    public String getShiftDefinitionName() {
        return shiftDefinitionName;
    }

    public void setShiftDefinitionName(String shiftDefinitionName) {
        this.shiftDefinitionName = shiftDefinitionName;
    }

    public Integer getShiftDefinitionId() {
        return shiftDefinitionId;
    }

    public void setShiftDefinitionId(Integer shiftDefinitionId) {
        this.shiftDefinitionId = shiftDefinitionId;
    }

    /**
     * Returns the stored Timestamp itself, so mutating it also changes this record.
     */
    public Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    /**
     * The class does not check that endTime is later than startTime, and either one may be null.
     */
    public Timestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public Short getHandoverState() {
        return handoverState;
    }

    public void setHandoverState(Short handoverState) {
        this.handoverState = handoverState;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
