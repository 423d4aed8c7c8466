/*
 * Wraps a PersPerson with a parking-specific people type and a set of ParkCarNumber entries, so
 * one person can be linked to several cars. The no-argument constructor keeps the field defaults,
 * a fresh PersPerson and an empty HashSet, so getPerson and getParkCarNumberSet return non-null
 * values until a setter replaces them.
 */
package com.zk.park.entity;

import com.zk.pers.entity.PersPerson;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ParkPerson implements Serializable{
    private static final long serialVersionUID = 1L;
    private Integer id;
    private PersPerson person = new PersPerson();
    private Short peopleType;
    private Set<ParkCarNumber> parkCarNumberSet = new HashSet<ParkCarNumber>();

    public ParkPerson() {
    }

    /**
     * A null argument fails here with NullPointerException, since getId is called on it. Later
     * calls to setId or setPerson do not keep the two ids in step.
     */
    public ParkPerson(PersPerson person) {
        this.person = person;
        this.id = person.getId(); //此id已经不是自己的id了，is a person's id
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public PersPerson getPerson() {
        return person;
    }

    public void setPerson(PersPerson person) {
        this.person = person;
    }

    public Short getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(Short peopleType) {
        this.peopleType = peopleType;
    }

    public Set<ParkCarNumber> getParkCarNumberSet() {
        return parkCarNumberSet;
    }

    /**
     * Replaces the set reference itself, so passing null makes getParkCarNumberSet return null.
     */
    public void setParkCarNumberSet(Set<ParkCarNumber> parkCarNumberSet) {
        this.parkCarNumberSet = parkCarNumberSet;
    }
}
