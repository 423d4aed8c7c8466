/*
 * Holds the figures of one shift handover as a serializable bean: the operator and time span,
 * counters of manual barrier lifts and free releases, four money totals and a set of linked
 * statements. Accessors only store and return what they are given. No field is computed from
 * another here, so totalAmount, actualAmount and discountAmount agree only if callers set them
 * consistently.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 交班记录: the totals of one duty, written when the next operator takes over the pavilio, and
 * the financial statements confirming it.
 */
public class ParkChangeShifts implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * All numeric fields are wrapper types, so a freshly constructed record holds null rather than
     * 0, and callers that unbox them must check for null first.
     */
    private Integer id;
    private Integer workRecordId;//值班记录id
    private Integer dutyId;//值班人员id
    private String dutyName;//值班人员
    private Timestamp startTime;//上班时间
    private Timestamp endTime;//交班时间
    /**
     * Short caps these counters at 32767; a larger int count narrowed to Short by the caller would
     * wrap to a negative value.
     */
    private Short openByHandNum;//手动抬杆次数
    private Short freeoutCarNum;//免费放行车辆数
    /**
     * Money amounts are Double, as in ParkDailyReport.
     */
    private Double advanceAmount;//预付金额
    private Double turnover;//营业额
    private Double totalAmount;//总金额
    private Double actualAmount;//实收金额
    private Double discountAmount;//优惠金额
    /**
     * Starts as an empty HashSet, so getFinancialStatementsSet returns a live, non-null set until
     * setFinancialStatementsSet replaces it, possibly with null. Adding to the returned set
     * changes this record directly.
     */
    private Set<ParkFinancialStatements> financialStatementsSet = new HashSet<>();//财务对账

    public ParkChangeShifts() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getWorkRecordId() {
        return workRecordId;
    }

    public void setWorkRecordId(Integer workRecordId) {
        this.workRecordId = workRecordId;
    }

    public Integer getDutyId() {
        return dutyId;
    }

    public void setDutyId(Integer dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    /**
     * Returns the stored Timestamp object, which is mutable; the same reference is shared with
     * whoever set it, and the same applies to endTime.
     */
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

    public Short getOpenByHandNum() {
        return openByHandNum;
    }

    public void setOpenByHandNum(Short openByHandNum) {
        this.openByHandNum = openByHandNum;
    }

    public Short getFreeoutCarNum() {
        return freeoutCarNum;
    }

    public void setFreeoutCarNum(Short freeoutCarNum) {
        this.freeoutCarNum = freeoutCarNum;
    }

    public Double getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(Double advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public Double getTurnover() {
        return turnover;
    }

    public void setTurnover(Double turnover) {
        this.turnover = turnover;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(Double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Set<ParkFinancialStatements> getFinancialStatementsSet() {
        return financialStatementsSet;
    }

    public void setFinancialStatementsSet(Set<ParkFinancialStatements> financialStatementsSet) {
        this.financialStatementsSet = financialStatementsSet;
    }
}
