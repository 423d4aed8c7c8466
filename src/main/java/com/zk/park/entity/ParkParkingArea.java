/*
 * Describes one parking area as a serializable bean that links upward to its lot and downward to
 * its entrance areas. Its accessors store and return references unchanged.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 停车区域表,一个停车场-多个停车区域
 *
 */
public class ParkParkingArea implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    private String name;//名称
    /**
     * The number of parking spaces of the area, not a lot; the lot is parkParkingLot.
     */
    private Integer parkingLot;//车位数
    /**
     * Null until setParkParkingLot is called; the no-argument constructor leaves it unset.
     */
    private ParkParkingLot parkParkingLot;//所属停车场
    //一个停车区域-多个出入口区域
    private Set<ParkEntranceArea> parkEntranceAreaSet = new HashSet<>();

    public ParkParkingArea() {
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

    public Integer getParkingLot() {
        return parkingLot;
    }

    public void setParkingLot(Integer parkingLot) {
        this.parkingLot = parkingLot;
    }

    public ParkParkingLot getParkParkingLot() {
        return parkParkingLot;
    }

    public void setParkParkingLot(ParkParkingLot parkParkingLot) {
        this.parkParkingLot = parkParkingLot;
    }

    /**
     * Returns the live set created empty at construction, so entrance areas added through it
     * belong to this area object. It becomes null only if the setter is given null.
     */
    public Set<ParkEntranceArea> getParkEntranceAreaSet() {
        return parkEntranceAreaSet;
    }

    public void setParkEntranceAreaSet(Set<ParkEntranceArea> parkEntranceAreaSet) {
        this.parkEntranceAreaSet = parkEntranceAreaSet;
    }
}
