// Stand-in for the host platform's start-up hook: the host runs init() of every such bean once the context is up.
package com.zk.common.bean;

public interface InitRunnable {
    void init();
}
