/*
 * Holds the result of one fee calculation: the final, paid and relief amounts, the last entry
 * time, free minutes and a charging type. These values are set and read through plain accessors,
 * with no checks or arithmetic between fields.
 */
package com.zk.park.bean;

import java.sql.Timestamp;

/**
 * 
 *收费结果集,金额默认为0
 * */
public class ChargingResults {
	
	/**
	 * Starts at zero, so a caller that never sets it reads 0.0 rather than null; the same holds
	 * for haveFees, reliefAmount and freeMinutes.
	 */
	private Double finalAmount = Double.valueOf("0");
	
	/**
	 * Has no default, so it stays null until a setter runs.
	 */
	private Timestamp lastCheckInTime;
	
	private Double haveFees = Double.valueOf("0");
	
	private Double reliefAmount = Double.valueOf("0");
	
	private Short freeMinutes = Short.valueOf("0");
	
	/**
	 * Defaults to 1, not 0, so an unset result still carries a type; storing null makes the getter
	 * return null.
	 */
	private Short chargingType = Short.valueOf("1");
	

	/**获取实收金额**/
	public Double getFinalAmount() {
		return finalAmount;
	}

	/**设置实收金额**/
	public void setFinalAmount(Double finalAmount) {
		this.finalAmount = finalAmount;
	}
	
	/**获取最后入场时间**/
	public Timestamp getLastCheckInTime() {
		return lastCheckInTime;
	}

	/**设置最后入场时间**/
	public void setLastCheckInTime(Timestamp lastCheckInTime) {
		this.lastCheckInTime = lastCheckInTime;
	}

	/**获取已付金额**/
	public Double getHaveFees() {
		return haveFees;
	}

	/**设置已付金额**/
	public void setHaveFees(Double haveFees) {
		this.haveFees = haveFees;
	}

	/**获取减免金额**/
	public Double getReliefAmount() {
		return reliefAmount;
	}
	
	

	/**设置减免金额**/
	public void setReliefAmount(Double reliefAmount) {
		this.reliefAmount = reliefAmount;
	}

	/**
	 *获取收费类型，默认为1
	 */
	public Short getChargingType() {
		return chargingType;
	}

	/**
	 * 设置收费类型
	 */
	public void setChargingType(Short chargingType) {
		this.chargingType = chargingType;
	}

	/**获取免费时间**/
	public Short getFreeMinutes() {
		return freeMinutes;
	}

	/** 设置免费时间**/
	public void setFreeMinutes(Short freeMinutes) {
		this.freeMinutes = freeMinutes;
	}
	
	
}
