/*
 * Holds one time band of a ParkTemporaryCharge rule: its number, start and end times, a cross-day
 * marker, the unit length and unit type, the price per unit, and a cap for the band. It points
 * back to its owning rule, which lists it in temporaryChargeExtendList, so the caller must keep
 * the two links in step. The class only stores values and performs no checks.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Time;

public class ParkTemporaryChargeExtend implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private ParkTemporaryCharge parkTemporaryCharge;
    //停车时段编号（1,2,3）
    private Short periodNumber;
    //最高收费金额
    private Double maximumCharge;

    //计时方式
    private Short payPerView;
    //单位时间时长
    private Short hourLong;
    //单位时间单位[元、时间(分钟)](只支持一种单位)
    private Short unitTime;
    //单位时间收费元/单位时间
    private Double unitTimeCharge;
    //时段开始时间
    private Time startTime;
    //时段结束时间
    private Time endTime;
    //隔天
    private Short crossDay;

    public ParkTemporaryChargeExtend() {
    }

    /**
     * Sets the owner, band number, cap, timing mode, unit length and unit, and the start and end
     * times. Id, unitTimeCharge and crossDay stay null, so set them with their setters after
     * construction.
     */
    public ParkTemporaryChargeExtend(ParkTemporaryCharge parkTemporaryCharge, Short periodNumber,
                                     Double maximumCharge, Short payPerView, Short hourLong,
                                     Short unitTime, Double firsttimePerstand,
                                     Time startTime, Time endTime) {
        this.parkTemporaryCharge = parkTemporaryCharge;
        this.periodNumber = periodNumber;
        this.maximumCharge = maximumCharge;
        this.payPerView = payPerView;
        this.hourLong = hourLong;
        this.unitTime = unitTime;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ParkTemporaryCharge getParkTemporaryCharge() {
        return parkTemporaryCharge;
    }

    public void setParkTemporaryCharge(ParkTemporaryCharge parkTemporaryCharge) {
        this.parkTemporaryCharge = parkTemporaryCharge;
    }

    public Short getPeriodNumber() {
        return periodNumber;
    }

    public void setPeriodNumber(Short periodNumber) {
        this.periodNumber = periodNumber;
    }

    public Double getMaximumCharge() {
        return maximumCharge;
    }

    public void setMaximumCharge(Double maximumCharge) {
        this.maximumCharge = maximumCharge;
    }


    public Short getPayPerView() {
        return payPerView;
    }

    public void setPayPerView(Short payPerView) {
        this.payPerView = payPerView;
    }

    public Short getHourLong() {
        return hourLong;
    }

    public void setHourLong(Short hourLong) {
        this.hourLong = hourLong;
    }

    public Short getUnitTime() {
        return unitTime;
    }

    public void setUnitTime(Short unitTime) {
        this.unitTime = unitTime;
    }

    /**
     * Null unless setUnitTimeCharge has been called, because the multi-argument constructor does
     * not fill it.
     */
    public Double getUnitTimeCharge() {
        return unitTimeCharge;
    }

    public void setUnitTimeCharge(Double unitTimeCharge) {
        this.unitTimeCharge = unitTimeCharge;
    }

    /**
     * Returns the stored java.sql.Time itself. The class never compares start with end, so any
     * ordering rule is left to the callers.
     */
    public Time getStartTime() {
        return startTime;
    }

    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }

    public Time getEndTime() {
        return endTime;
    }

    public void setEndTime(Time endTime) {
        this.endTime = endTime;
    }

    /**
     * Null until setCrossDay is called, because neither constructor assigns it.
     */
    public Short getCrossDay() {
        return crossDay;
    }

    public void setCrossDay(Short crossDay) {
        this.crossDay = crossDay;
    }
}
