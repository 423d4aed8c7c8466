/*
 * Records one payment at exit: it links the exit record as an object, and the entry record, charge
 * rules, car type, ticket record and printed receipt by id only. The receivable, deducted,
 * relieved and received amounts are kept separately, and nothing in the class derives one from
 * another, so callers must keep them consistent. chargingType is a stored code only; both
 * overtimeChargeId and temporaryChargeId can be held together. All fields are nullable wrappers,
 * so a new instance reads null until filled.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 停车计费表
 *
 */
public class ParkParkingMeter implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    /**
     * The exit record is an object reference while the entry record is only an id, so reaching the
     * entry side needs a separate lookup by recordinId.
     */
    private ParkRecordout parkRecordout;//出场记录
    private Integer recordinId;//入场记录id
    /**
     * Lists three codes, whereas the vehicle-side meter documents only 0 and 1; values are not
     * checked on set.
     */
    private Short chargingType;//收费类型(0=临停收费, 1=超时收费,2=包时段)
    /**
     * Stored separately from receiveAmount; for example, receivable 20.0 with discount 5.0 and
     * relief 0.0 gives 15.0 received only if the caller computes and sets it.
     */
    private Double amountReceivable;//应收金额
    private Double discountAmount;// 抵扣金额(￥)
    private Double reliefAmount;// 减免金额(￥)
    private Integer overtimeChargeId;//超时计费id
    private Integer temporaryChargeId;//临停计费id
    private Double receiveAmount;// 实收金额(￥)
    /**
     * Holds a car type id as an Integer, not a ParkCarType object as the charge rule classes do.
     */
    private Integer carType;//车辆类型id
    private Timestamp chargeTime;//收款时间
    /**
     * Code only; this class neither lists nor checks its values.
     */
    private Short paymentMethod;//支付方式
    private Integer printingTicketsId;//打印小票id
    /**
     * Short wrapper, so a fresh meter holds null rather than 0 until setIsprint runs.
     */
    private Short isprint;//打印状态,0=未打印, 1=已打印

    //车票记录id
    private Integer ticketRecordId;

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
    public ParkRecordout getParkRecordout() {
        return parkRecordout;
    }
    /**
     * 出场记录
     */
    public void setParkRecordout(ParkRecordout parkRecordout) {
        this.parkRecordout = parkRecordout;
    }

    public Integer getRecordinId() {
        return recordinId;
    }

    public void setRecordinId(Integer recordinId) {
        this.recordinId = recordinId;
    }

    /**
     * 收费类型(0=临停收费, 1=超时收费,2=包时段)
     */    
    public Short getChargingType() {
        return chargingType;
    }
    /**
     * 收费类型(0=临停收费, 1=超时收费,2=包时段)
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

    /**
     * Id of the linked ticket record; null when none was set.
     */
    public Integer getTicketRecordId() {
        return ticketRecordId;
    }

    public void setTicketRecordId(Integer ticketRecordId) {
        this.ticketRecordId = ticketRecordId;
    }

    public Integer getPrintingTicketsId() {
        return printingTicketsId;
    }

    public void setPrintingTicketsId(Integer printingTicketsId) {
        this.printingTicketsId = printingTicketsId;
    }
}
