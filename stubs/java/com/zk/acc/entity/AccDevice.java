// Stand-in for the access-control module's device (controller): a row of acc_device (id, alias).
package com.zk.acc.entity;

import java.io.Serializable;

public class AccDevice implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String alias;

    public String getAlias() {
        return alias;
    }
}
