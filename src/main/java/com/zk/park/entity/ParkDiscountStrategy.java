/*
 * Holds one discount strategy as a plain bean: a name, a discount type code and three deductible
 * values, plus two associated sets of shops and ticket records. Nothing here picks which
 * deductible value applies; discountType only stores the code, and callers read the matching
 * field. Both sets start empty, so their getters return a non-null set until a setter passes null.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 优惠策略表
 *
 */
public class ParkDiscountStrategy implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    private String name;//名称
    /**
     * Boxed Short, so null means unset; a switch or an unboxing comparison on it throws
     * NullPointerException while it is null.
     */
    private Short discountType;//优惠方式(1=抵扣时长, 2=抵扣金额, 3=百分比)
    /**
     * All three deductible fields can be filled at once, and no check ties them to discountType;
     * for example, type 1 with deductibleAmount 5.0 is accepted as is.
     */
    private Double deductibleAmount;//可抵扣金额(￥)
    private Short deductibleHours;//可抵扣时长
    private Double deductiblePercent;//可抵扣百分比
    //与商铺关联关系
    private Set<ParkShop> parkShopSet = new HashSet<>();

    //与车票(优惠券)作关联
    private Set<ParkTicketRecord> ticketRecordSet = new HashSet<>();

    /**
     * id
     */    
    public Integer getId() {
        return id;
    }
    /**
     * id
     */
    public void setId(Integer id) {
        this.id = id;
    }
    /**
     * 名称
     */    
    public String getName() {
        return name;
    }
    /**
     * 名称
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * 优惠方式(1=抵扣时长, 2=抵扣金额, 3=百分比)
     */    
    public Short getDiscountType() {
        return discountType;
    }
    /**
     * 优惠方式(1=抵扣时长, 2=抵扣金额, 3=百分比)
     */
    public void setDiscountType(Short discountType) {
        this.discountType = discountType;
    }
    /**
     * 可抵扣金额(元)
     */    
    public Double getDeductibleAmount() {
        return deductibleAmount;
    }
    /**
     * 可抵扣金额(元)
     */
    public void setDeductibleAmount(Double deductibleAmount) {
        this.deductibleAmount = deductibleAmount;
    }
    /**
     * 可抵扣时长
     */    
    public Short getDeductibleHours() {
        return deductibleHours;
    }
    /**
     * 可抵扣时长
     */
    public void setDeductibleHours(Short deductibleHours) {
        this.deductibleHours = deductibleHours;
    }
    /**
     * 可抵扣百分比
     */    
    public Double getDeductiblePercent() {
        return deductiblePercent;
    }
    /**
     * 可抵扣百分比
     */
    public void setDeductiblePercent(Double deductiblePercent) {
        this.deductiblePercent = deductiblePercent;
    }

    /**
     * Returns the live set, not a copy, so adding a shop through it changes this strategy's
     * associations directly.
     */
    public Set<ParkShop> getParkShopSet() {
        return parkShopSet;
    }

    /**
     * Replaces the whole set reference; passing null makes later getParkShopSet calls return null
     * instead of the initial empty set.
     */
    public void setParkShopSet(Set<ParkShop> parkShopSet) {
        this.parkShopSet = parkShopSet;
    }

    /**
     * Also returns the live set; membership follows the ticket records' equals and hashCode, so
     * two equal records count once.
     */
    public Set<ParkTicketRecord> getTicketRecordSet() {
        return ticketRecordSet;
    }

    public void setTicketRecordSet(Set<ParkTicketRecord> ticketRecordSet) {
        this.ticketRecordSet = ticketRecordSet;
    }
}
