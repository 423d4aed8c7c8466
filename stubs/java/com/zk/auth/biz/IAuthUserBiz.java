// Stand-in for the host platform's user service.
package com.zk.auth.biz;

import com.zk.auth.entity.AuthUser;
import com.zk.common.biz.generic.IBaseBiz;

public interface IAuthUserBiz extends IBaseBiz<AuthUser> {
    AuthUser getByUsrAndPwd(String username, String md5Pwd);

    void login(String username, String password, String loginType, boolean rememberMe, boolean unused);
}
