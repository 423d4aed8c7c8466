/*
 * Holds one authorization record for a vehicle, linking a car type, a car number, a fixed charge
 * and a set of entrance areas with an operator, a validity span and a debt amount. All state is
 * plain fields reached through getters and setters.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class ParkAuthorize implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * The operator is kept as a plain id and name side by side rather than as an object link;
     * nothing in this class ties one to the other.
     */
    private Integer operatorId;
    private String operatorName;
    private ParkCarType parkCarType;
    private ParkCarNumber parkCarNumber;
    private ParkFixedCharge parkFixedCharge;
    private Integer cardNumberId;
    private Timestamp registerTime;
    /**
     * Start and end of the span are separate Timestamps; nothing here checks that stratTime comes
     * before endTime.
     */
    private Timestamp stratTime;
    private Timestamp endTime;
    /**
     * Debt is a Double wrapper and is null on a new object, so unboxing it needs a null check.
     */
    private Double debt;
    /**
     * Starts as an empty set so a new object returns a non-null set. setParkEntranceAreaSet stores
     * the given reference itself, so a null argument makes the getter return null.
     */
    private Set<ParkEntranceArea> parkEntranceAreaSet = new HashSet();

    public ParkAuthorize() {}

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOperatorId() {
        return this.operatorId;
    }

    public void setOperatorId(Integer operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public ParkCarType getParkCarType() {
        return this.parkCarType;
    }

    public void setParkCarType(ParkCarType parkCarType) {
        this.parkCarType = parkCarType;
    }

    public ParkCarNumber getParkCarNumber() {
        return this.parkCarNumber;
    }

    public void setParkCarNumber(ParkCarNumber parkCarNumber) {
        this.parkCarNumber = parkCarNumber;
    }

    public Integer getCardNumberId() {
        return this.cardNumberId;
    }

    public void setCardNumberId(Integer cardNumberId) {
        this.cardNumberId = cardNumberId;
    }

    public Timestamp getRegisterTime() {
        return this.registerTime;
    }

    public void setRegisterTime(Timestamp registerTime) {
        this.registerTime = registerTime;
    }

    public Timestamp getStratTime() {
        return this.stratTime;
    }

    public void setStratTime(Timestamp stratTime) {
        this.stratTime = stratTime;
    }

    public Timestamp getEndTime() {
        return this.endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public Double getDebt() {
        return this.debt;
    }

    public void setDebt(Double debt) {
        this.debt = debt;
    }

    public Set<ParkEntranceArea> getParkEntranceAreaSet() {
        return this.parkEntranceAreaSet;
    }

    public void setParkEntranceAreaSet(Set<ParkEntranceArea> parkEntranceAreaSet) {
        this.parkEntranceAreaSet = parkEntranceAreaSet;
    }

    public ParkFixedCharge getParkFixedCharge() {
        return parkFixedCharge;
    }

    public void setParkFixedCharge(ParkFixedCharge parkFixedCharge) {
        this.parkFixedCharge = parkFixedCharge;
    }
}
