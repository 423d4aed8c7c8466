// Stand-in for the host platform's log-in realm: active AuthUser rows, passwords stored as MD5 hex.
package com.zk.auth.shiro;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.common.util.ApplicationContextUtil;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.realm.AuthenticatingRealm;

public class AuthRealm extends AuthenticatingRealm {

    public AuthRealm() {
        setCredentialsMatcher(new HashedCredentialsMatcher("MD5"));
    }

    /** The user of that name, or null (unknown account). */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
        AuthUser user = ApplicationContextUtil.getBean(IAuthUserBiz.class)
                .findUniqueBy("username", ((UsernamePasswordToken) token).getUsername());
        if (user == null) {
            return null;
        }
        if (!Boolean.TRUE.equals(user.getIsActive())) {
            throw new DisabledAccountException(user.getUsername());
        }
        return new SimpleAuthenticationInfo(user, user.getLoginPwd(), getName());
    }
}
