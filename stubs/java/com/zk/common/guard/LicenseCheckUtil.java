// Stand-in for the host platform's licence check: there is no licence here, so it always refuses.
package com.zk.common.guard;

import com.zk.common.guard.license.bean.ModuleBean;

public class LicenseCheckUtil {

    public enum ResultCode {
        SUCCESS, OVER, TRIALEXPIRED, EXPIRED, UNAUTH
    }

    public enum LicenseModule {
        PARK
    }

    public static int getDeviceCount(LicenseModule module) {
        return 0;
    }

    public static ResultCode isCountOutRangePark(int wantedCount) {
        return ResultCode.UNAUTH;
    }

    public static ModuleBean getModuleInfo(LicenseModule module) {
        return null;
    }
}
