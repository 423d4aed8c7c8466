/*
 * Keeps one authorization event as a flat serializable row: the kind of operation, the amount, the
 * validity span and who did it, plus the plate, person and card it concerned. Every accessor is a
 * plain store or read, so the record only mirrors what the caller sets. Because carTypeName,
 * entranceAreasName and personName are plain strings, renaming those objects elsewhere does not
 * alter a stored record.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 授权记录: history of fixed-car authorizations (cancel, add, delay). Plate, car type, person and
 * card are copied as values, not linked.
 */
public class ParkLevelRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * Nothing here restricts operateType to the three codes; any Short value, or null, is stored
     * as given.
     */
    private Short operateType;//操作类型:0=注销,1=新增,2=延期
    /**
     * Double, so an amount such as 0.1 is held only approximately, and sums over many records can
     * drift by tiny fractions unless rounded.
     */
    private Double debt;//金额
    /**
     * startTime and endTime are independent fields; nothing here checks that startTime precedes
     * endTime or that either one is set.
     */
    private Timestamp startTime;//起始时间
    private Timestamp endTime;//结束时间
    private String createOperator;//创建人
    private Timestamp createTime;//创建时间
    private String entranceAreasName;//出入口区域名称
    private String carTypeName;//车辆类型
    private String carNumber;//车牌号
    /**
     * carNumberId, personId and cardId are bare Integers rather than object references, so this
     * class offers no navigation to the plate, person or card, and a stale id is not detected
     * here.
     */
    private Integer carNumberId;//车牌id
    private Integer personId;//人员id
    private String personName;//人员姓名
    private Integer cardId;//卡id
    private String cardNumber;//卡号

    public ParkLevelRecord() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Short getOperateType() {
        return operateType;
    }

    public void setOperateType(Short operateType) {
        this.operateType = operateType;
    }

    public Double getDebt() {
        return debt;
    }

    public void setDebt(Double debt) {
        this.debt = debt;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public void setStartTime(Timestamp startTime) {
        this.startTime = startTime;
    }

    public Timestamp getEndTime() {
        return endTime;
    }

    public void setEndTime(Timestamp endTime) {
        this.endTime = endTime;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getEntranceAreasName() {
        return entranceAreasName;
    }

    public void setEntranceAreasName(String entranceAreasName) {
        this.entranceAreasName = entranceAreasName;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public Integer getCarNumberId() {
        return carNumberId;
    }

    public void setCarNumberId(Integer carNumberId) {
        this.carNumberId = carNumberId;
    }

    public Integer getPersonId() {
        return personId;
    }

    public void setPersonId(Integer personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public Integer getCardId() {
        return cardId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
