package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 超时计费表: overtime (retention) charge strategy of a parking lot; its stages per car type are
 * the ParkOvertimeChargeExtend rows.
 */
public class ParkOvertimeCharge implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stages live in parkOvertimeChargeExtend, one per car type as the class comment says.
     */
    private Integer id;//id
    private String name;//名称
    /**
     * Only 1 is named; other values are not described here.
     */
    private Short status;//状态:1=使用中
    /**
     * A linked entity, unlike the plain ids used in record classes.
     */
    private ParkParkingLot parkParkingLot;//所属停车场
    /**
     * Back-reference for ParkCarType.overtimeChargeSet; no code reads it.
     */
    private ParkCarType parkCarType;//车辆类型
    /**
     * A Set despite the singular name; callers use getParkOvertimeChargeExtend() under this name.
     */
    private Set<ParkOvertimeChargeExtend> parkOvertimeChargeExtend = new HashSet<>();//阶梯收费

    public ParkOvertimeCharge() {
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

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public ParkParkingLot getParkParkingLot() {
        return parkParkingLot;
    }

    public void setParkParkingLot(ParkParkingLot parkParkingLot) {
        this.parkParkingLot = parkParkingLot;
    }

    public ParkCarType getParkCarType() {
        return parkCarType;
    }

    public void setParkCarType(ParkCarType parkCarType) {
        this.parkCarType = parkCarType;
    }

    public Set<ParkOvertimeChargeExtend> getParkOvertimeChargeExtend() {
        return parkOvertimeChargeExtend;
    }

    public void setParkOvertimeChargeExtend(Set<ParkOvertimeChargeExtend> parkOvertimeChargeExtend) {
        this.parkOvertimeChargeExtend = parkOvertimeChargeExtend;
    }
}
