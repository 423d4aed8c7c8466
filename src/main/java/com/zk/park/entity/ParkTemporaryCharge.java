/*
 * Holds one temporary parking fee rule for a car type in a parking lot. It keeps the free minutes,
 * the daily cap, the charge mode, a rolling-billing switch with its limit, and how days are
 * counted. The rule's time bands are kept in an insertion-ordered list of
 * ParkTemporaryChargeExtend entries, and each entry points back to its rule through its own
 * parkTemporaryCharge field. Nothing here sets that back link, so whoever adds an entry must set
 * both sides. The class only stores values.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParkTemporaryCharge implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String name;
    private ParkCarType parkCarType;  //车型
    private ParkParkingLot parkParkingLot;  //所属停车场
    /**
     * Short, so minute values above 32767 cannot be stored; the boxed value is null when unset.
     */
    private Short freeMinutes;  //免费分钟数
    private Short includingFlag;  //将免费时间包括在免费时段内
    private Short bestraddleTime;  //持续跨日时长视为连续停车
    /**
     * Boxed Double, null until set, so check it before unboxing or comparing with a number.
     */
    private Double maxfeePreday;  //一天最高收费多少元
    private Short cysFreeminute;  //不足多少分钟不计费
    private Short chargeMode;//计费模式  0:阶梯计费模式复选框 1：包时计费移动端 2： 临时计费
    /**
     * Held as a Short, not a boolean, so read it by comparing its value, and expect null before it
     * is set.
     */
    private Short enableScrollingBilling;//开启滚动计费
    private Double rollingChargeLimit;//滚动计费上限
    private Short naturalDays;// 0 间隔时长   1  自然天数

    /**
     * Starts as an empty ArrayList, so entries can be added at once; list order is the order of
     * insertion.
     */
    private List<ParkTemporaryChargeExtend> temporaryChargeExtendList = new
            ArrayList<ParkTemporaryChargeExtend>();  //临时收费时间段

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

    public ParkCarType getParkCarType() {
        return parkCarType;
    }

    public void setParkCarType(ParkCarType parkCarType) {
        this.parkCarType = parkCarType;
    }

    public Short getFreeMinutes() {
        return freeMinutes;
    }

    public void setFreeMinutes(Short freeMinutes) {
        this.freeMinutes = freeMinutes;
    }

    public Short getIncludingFlag() {
        return includingFlag;
    }

    public void setIncludingFlag(Short includingFlag) {
        this.includingFlag = includingFlag;
    }

    public Short getBestraddleTime() {
        return bestraddleTime;
    }

    public void setBestraddleTime(Short bestraddleTime) {
        this.bestraddleTime = bestraddleTime;
    }

    public Double getMaxfeePreday() {
        return maxfeePreday;
    }

    public void setMaxfeePreday(Double maxfeePreday) {
        this.maxfeePreday = maxfeePreday;
    }

    public Short getCysFreeminute() {
        return cysFreeminute;
    }

    public void setCysFreeminute(Short cysFreeminute) {
        this.cysFreeminute = cysFreeminute;
    }


    public Short getChargeMode() {
        return chargeMode;
    }

    public void setChargeMode(Short chargeMode) {
        this.chargeMode = chargeMode;
    }


    public Short getEnableScrollingBilling() {
        return enableScrollingBilling;
    }

    public void setEnableScrollingBilling(Short enableScrollingBilling) {
        this.enableScrollingBilling = enableScrollingBilling;
    }

    public Double getRollingChargeLimit() {
        return rollingChargeLimit;
    }

    public void setRollingChargeLimit(Double rollingChargeLimit) {
        this.rollingChargeLimit = rollingChargeLimit;
    }

    public Short getNaturalDays() {
        return naturalDays;
    }

    public void setNaturalDays(Short naturalDays) {
        this.naturalDays = naturalDays;
    }

    public List<ParkTemporaryChargeExtend> getTemporaryChargeExtendList() {
        return temporaryChargeExtendList;
    }

    /**
     * Replaces the list reference rather than copying into it, so a null argument makes
     * getTemporaryChargeExtendList return null.
     */
    public void setTemporaryChargeExtendList(List<ParkTemporaryChargeExtend>
                                                     temporaryChargeExtendList) {
        this.temporaryChargeExtendList = temporaryChargeExtendList;
    }

    public ParkParkingLot getParkParkingLot() {
        return parkParkingLot;
    }

    public void setParkParkingLot(ParkParkingLot parkParkingLot) {
        this.parkParkingLot = parkParkingLot;
    }
}
