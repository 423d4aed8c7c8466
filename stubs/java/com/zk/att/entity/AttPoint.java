// Stand-in for the attendance module's attendance point: a park device that attendance uses, a row of att_point (id, device_id).
package com.zk.att.entity;

import java.io.Serializable;

public class AttPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private Integer deviceId;
}
