package com.zk.park.entity;

import java.io.Serializable;

/**
 * 放行原因: a reason an operator can pick when releasing a car by hand.
 */
public class ParkReleaseReason implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * This class accepts any name, null or empty included; it sets no length or content rule of
     * its own.
     */
    private String name;//原因

    public ParkReleaseReason() {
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
}
