/*
 * Stores one stage of a tiered or cumulative overtime charge: a car type, two hour values, an
 * amount and a sort position, linked back to its parent overtime charge. Stages of one charge are
 * told apart and ordered by sortId, which this class only stores. Any ordering is done by whoever
 * reads the stages.
 */
package com.zk.park.entity;

import java.io.Serializable;

/**
 * 显示多个阶段-超时计费表的相关信息 - 阶梯或累计收费表
 *
 */
public class ParkOvertimeChargeExtend implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    private ParkCarType parkCarType;//车辆类型
    /**
     * Both hour fields are Short wrappers and may be null; no relation between them is checked
     * here.
     */
    private Short retentionTime;//保留时长(小时)
    private Short includeRetentionTime;//含保留时长(小时)
    private Double amount;//金额(元)
    /**
     * Back reference to the owning charge; setting it here does not add the stage to any
     * collection on the parent.
     */
    private ParkOvertimeCharge parkOvertimeCharge;//超时计费表
    /**
     * Integer, so any comparator that orders stages by it must handle null values.
     */
    private Integer sortId;//排序id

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
     * 保留时长(小时)
     */    
    public Short getRetentionTime() {
        return retentionTime;
    }
    /**
     * 保留时长(小时)
     */
    public void setRetentionTime(Short retentionTime) {
        this.retentionTime = retentionTime;
    }
    /**
     * 含保留时长(小时)
     */    
    public Short getIncludeRetentionTime() {
        return includeRetentionTime;
    }
    /**
     * 含保留时长(小时)
     */
    public void setIncludeRetentionTime(Short includeRetentionTime) {
        this.includeRetentionTime = includeRetentionTime;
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

    public ParkOvertimeCharge getParkOvertimeCharge() {
        return parkOvertimeCharge;
    }

    public void setParkOvertimeCharge(ParkOvertimeCharge parkOvertimeCharge) {
        this.parkOvertimeCharge = parkOvertimeCharge;
    }

    public ParkCarType getParkCarType() {
        return parkCarType;
    }

    public void setParkCarType(ParkCarType parkCarType) {
        this.parkCarType = parkCarType;
    }

    public Integer getSortId() {
        return sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
    }
}
