// Stand-in for the host platform's Shiro log-in token with a log-in type.
package com.zk.auth.shiro;

import org.apache.shiro.authc.UsernamePasswordToken;

public class UsernamePasswordLoginTypeToken extends UsernamePasswordToken {
    private static final long serialVersionUID = 1L;

    public UsernamePasswordLoginTypeToken(String username, String password, boolean rememberMe, String loginType) {
        super(username, password, rememberMe);
    }
}
