/*
 * Holds one slice of a split parking period: entry and exit clock times, a long entry time and
 * last time, a quotient and remainder pair, and a list size. All of these are stored as given,
 * with no arithmetic.
 */
package com.zk.park.bean;

import java.sql.Time;

/**
 * 动态车费计费 时间拆分
 *
 */
public class ParkAmountTime {
	
	private Time checkInTime;
	
	private Time checkOutTime;
	
	private Long checkInTimeTemp;
	
	private Long lastTime;
	
	/**
	 * quotient and remainder start at zero, while the Time and the other Long fields start null;
	 * the no-argument constructor keeps those defaults.
	 */
	private Long quotient = Long.valueOf("0");
	
	private Long remainder = Long.valueOf("0");
	
	private int listSize = 0;
	
	public ParkAmountTime(){
		
	}
	
	/**
	 * Sets only the quotient and remainder; the time fields stay null and listSize stays 0.
	 */
	public ParkAmountTime(Long quotient,Long remainder){
		this.quotient = quotient;
		this.remainder = remainder;
	}

	public Long getLastTime() {
		return lastTime;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}

	public Long getQuotient() {
		return quotient;
	}

	public void setQuotient(Long quotient) {
		this.quotient = quotient;
	}

	public Long getRemainder() {
		return remainder;
	}

	public void setRemainder(Long remainder) {
		this.remainder = remainder;
	}

	public Time getCheckInTime() {
		return checkInTime;
	}

	public void setCheckInTime(Time checkInTime) {
		this.checkInTime = checkInTime;
	}

	public Time getCheckOutTime() {
		return checkOutTime;
	}

	public void setCheckOutTime(Time checkOutTime) {
		this.checkOutTime = checkOutTime;
	}

	public Long getCheckInTimeTemp() {
		return checkInTimeTemp;
	}

	public void setCheckInTimeTemp(Long checkInTimeTemp) {
		this.checkInTimeTemp = checkInTimeTemp;
	}

	public int getListSize() {
		return listSize;
	}

	public void setListSize(int listSize) {
		this.listSize = listSize;
	}
	
	

}
