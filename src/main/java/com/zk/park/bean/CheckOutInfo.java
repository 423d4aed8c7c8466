/*
 * Carries the data of one vehicle exit as a mutable holder: the reporting device and its address,
 * the plate, car type and card, entry and exit times, fees owed and paid, payment and discount
 * flags, area and booth names, and operator remarks. No field has an initializer, so every
 * reference field reads null, the port reads 0 and both boolean flags read false until a setter
 * runs. No accessor checks or derives anything; each getter returns exactly what its setter last
 * stored.
 */
package com.zk.park.bean;

import java.sql.Timestamp;

public class CheckOutInfo {

    private String msgType;
    private String pavilioIP;
    private String msgInfo;
    private String devName;
    private String vendorsType;
    private String ipAddress;
    /**
     * A primitive long, unlike the wrapper fields around it, so it reads 0 when never set and its
     * getter can never return null.
     */
    private long port;
    private String sn;
    private Integer accDoorId;
    private String licenses;
    private Integer carType;
    private String carTypeName;
    /**
     * Entry and exit moments are independent fields; nothing here checks that the exit is after
     * the entry or fills one from the other.
     */
    private Timestamp recordinTime;
    private Timestamp recordoutTime;
    /**
     * Held as text and not derived from the two timestamps above, so it stays null unless a caller
     * sets it.
     */
    private String parkingTime;
    private String cardNumber;
    /**
     * Has no zero default, so a caller that adds to it or unboxes it before any set gets a
     * NullPointerException.
     */
    private Double amountReceivable;
    private String state;
    private Integer parkingMeterId;
    private Timestamp lastTime;
    private Double haveFees;
    private Short payMethod;
    /**
     * Kept as a String while the sibling flags isFree and isReplacement are Short, so callers must
     * compare each with values of the matching type.
     */
    private String isDiscount;
    private Short isFree;
    private Short isReplacement;
    private String carUser;
    private String event;
    private String eventType;
    private String pavilioName;
    private String areaName;
    private String photoPath;
    private Integer recordinId;
    private String formId;
    /**
     * Accessed through getIsDialog and setIsDialog, so JavaBeans introspection exposes it as the
     * property isDialog, whereas isManual below is exposed as manual.
     */
    private boolean isDialog;
    private Integer areaId;
    private Integer parkLot;
    private String remark;
    private boolean isManual;
    private String operator;
    
    public boolean isManual() {
		return isManual;
	}

	/**
	 * Named setManual rather than setIsManual, so frameworks that bind by property name must use
	 * manual for this field.
	 */
	public void setManual(boolean isManual) {
		this.isManual = isManual;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns null when unset; assigning the result to an int unboxes it and throws a
	 * NullPointerException.
	 */
	public Integer getAreaId() {
		return areaId;
	}

	public void setAreaId(Integer areaId) {
		this.areaId = areaId;
	}

	public Integer getParkLot() {
		return parkLot;
	}

	public void setParkLot(Integer parkLot) {
		this.parkLot = parkLot;
	}

	public boolean getIsDialog() {
        return isDialog;
    }

    /**
     * Takes a primitive boolean, so a caller holding a null Boolean throws while unboxing, before
     * this method runs.
     */
    public void setIsDialog(boolean isDialog) {
        this.isDialog = isDialog;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public Integer getRecordinId() {
        return recordinId;
    }

    public void setRecordinId(Integer recordinId) {
        this.recordinId = recordinId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getPavilioName() {
        return pavilioName;
    }

    public void setPavilioName(String pavilioName) {
        this.pavilioName = pavilioName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public String getLicenses() {
        return licenses;
    }

    public void setLicenses(String licenses) {
        this.licenses = licenses;
    }

    public Timestamp getRecordinTime() {
        return recordinTime;
    }

    public void setRecordinTime(Timestamp recordinTime) {
        this.recordinTime = recordinTime;
    }

    public Timestamp getRecordoutTime() {
        return recordoutTime;
    }

    public void setRecordoutTime(Timestamp recordoutTime) {
        this.recordoutTime = recordoutTime;
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public Double getAmountReceivable() {
        return amountReceivable;
    }

    public void setAmountReceivable(Double amountReceivable) {
        this.amountReceivable = amountReceivable;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getVendorsType() {
        return vendorsType;
    }

    public void setVendorsType(String vendorsType) {
        this.vendorsType = vendorsType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Returns the primitive port, so a never-set value shows up as 0 and callers cannot tell it
     * apart from an explicit 0.
     */
    public long getPort() {
        return port;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * An Integer id that stays null until set, like recordinId and accDoorId.
     */
    public Integer getParkingMeterId() {
        return parkingMeterId;
    }

    public void setParkingMeterId(Integer parkingMeterId) {
        this.parkingMeterId = parkingMeterId;
    }

    public Timestamp getLastTime() {
        return lastTime;
    }

    public void setLastTime(Timestamp lastTime) {
        this.lastTime = lastTime;
    }

    public Double getHaveFees() {
        return haveFees;
    }

    public void setHaveFees(Double haveFees) {
        this.haveFees = haveFees;
    }

    public String getPavilioIP() {
        return pavilioIP;
    }

    public void setPavilioIP(String pavilioIP) {
        this.pavilioIP = pavilioIP;
    }

    /**
     * payMethod, isFree and isReplacement are Short codes whose values are not checked here; any
     * Short, including null, is stored.
     */
    public Short getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(Short payMethod) {
        this.payMethod = payMethod;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    public Short getIsFree() {
        return isFree;
    }

    public void setIsFree(Short isFree) {
        this.isFree = isFree;
    }

    public Short getIsReplacement() {
        return isReplacement;
    }

    public void setIsReplacement(Short isReplacement) {
        this.isReplacement = isReplacement;
    }

    public Integer getAccDoorId() {
        return accDoorId;
    }

    public void setAccDoorId(Integer accDoorId) {
        this.accDoorId = accDoorId;
    }

    public String getCarUser() {
        return carUser;
    }

    public void setCarUser(String carUser) {
        this.carUser = carUser;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

	public String getParkingTime() {
		return parkingTime;
	}

	public void setParkingTime(String parkingTime) {
		this.parkingTime = parkingTime;
	}


	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

}
