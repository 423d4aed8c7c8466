/*
 * Carries the printed content of one discount ticket as a serializable bean. It pairs the
 * merchant's name and phone with the car's plate, type and stay, and with the printed amount;
 * accessors only store and return values.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 打印小票: a discount ticket printed at exit; the meter keeps only its id.
 */
public class ParkPrintingTickets implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String name;//商户名称
    private String carTypeName;//车辆类型
    private String carNumber;//车牌号
    /**
     * startTime and endTime are copied into the ticket without validation, so the ticket reflects
     * whatever span the caller set, even a reversed one.
     */
    private Timestamp startTime;//入场时间
    private Timestamp endTime;//出场时间
    private String telephone;//商户电话
    private Timestamp createTime;//打印时间
    /**
     * A Double holding the face amount, kept unrounded exactly as set.
     */
    private Double amount;//金额

    public ParkPrintingTickets() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Returns the mutable Timestamp held by the ticket, not a copy, so changes made through it
     * alter the ticket.
     */
    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }
}
