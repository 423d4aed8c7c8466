package com.zk.park.bean;

/***
 * 应收金额与对应区域停车时间
 *
 */
public class Amount {
	
	/**
	 * Starts at zero so plusReceivableAmount can add to it without a null check; setting null
	 * makes the next add throw a NullPointerException.
	 */
	private Double receivableAmount = Double.valueOf("0");
	
	private Long lastTimeReceivable = Long.valueOf("0");
	
	private Long timeCycle = Long.valueOf("0");

	/**获取带停区域应收金额总和**/
	public Double getReceivableAmount() {
		return receivableAmount;
	}

	/**设置带停区域应收金额总和**/
	public void setReceivableAmount(Double receivableAmount) {
		this.receivableAmount = receivableAmount;
	}

	/**获取带停时间**/
	public Long getLastTimeReceivable() {
		return lastTimeReceivable;
	}

	/**设置带停时间**/
	public void setLastTimeReceivable(Long lastTimeReceivable) {
		this.lastTimeReceivable = lastTimeReceivable;
	}
	
	/**增加应收金额**/
	public void plusReceivableAmount(Double amount){
		// Unboxes both sides, so a null field or a null amount throws; the sum is a new Double,
		// never rounded.
		this.receivableAmount = this.receivableAmount + amount;
	}

	/**获取时间周期*/
	public Long getTimeCycle() {
		return timeCycle;
	}

	/**设置时间周期*/
	public void setTimeCycle(Long timeCycle) {
		this.timeCycle = timeCycle;
	}
	
	
	
}
