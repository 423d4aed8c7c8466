/*
 * Accumulates a rolling charge: a roll amount grown through plusRollAmount, a total amount, a
 * remainder, a roll count, and entry and exit times as long values.
 */
package com.zk.park.bean;

/**
 * 动态计费使用翻转金额与 停车结束时间
 *
 */
public class ParkRollingCharge {
	
	/**
	 * The three Double fields and rollCount start at zero, while the two time fields start null.
	 */
	private Double remainder = Double.valueOf("0");
	
	private Double totalAmount = Double.valueOf("0");
	
	private Double rollAmount = Double.valueOf("0");
	
	private Long checkInTime;
	
	private Long checkOutTime;
	
	private Short rollCount = Short.valueOf("0");
	
	/**增加翻转金额**/
	public void plusRollAmount(Double amount){
		// Adds by unboxing the current value, so it throws a NullPointerException if rollAmount or
		// the argument is null; for example, adding 2.5 and then 1.5 from zero leaves 4.0.
		this.rollAmount = this.rollAmount + amount;
	}
	

	public Double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**获取剩余时间差 **/
	public Double getRemainder() {
		return remainder;
	}

	/**设置剩余时间差**/
	public void setRemainder(Double remainder) {
		this.remainder = remainder;
	}

	/**获取翻转金额**/
	public Double getRollAmount() {
		return rollAmount;
	}
	
	/**设置翻转金额**/
	public void setRollAmount(Double rollAmount) {
		this.rollAmount = rollAmount;
	}

	/**获取入场时间**/
	public Long getCheckInTime() {
		return checkInTime;
	}

	/**设置入场时间**/
	public void setCheckInTime(Long checkInTime) {
		this.checkInTime = checkInTime;
	}

	/**获取出场时间**/
	public Long getCheckOutTime() {
		return checkOutTime;
	}

	/**设置出场时间**/
	public void setCheckOutTime(Long checkOutTime) {
		this.checkOutTime = checkOutTime;
	}

	/**翻转计数**/
	public Short getRollCount() {
		return rollCount;
	}

	/**翻转计数**/
	public void setRollCount(Short rollCount) {
		this.rollCount = rollCount;
	}
	
	
	
	

}
