// Stand-in for the host platform's module list (setting system.addModule) and its single-table permission filters (none here).
package com.zk.auth.util;

import com.zk.auth.bean.AuthSingleTableFilterSupport;
import com.zk.common.util.PropertiesUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class AuthOperateUtil {

    public static boolean isExistInSystemModule(String module) {
        return Arrays.asList(PropertiesUtil.getValue("system.addModule").split(",")).contains(module);
    }

    /** No single-table permission filter is configured in the stand-in. */
    public static Map<Class, List<AuthSingleTableFilterSupport.AuthSingleTable>> getSingleTableFilterMap() {
        return new HashMap<>();
    }
}
