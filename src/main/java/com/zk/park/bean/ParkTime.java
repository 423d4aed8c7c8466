/*
 * Holds one parking interval as long entry and exit times, plus a separately set park time, last
 * time and roll flag; nothing here computes one field from another.
 */
package com.zk.park.bean;

/**
 * 时间表
 *
 */
public class ParkTime {
	
	private Long checkInTime;
	
	private Long checkOutTime;
	
	private Long parkTime;
	
	private Long lastTime;
	
	/**
	 * The only field with a default, zero; the Long fields stay null unless set, and the
	 * two-argument constructor fills just the entry and exit times.
	 */
	private Short rollFlag = Short.valueOf("0");
	
	public ParkTime(){
		
	}
	
	public ParkTime(Long checkInTime,Long checkOutTime){
		this.checkInTime = checkInTime;
		this.checkOutTime = checkOutTime;
	}

	public Long getCheckInTime() {
		return checkInTime;
	}

	public void setCheckInTime(Long checkInTime) {
		this.checkInTime = checkInTime;
	}

	public Long getCheckOutTime() {
		return checkOutTime;
	}

	public void setCheckOutTime(Long checkOutTime) {
		this.checkOutTime = checkOutTime;
	}

	public Long getParkTime() {
		return parkTime;
	}

	public void setParkTime(Long parkTime) {
		this.parkTime = parkTime;
	}

	public Long getLastTime() {
		return lastTime;
	}

	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}

	public Short getRollFlag() {
		return rollFlag;
	}

	public void setRollFlag(Short rollFlag) {
		this.rollFlag = rollFlag;
	}
	
	

}
