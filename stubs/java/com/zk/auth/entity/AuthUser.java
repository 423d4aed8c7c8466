// Stand-in for the host platform's user entity: log-in name, MD5 password and data-permission links.
package com.zk.auth.entity;

import com.zk.base.entity.BaseArea;
import com.zk.pers.entity.PersDepartment;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AuthUser implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String username;
    private String loginPwd;
    private Boolean isActive;
    private Boolean isSuperuser;
    private Set<BaseArea> areaSet = new HashSet<>();
    private Set<PersDepartment> deptSet = new HashSet<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsSuperuser() {
        return isSuperuser;
    }

    public void setIsSuperuser(Boolean isSuperuser) {
        this.isSuperuser = isSuperuser;
    }

    public Set<BaseArea> getAreaSet() {
        return areaSet;
    }

    public void setAreaSet(Set<BaseArea> areaSet) {
        this.areaSet = areaSet;
    }

    public Set<PersDepartment> getDeptSet() {
        return deptSet;
    }

    public void setDeptSet(Set<PersDepartment> deptSet) {
        this.deptSet = deptSet;
    }
}
