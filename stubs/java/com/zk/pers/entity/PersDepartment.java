// Stand-in for the host platform's department entity, with the users allowed to see it.
package com.zk.pers.entity;

import com.zk.auth.entity.AuthUser;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PersDepartment implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String name;
    private Set<AuthUser> authUserSet = new HashSet<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<AuthUser> getAuthUserSet() {
        return authUserSet;
    }

    public void setAuthUserSet(Set<AuthUser> authUserSet) {
        this.authUserSet = authUserSet;
    }
}
