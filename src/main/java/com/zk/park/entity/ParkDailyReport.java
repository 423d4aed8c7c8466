/*
 * Carries one daily shift report: who was on duty and when, the amounts taken, counts of free
 * exits and manual openings, who confirmed the money and when, the pavilio and shift definition it
 * belongs to, and a discount amount. Every accessor just reads or writes a field, with no derived
 * value or check between the amounts.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class ParkDailyReport implements Serializable {
  private static final long serialVersionUID = 1L;
  private Integer id;
  /**
   * Three time types are mixed: recordTime is a java.util.Date, startTime and endTime are
   * java.sql.Time holding only a time of day, and opttime is a java.sql.Timestamp with both date
   * and time.
   */
  private Date recordTime;
  /**
   * Each related person, pavilio and shift is stored as an id beside a copied name, not as an
   * object link, so nothing here ties a name to its id.
   */
  private Integer dutyId;
  private String dutyName;
  /**
   * Because the shift bounds are time-of-day values, a shift running past midnight has an endTime
   * smaller than its startTime; nothing here compares them.
   */
  private Time startTime;
  private Time endTime;
  /**
   * The money fields are Double, so sums of them can carry binary rounding error, and each may be
   * null. Nothing here keeps totalAmount, actualAmount, discountAmount and the others in any fixed
   * relation.
   */
  private Double advanceAmount;
  private Double turnover;
  private Double totalAmount;
  private Double actualAmount;
  /**
   * Counts are Short, so they go up to 32767; the setters accept any Short, including negatives
   * and null.
   */
  private Short freeoutCarNum;
  private Short openByHandNum;
  private Integer confirmUserid;
  private String confirmUserName;
  private Double confirmMoney;
  private Timestamp opttime;
  private Integer pavilioId;
  private String pavilioName;
  private Integer shiftDefinitionId;
  private String shiftDefinitionName;
  private Double discountAmount;

  public Integer getId() { return this.id; }

  public void setId(Integer id) {
    this.id = id;
  }

  public Date getRecordTime() {
    return this.recordTime;
  }

  public void setRecordTime(Date recordTime) {
    this.recordTime = recordTime;
  }

  public Integer getDutyId() {
    return this.dutyId;
  }

  public void setDutyId(Integer dutyId) {
    this.dutyId = dutyId;
  }

  public String getDutyName() {
    return this.dutyName;
  }

  public void setDutyName(String dutyName) {
    this.dutyName = dutyName;
  }

  public Time getStartTime() {
    return this.startTime;
  }

  public void setStartTime(Time startTime) {
    this.startTime = startTime;
  }

  public Time getEndTime() {
    return this.endTime;
  }

  public void setEndTime(Time endTime) {
    this.endTime = endTime;
  }

  public Double getAdvanceAmount() {
    return this.advanceAmount;
  }

  public void setAdvanceAmount(Double advanceAmount) {
    this.advanceAmount = advanceAmount;
  }

  public Double getTurnover() {
    return this.turnover;
  }

  public void setTurnover(Double turnover) {
    this.turnover = turnover;
  }

  public Double getTotalAmount() {
    return this.totalAmount;
  }

  public void setTotalAmount(Double totalAmount) {
    this.totalAmount = totalAmount;
  }

  public Double getActualAmount() {
    return this.actualAmount;
  }

  public void setActualAmount(Double actualAmount) {
    this.actualAmount = actualAmount;
  }

  public Short getFreeoutCarNum() {
    return this.freeoutCarNum;
  }

  public void setFreeoutCarNum(Short freeoutCarNum) {
    this.freeoutCarNum = freeoutCarNum;
  }

  public Short getOpenByHandNum() {
    return this.openByHandNum;
  }

  public void setOpenByHandNum(Short openByHandNum) {
    this.openByHandNum = openByHandNum;
  }

  public Integer getConfirmUserid() {
    return this.confirmUserid;
  }

  public void setConfirmUserid(Integer confirmUserid) {
    this.confirmUserid = confirmUserid;
  }

  public String getConfirmUserName() {
    return this.confirmUserName;
  }

  public void setConfirmUserName(String confirmUserName) {
    this.confirmUserName = confirmUserName;
  }

  public Double getConfirmMoney() {
    return this.confirmMoney;
  }

  public void setConfirmMoney(Double confirmMoney) {
    this.confirmMoney = confirmMoney;
  }

  public Timestamp getOpttime() {
    return this.opttime;
  }

  public void setOpttime(Timestamp opttime) {
    this.opttime = opttime;
  }

  public Integer getPavilioId() { return this.pavilioId; }

  public void setPavilioId(Integer pavilioId) {
    this.pavilioId = pavilioId;
  }

  public String getPavilioName() {
    return this.pavilioName; }

  public void setPavilioName(String pavilioName) {
    this.pavilioName = pavilioName;
  }

  public Integer getShiftDefinitionId() { return this.shiftDefinitionId; }

  public void setShiftDefinitionId(Integer shiftDefinitionId) {
    this.shiftDefinitionId = shiftDefinitionId;
  }

  public String getShiftDefinitionName() {
    return this.shiftDefinitionName;
  }

  public void setShiftDefinitionName(String shiftDefinitionName) {
    this.shiftDefinitionName = shiftDefinitionName;
  }

  public Double getDiscountAmount() {
    return this.discountAmount;
  }

  public void setDiscountAmount(Double discountAmount) {
    this.discountAmount = discountAmount;
  }
}
