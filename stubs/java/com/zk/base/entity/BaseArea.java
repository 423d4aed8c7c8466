// Stand-in for the host platform's area entity, reached from the module's permission HQL.
package com.zk.base.entity;

import com.zk.auth.entity.AuthUser;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class BaseArea implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private Set<AuthUser> authUserSet = new HashSet<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Set<AuthUser> getAuthUserSet() {
        return authUserSet;
    }

    public void setAuthUserSet(Set<AuthUser> authUserSet) {
        this.authUserSet = authUserSet;
    }
}
