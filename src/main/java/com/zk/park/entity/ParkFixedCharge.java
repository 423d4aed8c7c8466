/*
 * Describes one fixed charge rule for a car type and parking lot: a billing method code, an hour
 * length and a money amount, plus a set of authorizations that use it. The five-argument
 * constructor fills car type, name, method, hours and amount, but not the parking lot or id, so
 * setParkParkingLot must follow when the rule has to belong to a lot. The no-argument constructor
 * leaves every scalar null and initialises only the authorization set.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 固定费用(包时段)
 *
 */
public class ParkFixedCharge implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    private ParkCarType parkCarType;//车辆类型
    private ParkParkingLot parkParkingLot;//停车场
    private String name;//固定费用名称
    /**
     * Only a code is stored and nothing here reads it, so hourLong and amount are kept whatever
     * method is chosen; for example, method 4 with hourLong 3 is accepted.
     */
    private Short billingMethod;//计费方式(1=包时段, 2=按照半小时, 3=按照小时, 4=天)
    /**
     * A Short holds at most 32767 hours; null means unset.
     */
    private Short hourLong;//时长(小时)
    private Double amount;//金额(元)
    private Set<ParkAuthorize> parkAuthorizeSet = new HashSet<>();

    public ParkFixedCharge() {
    }

    /**
     * Copies the arguments as given, without checking nulls or ranges; parkParkingLot and
     * parkAuthorizeSet are untouched.
     */
    public ParkFixedCharge(ParkCarType parkCarType,String name,Short billingMethod,Short hourLong,Double amount) {
        super();
        this.parkCarType =parkCarType;
        this.name= name;
        this.billingMethod = billingMethod;
        this.hourLong= hourLong;
        this.amount = amount;
    }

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
     * 车辆类型
     */    
    public ParkCarType getParkCarType() {
        return parkCarType;
    }
    /**
     * 车辆类型
     */
    public void setParkCarType(ParkCarType parkCarType) {
        this.parkCarType = parkCarType;
    }

    public ParkParkingLot getParkParkingLot() {
        return parkParkingLot;
    }

    public void setParkParkingLot(ParkParkingLot parkParkingLot) {
        this.parkParkingLot = parkParkingLot;
    }

    /**
     * 固定费用名称
     */    
    public String getName() {
        return name;
    }
    /**
     * 固定费用名称
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * 计费方式(1=包时段, 2=按照半小时, 3=按照小时, 4=天)
     */    
    public Short getBillingMethod() {
        return billingMethod;
    }
    /**
     * 计费方式(1=包时段, 2=按照半小时, 3=按照小时, 4=天)
     */
    public void setBillingMethod(Short billingMethod) {
        this.billingMethod = billingMethod;
    }
    /**
     * 时长(小时)
     */    
    public Short getHourLong() {
        return hourLong;
    }
    /**
     * 时长(小时)
     */
    public void setHourLong(Short hourLong) {
        this.hourLong = hourLong;
    }
    /**
     * 金额(元)
     */    
    public Double getAmount() {
        return amount;
    }
    /**
     * 金额(元)
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Returns the live set, so callers add or remove authorizations on this object directly.
     */
    public Set<ParkAuthorize> getParkAuthorizeSet() {
        return parkAuthorizeSet;
    }

    public void setParkAuthorizeSet(Set<ParkAuthorize> parkAuthorizeSet) {
        this.parkAuthorizeSet = parkAuthorizeSet;
    }
}
