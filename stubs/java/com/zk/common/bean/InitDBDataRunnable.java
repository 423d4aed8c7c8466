// Stand-in for the host platform's seed-data hook: the host saves the returned rows in getInitOrder() order.
package com.zk.common.bean;

import java.util.List;

public interface InitDBDataRunnable {
    List<?> getInitDBData();

    int getInitOrder();
}
