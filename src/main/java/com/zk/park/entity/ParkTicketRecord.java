/*
 * Records one coupon issued by a shop: the owning ParkShop, the coupon number, and the discount
 * strategy the coupon grants. The two-argument constructor fills only the shop and the number, so
 * id and strategy stay null until their setters are called.
 */
package com.zk.park.entity;

import java.io.Serializable;

public class ParkTicketRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;

    private ParkShop parkShop; //所属商户

    /**
     * Stored as a String, so leading zeros and letters in the number are kept exactly as given.
     */
    private String ticketNumber; //优惠券编号

    private ParkDiscountStrategy parkDiscountStrategy;//获取到的优惠券

    public ParkTicketRecord() {
    }

    public ParkTicketRecord(ParkShop parkShop, String ticketNumber) {
        this.parkShop = parkShop;
        this.ticketNumber = ticketNumber;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ParkShop getParkShop() {
        return parkShop;
    }

    public void setParkShop(ParkShop parkShop) {
        this.parkShop = parkShop;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    /**
     * Null for records built with either constructor until setParkDiscountStrategy is called.
     */
    public ParkDiscountStrategy getParkDiscountStrategy() {
        return parkDiscountStrategy;
    }

    public void setParkDiscountStrategy(ParkDiscountStrategy parkDiscountStrategy) {
        this.parkDiscountStrategy = parkDiscountStrategy;
    }
}
