// Stand-in for the host platform's module licence hook.
package com.zk.common.guard.auth;

import com.zk.common.guard.license.bean.SystemModule;

public interface IModuleAuthDefault {
    boolean enable();

    SystemModule module();

    int controlCount();
}
