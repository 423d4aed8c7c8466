// Stand-in for the host platform's auto-log-in cookie; it keeps the user name and log-in type, never the password.
package com.zk.auth.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthCookieUtil {

    public static void setAutoLoginCookie(String username, String password, String loginType,
                                          HttpServletRequest request, HttpServletResponse response) {
        Cookie cookie = new Cookie("autoLogin", username + ":" + loginType);
        cookie.setPath(request.getContextPath().isEmpty() ? "/" : request.getContextPath());
        response.addCookie(cookie);
    }
}
