package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Time;

/**
 * 班次定义表: a shift of one pavilio, given as times of day.
 */
public class ParkShiftDefinition implements Serializable {
    /**
     * Kept at 1L: changing it makes instances serialized earlier unreadable by this class.
     */
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    private String name;//班次名称
    /**
     * Times of day only; a shift with crossDay = 1 ends on the next day, so its endTime is
     * earlier than its startTime.
     */
    private Time startTime;//开始时间
    /**
     * With crossDay = 0 the end lies after the start on the same day. A night shift from 22:00 to
     * 06:00 needs crossDay = 1 and lasts 8 hours.
     */
    private Time endTime;//结束时间
    /**
     * Only 0 and 1 are named. A null or other value is not rejected here, so each reader of the
     * shift decides how to treat it.
     */
    private Short crossDay;//是否跨天:0=否,1=是
    private ParkPavilio parkPavilio;//所属岗亭
    /**
     * Back-reference for ParkParkingLot.shiftDefinitionSet; no code reads it.
     */
    private ParkParkingLot parkParkingLot;//所属停车场

    public ParkShiftDefinition() {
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

    public Short getCrossDay() {
        return crossDay;
    }

    public void setCrossDay(Short crossDay) {
        this.crossDay = crossDay;
    }

    public ParkPavilio getParkPavilio() {
        return parkPavilio;
    }

    public void setParkPavilio(ParkPavilio parkPavilio) {
        this.parkPavilio = parkPavilio;
    }

    public ParkParkingLot getParkParkingLot() {
        return parkParkingLot;
    }

    public void setParkParkingLot(ParkParkingLot parkParkingLot) {
        this.parkParkingLot = parkParkingLot;
    }
}
