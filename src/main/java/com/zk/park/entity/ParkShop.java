/*
 * Holds a shop's id, name and phone together with the set of discount strategies linked to it,
 * read and replaced only through plain accessors.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 商户表: a shop issuing discount tickets, with the discount strategies it may use.
 */
public class ParkShop implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    private String name;//名称
    private String phone;//电话
    //与优惠策略关联关系
    private Set<ParkDiscountStrategy> parkDiscountStrategySet = new HashSet<>();

    public ParkShop() {
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the field itself, so adding to this set changes the shop's links; a new shop starts
     * with an empty set, not null.
     */
    public Set<ParkDiscountStrategy> getParkDiscountStrategySet() {
        return parkDiscountStrategySet;
    }

    /**
     * Replaces the whole set instead of merging into it.
     */
    public void setParkDiscountStrategySet(Set<ParkDiscountStrategy> parkDiscountStrategySet) {
        this.parkDiscountStrategySet = parkDiscountStrategySet;
    }
}
