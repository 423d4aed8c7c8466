/*
 * Holds one row of a monthly report: a record date, turnover and discount totals, counts of free
 * exits and manual gate lifts, and a confirmed amount. Every value is a boxed wrapper with no
 * default, so a new instance reads null everywhere until it is filled. No value here is computed
 * from another; the caller sets each total.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Date;

/**
 * 月报表
 *
 */
public class ParkMonthlyReport implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    /**
     * Uses java.sql.Date, so it maps to an SQL DATE value rather than a timestamp.
     */
    private Date recordTime;//记录日期
    private Double discountAmount;// 收取优惠金额
    private Double turnover;//当日营业额(￥)
    /**
     * Short caps at 32767; a count above that wraps to a negative number if it is computed in
     * short arithmetic before boxing.
     */
    private Short freeoutCarNum;//免费放出车辆数量
    /**
     * Same Short range as freeoutCarNum, and also null until set.
     */
    private Short openByHandNum;//手动抬杆数量
    /**
     * Independent of turnover; nothing here checks that the two match.
     */
    private Double confirmMoney;//确认金额

    /**
     * id
     */    
    public Integer getId() {
        return id;
    }
    /**
     * id
     */
    public void setId(Integer id) {
        this.id = id;
    }
    /**
     * 记录日期
     */    
    public Date getRecordTime() {
        return recordTime;
    }
    /**
     * 记录日期
     */
    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }
    /**
     * 当日营业额(元)
     */    
    public Double getTurnover() {
        return turnover;
    }
    /**
     * 当日营业额(元)
     */
    public void setTurnover(Double turnover) {
        this.turnover = turnover;
    }
    /**
     * 免费放出车辆数量
     */    
    public Short getFreeoutCarNum() {
        return freeoutCarNum;
    }
    /**
     * 免费放出车辆数量
     */
    public void setFreeoutCarNum(Short freeoutCarNum) {
        this.freeoutCarNum = freeoutCarNum;
    }
    /**
     * 手动抬杆数量
     */    
    public Short getOpenByHandNum() {
        return openByHandNum;
    }
    /**
     * 手动抬杆数量
     */
    public void setOpenByHandNum(Short openByHandNum) {
        this.openByHandNum = openByHandNum;
    }
    /**
     * 确认金额
     */    
    public Double getConfirmMoney() {
        return confirmMoney;
    }
    /**
     * 确认金额
     */
    public void setConfirmMoney(Double confirmMoney) {
        this.confirmMoney = confirmMoney;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }
}
