/*
 * Models one entrance/exit area that belongs to a single parking area and owns two sets, booths
 * and authorizations. The parent is held as an object reference and the children sit in sets that
 * start empty, so the link can be navigated both ways. Setters replace references rather than
 * merging.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 出入口区域表,一个停车区域-多个出入口区域
 *
 */
public class ParkEntranceArea  implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    private ParkParkingArea parkParkingArea;//停车区域
    private String name;//名称
    /**
     * Starts as an empty HashSet, so callers may add without a null check; duplicates collapse
     * according to the booth's equals and hashCode.
     */
    private Set<ParkPavilio> parkPavilioSet=new HashSet<>();
    private Set<ParkAuthorize> parkAuthorizeSet = new HashSet<>();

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
     * 停车区域
     */    
    public ParkParkingArea getParkParkingArea() {
        return parkParkingArea;
    }
    /**
     * 停车区域
     */
    public void setParkParkingArea(ParkParkingArea parkParkingArea) {
        this.parkParkingArea = parkParkingArea;
    }
    /**
     * 名称
     */    
    public String getName() {
        return name;
    }
    /**
     * 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    public Set<ParkPavilio> getParkPavilioSet() {
        return parkPavilioSet;
    }

    public void setParkPavilioSet(Set<ParkPavilio> parkPavilioSet) {
        this.parkPavilioSet = parkPavilioSet;
    }

    public Set<ParkAuthorize> getParkAuthorizeSet() {
        return parkAuthorizeSet;
    }

    /**
     * Replaces the set; entries in the old set are not carried over.
     */
    public void setParkAuthorizeSet(Set<ParkAuthorize> parkAuthorizeSet) {
        this.parkAuthorizeSet = parkAuthorizeSet;
    }
}
