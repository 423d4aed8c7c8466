// Stand-in for the host platform's user DAO.
package com.zk.auth.dao;

import com.zk.auth.entity.AuthUser;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AuthUserDao extends BaseDao<AuthUser> {
}
