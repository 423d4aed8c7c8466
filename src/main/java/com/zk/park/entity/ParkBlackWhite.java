/*
 * A serializable holder for one list entry. Each private field is reached only through its getter
 * and setter, which store and return values unchanged with no validation. An entry may therefore
 * carry null times, a state other than 0 or 1, or an endTime before stratTime.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 黑白名单表: a plate on the white or black list, valid between stratTime and endTime.
 */
public class ParkBlackWhite implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String carNumber;//车牌号(含省份)
    private String carArea;//车牌省份
    /**
     * Spelled "stratTime" as in ParkAuthorize; Criteria and mappings use this exact name.
     */
    private Timestamp stratTime;//开始时间
    private Timestamp endTime;//结束时间
    private Short state;//名单类型:0=白名单,1=黑名单
    private Timestamp createTime;//创建时间
    private String createOperator;//创建人

    public ParkBlackWhite() {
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

    public String getCarArea() {
        return carArea;
    }

    public void setCarArea(String carArea) {
        this.carArea = carArea;
    }

    /**
     * Returns the stored Timestamp itself, and Timestamp is mutable, so a caller that changes it
     * changes this entry's validity window too; the same holds for endTime and createTime.
     */
    public Timestamp getStratTime() {
        return stratTime;
    }

    public void setStratTime(Timestamp stratTime) {
        this.stratTime = stratTime;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public Short getState() {
        return state;
    }

    public void setState(Short state) {
        this.state = state;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }
}
