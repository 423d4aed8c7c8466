// Stand-in for the host platform's person entity (personnel module).
package com.zk.pers.entity;

import java.io.Serializable;

public class PersPerson implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String pin;
    private String name;
    private String lastName;
    private Short personType;
    private Short status;
    private PersDepartment dept;

    public PersPerson() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Short getPersonType() {
        return personType;
    }

    public void setPersonType(Short personType) {
        this.personType = personType;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public PersDepartment getDept() {
        return dept;
    }

    public void setDept(PersDepartment dept) {
        this.dept = dept;
    }
}
