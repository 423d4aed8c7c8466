/*
 * Represents a parking lot and is the parent of four one-to-many sets: its parking areas, shift
 * definitions, overtime charges and temporary charges. Each set starts as an empty HashSet and is
 * exposed directly, so callers add children through the getter and the lot sees the change at
 * once. Setters swap a whole set rather than merging it.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 停车场表
 *
 */
public class ParkParkingLot implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    private String name;//停车场名称
    /**
     * Free text with no length or null check here.
     */
    private String remark;//备注

    //一个停车场-多个停车区域
    private Set<ParkParkingArea> parkParkingAreaSet = new HashSet<>();
    //一个停车场-多个班次定义
    private Set<ParkShiftDefinition> shiftDefinitionSet = new HashSet<>();
    //一个停车场-多个超时计费
    private Set<ParkOvertimeCharge> overtimeChargeSet = new HashSet<>();
    //一个停车场-多个临停计费
    private Set<ParkTemporaryCharge> temporaryChargeSet = new HashSet<>();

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
     * 停车场名称
     */    
    public String getName() {
        return name;
    }
    /**
     * 停车场名称
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * 备注
     */    
    public String getRemark() {
        return remark;
    }
    /**
     * 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * No copy is made; changing the set while another caller iterates it can make HashSet's
     * iterator throw ConcurrentModificationException.
     */
    public Set<ParkParkingArea> getParkParkingAreaSet() {
        return parkParkingAreaSet;
    }

    public void setParkParkingAreaSet(Set<ParkParkingArea> parkParkingAreaSet) {
        this.parkParkingAreaSet = parkParkingAreaSet;
    }

    public Set<ParkShiftDefinition> getShiftDefinitionSet() {
        return shiftDefinitionSet;
    }

    public void setShiftDefinitionSet(Set<ParkShiftDefinition> shiftDefinitionSet) {
        this.shiftDefinitionSet = shiftDefinitionSet;
    }

    public Set<ParkOvertimeCharge> getOvertimeChargeSet() {
        return overtimeChargeSet;
    }

    public void setOvertimeChargeSet(Set<ParkOvertimeCharge> overtimeChargeSet) {
        this.overtimeChargeSet = overtimeChargeSet;
    }

    public Set<ParkTemporaryCharge> getTemporaryChargeSet() {
        return temporaryChargeSet;
    }

    /**
     * Passing null here makes getTemporaryChargeSet return null instead of the initial empty set.
     */
    public void setTemporaryChargeSet(Set<ParkTemporaryCharge> temporaryChargeSet) {
        this.temporaryChargeSet = temporaryChargeSet;
    }
}
