// Stand-in for the host platform's user service: look-up by name and MD5 password, and the Shiro log-in.
package com.zk.auth.biz.impl;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.dao.AuthUserDao;
import com.zk.auth.entity.AuthUser;
import com.zk.auth.shiro.UsernamePasswordLoginTypeToken;
import com.zk.common.biz.generic.BaseBiz;

import org.apache.shiro.SecurityUtils;
import org.springframework.stereotype.Service;

@Service
public class AuthUserBiz extends BaseBiz<AuthUser, AuthUserDao> implements IAuthUserBiz {

    @Override
    public AuthUser getByUsrAndPwd(String username, String md5Pwd) {
        return findUniqueByProperties(new String[] {"username", "loginPwd"}, new Object[] {username, md5Pwd});
    }

    @Override
    public void login(String username, String password, String loginType, boolean rememberMe, boolean unused) {
        SecurityUtils.getSubject().login(new UsernamePasswordLoginTypeToken(username, password, rememberMe, loginType));
    }
}
