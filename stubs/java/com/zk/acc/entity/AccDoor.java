// Stand-in for the access-control module's door: a row of acc_door (id, name, background_verify).
package com.zk.acc.entity;

import java.io.Serializable;

public class AccDoor implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String name;
    private Boolean backgroundVerify;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getBackgroundVerify() {
        return backgroundVerify;
    }
}
