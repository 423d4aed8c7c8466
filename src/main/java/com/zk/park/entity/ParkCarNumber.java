package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 车牌表: a plate owned by a ParkPerson, with the authorizations granted to it.
 */
public class ParkCarNumber implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private String carNumber;//车牌号(含省份)
    private String carArea;//车牌省份
    /**
     * The card is held as a plain number string, not linked to a card row.
     */
    private String cardNo;//卡号
    /**
     * Declared as a ParkPerson, not an id: the data-permission filter walks declared fields to
     * reach parkPerson.person.dept.
     */
    private ParkPerson parkPerson;//所属人员
    /**
     * Starts empty, so the getter returns null only after setParkAuthorizeSet(null). Membership
     * relies on ParkAuthorize's equals and hashCode.
     */
    private Set<ParkAuthorize> parkAuthorizeSet = new HashSet<>();

    public ParkCarNumber() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarArea() {
        return carArea;
    }

    public void setCarArea(String carArea) {
        this.carArea = carArea;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public ParkPerson getParkPerson() {
        return parkPerson;
    }

    public void setParkPerson(ParkPerson parkPerson) {
        this.parkPerson = parkPerson;
    }

    public Set<ParkAuthorize> getParkAuthorizeSet() {
        return parkAuthorizeSet;
    }

    public void setParkAuthorizeSet(Set<ParkAuthorize> parkAuthorizeSet) {
        this.parkAuthorizeSet = parkAuthorizeSet;
    }
}
