// Stand-in for the attendance module's punch record: a row of att_transaction (person, time, device of the point).
package com.zk.att.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class AttTransaction implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private Integer personId;
    private Timestamp attTime;
    private Integer deviceId;

    public AttTransaction(Integer personId, Timestamp attTime, Integer deviceId) {
        this.personId = personId;
        this.attTime = attTime;
        this.deviceId = deviceId;
    }

    protected AttTransaction() {
    }
}
