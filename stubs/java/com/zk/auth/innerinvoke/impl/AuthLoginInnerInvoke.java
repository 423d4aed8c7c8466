// Stand-in for the host platform's log-in call used by other modules.
package com.zk.auth.innerinvoke.impl;

import com.zk.auth.biz.IAuthUserBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AuthLoginInnerInvoke {
    @Autowired
    private IAuthUserBiz authUserBiz;

    public void login(String username, String password) {
        authUserBiz.login(username, password, "NORMAL", false, false);
    }
}
