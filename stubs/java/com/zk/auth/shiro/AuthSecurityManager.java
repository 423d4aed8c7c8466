// Stand-in for the host platform's Shiro security manager: after a log-in the session attribute "user" holds the AuthUser.
package com.zk.auth.shiro;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;

public class AuthSecurityManager extends DefaultWebSecurityManager {

    public AuthSecurityManager() {
        super(new AuthRealm());
        setSessionManager(new DefaultWebSessionManager());
    }

    @Override
    protected void onSuccessfulLogin(AuthenticationToken token, AuthenticationInfo info, Subject subject) {
        super.onSuccessfulLogin(token, info, subject);
        subject.getSession().setAttribute("user", subject.getPrincipal());
    }
}
