// Stand-in for the host platform's current-user helpers: the AuthUser in the Shiro session attribute "user".
package com.zk.auth.util;

import com.zk.auth.entity.AuthUser;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.UnavailableSecurityManagerException;
import org.apache.shiro.session.Session;

public class AuthPermUtil {

    /** The logged-in user, or null when there is none. */
    public static AuthUser getCurrentUser() {
        try {
            Session session = SecurityUtils.getSubject().getSession(false);
            return session == null ? null : (AuthUser) session.getAttribute("user");
        } catch (UnavailableSecurityManagerException e) {
            return null;
        }
    }

    public static String getUsername() {
        AuthUser user = getCurrentUser();
        return user == null ? null : user.getUsername();
    }
}
