/*
 * Records a confirmed financial statement for one shift handover: the confirmed amount, who
 * confirmed it, when, and an optional remark. Two convenience constructors fill the core values,
 * one with and one without the handover record. Neither constructor sets id, confirmUserName or
 * remark, so those stay null until their setters run.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 财务报表实体
 */
public class ParkFinancialStatements implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;// id
	/**
	 * Held as an object reference, so Java serialization of this entity also writes the referenced
	 * handover record when it is non-null.
	 */
	private ParkChangeShifts parkChangeShifts;// 交班记录
	private Double confirmMoney;// 确认金额
	private Integer confirmUserid;// 确认人员id
	private String confirmUserName;// 确认人员名称
	private Timestamp opttime;// 操作时间
	private String remark;// 备注

	public ParkFinancialStatements() {
		super();
	}

	/**
	 * Use when the handover record is known; for example, new ParkFinancialStatements(shift,
	 * 350.0, 7, now) still leaves id, confirmUserName and remark null.
	 */
	public ParkFinancialStatements(ParkChangeShifts parkChangeShifts, Double confirmMoney, Integer confirmUserid,
			Timestamp opttime) {
		super();
		this.parkChangeShifts = parkChangeShifts;
		this.confirmMoney = confirmMoney;
		this.confirmUserid = confirmUserid;
		this.opttime = opttime;
	}

	/**
	 * Leaves parkChangeShifts null; call setParkChangeShifts afterwards when the statement must
	 * point at a handover.
	 */
	public ParkFinancialStatements(Double confirmMoney, Integer confirmUserid, Timestamp opttime) {
		super();
		this.confirmMoney = confirmMoney;
		this.confirmUserid = confirmUserid;
		this.opttime = opttime;
	}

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

	public ParkChangeShifts getParkChangeShifts() {
		return parkChangeShifts;
	}

	public void setParkChangeShifts(ParkChangeShifts parkChangeShifts) {
		this.parkChangeShifts = parkChangeShifts;
	}

	/**
	 * 确认金额
	 */
	public Double getConfirmMoney() {
		return confirmMoney;
	}

	/**
	 * 确认金额
	 */
	public void setConfirmMoney(Double confirmMoney) {
		this.confirmMoney = confirmMoney;
	}

	/**
	 * 确认人员id
	 */
	public Integer getConfirmUserid() {
		return confirmUserid;
	}

	/**
	 * 确认人员id
	 */
	public void setConfirmUserid(Integer confirmUserid) {
		this.confirmUserid = confirmUserid;
	}

	/**
	 * Kept apart from confirmUserid and not filled by any constructor, so the two can disagree
	 * unless both are set together.
	 */
	public String getConfirmUserName() {
		return confirmUserName;
	}

	public void setConfirmUserName(String confirmUserName) {
		this.confirmUserName = confirmUserName;
	}

	/**
	 * 操作时间
	 */
	public Timestamp getOpttime() {
		return opttime;
	}

	/**
	 * 操作时间
	 */
	public void setOpttime(Timestamp opttime) {
		this.opttime = opttime;
	}

	/**
	 * 备注
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * 备注
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
