/*
 * Mirrors the exit-payment record for the vehicle-side client: one charge links the side exit
 * record as an object, and the side entry record, charge rules, car type, ticket record and
 * receipt by id. Money is kept in four separate amounts that nothing here reconciles. The charge
 * type, payment method and print state codes are stored without checks. Every field is a nullable
 * wrapper, so a new instance reads null until set.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 车身客户端-停车计费
 */
public class ParkParkingMeterSide implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    /**
     * Object link to the side exit record, while recordinSideId keeps the entry side as a bare id,
     * so the two sides are resolved differently.
     */
    private ParkRecordoutSide parkRecordoutSide;//(车身客户端)出场记录实体
    private Integer recordinSideId;//(车身客户端)入场记录Id
    /**
     * Documents only 0 and 1, unlike the main meter, which also lists 2; nothing prevents storing
     * 2 here.
     */
    private Short chargingType;//应收类型(0=临停收费, 1=超时收费)
    private Double amountReceivable;//应收金额
    private Double discountAmount;// 抵扣金额(￥)
    private Double reliefAmount;// 减免金额(￥)
    /**
     * Both charge ids may be filled together; no code here ties them to chargingType.
     */
    private Integer overtimeChargeId;//超时计费id
    private Integer temporaryChargeId;//临停计费id
    /**
     * Not derived: for example, receivable 30.0, discount 10.0 and relief 5.0 leave receiveAmount
     * null unless the caller sets 15.0.
     */
    private Double receiveAmount;// 实收金额(￥)
    private Integer carType;//车辆类型id
    private Timestamp chargeTime;//收款时间
    private Short paymentMethod;//支付方式(1=现金, 2=微信, 3=智慧付)
    /**
     * Null on a new instance; any Short is accepted, not only the documented 0 and 1.
     */
    private Short isprint;//打印状态

    /**
     * Named with a park prefix, unlike ticketRecordId and printingTicketsId in the main meter, so
     * code that copies between the two classes must map these names by hand.
     */
    private Integer parkTicketRecordId;// 车票记录ID
    private Integer parkPrintingTicketsId;// 打印小票ID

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
     * 出场记录
     */    
    public ParkRecordoutSide getParkRecordoutSide() {
        return parkRecordoutSide;
    }
    /**
     * 出场记录
     */
    public void setParkRecordoutSide(ParkRecordoutSide parkRecordoutSide) {
        this.parkRecordoutSide = parkRecordoutSide;
    }
    /**
     * 收费类型(0=临停收费, 1=超时收费)
     */    
    public Short getChargingType() {
        return chargingType;
    }
    /**
     * 收费类型(0=临停收费, 1=超时收费)
     */
    public void setChargingType(Short chargingType) {
        this.chargingType = chargingType;
    }
    /**
     * 应收金额
     */    
    public Double getAmountReceivable() {
        return amountReceivable;
    }
    /**
     * 应收金额
     */
    public void setAmountReceivable(Double amountReceivable) {
        this.amountReceivable = amountReceivable;
    }
    /**
     * 超时计费id
     */    
    public Integer getOvertimeChargeId() {
        return overtimeChargeId;
    }
    /**
     * 超时计费id
     */
    public void setOvertimeChargeId(Integer overtimeChargeId) {
        this.overtimeChargeId = overtimeChargeId;
    }
    /**
     * 临停计费id
     */    
    public Integer getTemporaryChargeId() {
        return temporaryChargeId;
    }
    /**
     * 临停计费id
     */
    public void setTemporaryChargeId(Integer temporaryChargeId) {
        this.temporaryChargeId = temporaryChargeId;
    }
    /**
     * 收款时间
     */    
    public Timestamp getChargeTime() {
        return chargeTime;
    }
    /**
     * 收款时间
     */
    public void setChargeTime(Timestamp chargeTime) {
        this.chargeTime = chargeTime;
    }
    /**
     * 支付方式
     */    
    public Short getPaymentMethod() {
        return paymentMethod;
    }
    /**
     * 支付方式
     */
    public void setPaymentMethod(Short paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
    /**
     * 打印状态,0=未打印, 1=已打印
     */    
    public Short getIsprint() {
        return isprint;
    }
    /**
     * 打印状态,0=未打印, 1=已打印
     */
    public void setIsprint(Short isprint) {
        this.isprint = isprint;
    }

    public Integer getRecordinSideId() {
        return recordinSideId;
    }

    public void setRecordinSideId(Integer recordinSideId) {
        this.recordinSideId = recordinSideId;
    }

    /**
     * Returns the receipt id only, not a receipt object.
     */
    public Integer getParkPrintingTicketsId() {
        return parkPrintingTicketsId;
    }

    public void setParkPrintingTicketsId(Integer parkPrintingTicketsId) {
        this.parkPrintingTicketsId = parkPrintingTicketsId;
    }

    public Integer getParkTicketRecordId() {
        return parkTicketRecordId;
    }

    public void setParkTicketRecordId(Integer parkTicketRecordId) {
        this.parkTicketRecordId = parkTicketRecordId;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Double getReliefAmount() {
        return reliefAmount;
    }

    public void setReliefAmount(Double reliefAmount) {
        this.reliefAmount = reliefAmount;
    }

    public Double getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(Double receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }
}
