package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 收费参数表: the rolling-charge state of one plate (last entry time and fees already paid),
 * also inserted into the rule session as a fact.
 */
public class ParkChargingParameter implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String carNumber;//车牌号
    /**
     * ParkChargeCalculator.days() lines non-natural 24-hour windows up with this time when a new
     * stay starts less than 24 hours after it. Null is ignored there.
     */
    private Timestamp lastCheckInTime;//上次入场时间
    /**
     * Null counts as 0 wherever it passes through ParkChargeCalculator.nz().
     */
    private Double haveFees;//已缴费用

    public ParkChargingParameter() {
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

    public Timestamp getLastCheckInTime() {
        return lastCheckInTime;
    }

    public void setLastCheckInTime(Timestamp lastCheckInTime) {
        this.lastCheckInTime = lastCheckInTime;
    }

    public Double getHaveFees() {
        return haveFees;
    }

    public void setHaveFees(Double haveFees) {
        this.haveFees = haveFees;
    }
}
