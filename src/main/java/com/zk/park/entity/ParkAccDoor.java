package com.zk.park.entity;

import java.io.Serializable;

/**
 * An access-control door used as a lane in accReader mode; it is bound to at most one channel.
 */
public class ParkAccDoor implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id of this row, distinct from doorId.
     */
    private Integer id;
    private String name;//门名称
    /**
     * Id of the door in the access-control module, not the id of this row.
     */
    private Integer doorId;//门禁门id
    /**
     * An id in the access-control module, kept with doorId to address the door there.
     */
    private Integer deviceId;//门禁设备id
    /**
     * A Short code; only 0 and 1 are named.
     */
    private Short status;//状态:0=禁用,1=启用
    /**
     * Null while the door is not bound to a channel.
     */
    private ParkChannel parkChannel;//所属通道

    public ParkAccDoor() {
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

    public Integer getDoorId() {
        return doorId;
    }

    public void setDoorId(Integer doorId) {
        this.doorId = doorId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public ParkChannel getParkChannel() {
        return parkChannel;
    }

    public void setParkChannel(ParkChannel parkChannel) {
        this.parkChannel = parkChannel;
    }
}
