// Stand-in for the host platform's fingerprint matching engine, which is not rebuilt: no template matches a user.
package com.zk.base.util;

public class BaseBioVerifyUtil {

    /** The id of the user whose fingerprint matches, or "" when none does. */
    public static String comparison(String fpTemplate) {
        return "";
    }
}
