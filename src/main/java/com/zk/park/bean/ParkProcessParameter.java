/*
 * Bundles the inputs of one parking event for the processing code: the device and channel, photo,
 * plate and booth address, entry and exit times, card number, car type and several behaviour
 * flags. Because it is Serializable, writing an instance with a non-null device needs ParkDevice
 * to be serializable too, or the write throws NotSerializableException. Initialized fields read as
 * empty strings, false or zero until set; the rest read null.
 */
package com.zk.park.bean;

import com.zk.park.entity.ParkDevice;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 停车处理参数
 *
 */
public class ParkProcessParameter implements Serializable{

	/**
	 * A fixed version id; changing it makes previously serialized instances fail to deserialize
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private ParkDevice device;
	
	private Integer parkChannelId;
	
	/**
	 * photoPath, license and pavilioIP start as empty strings rather than null, so string methods
	 * on them do not throw before a set; storing null undoes that.
	 */
	private String photoPath = "";
	
	private String license = "";
	
	private String pavilioIP = "";
	
	private boolean fixToTemp = false;
	
	private boolean manualRelease = false;
	
	private String remark;
	
	private Integer accDoorId;
	
	private Timestamp checkinTime;
	
	private boolean isFull = false;
	
	private boolean confirmFlag = false;
	
	private String cardNumber;
	
	private Timestamp checkoutTime;
	
	/**
	 * Car type is a String with a non-empty default, whereas changeCarType is a Short starting at
	 * zero; the two are stored independently.
	 */
	private String carType = "tempA";
	
	private boolean centralPay = false;
	
	/**
	 * Starts at zero minutes rather than null, so unboxing it does not throw until a caller stores
	 * null.
	 */
	private Short freeMinutes = Short.valueOf("0");
	
	private Short changeCarType = Short.valueOf("0");
	
	private String formId;
	
	/**
	 * The only boolean flag that defaults to true; fixToTemp, manualRelease, isFull, confirmFlag
	 * and centralPay all start false.
	 */
	private boolean isDialog = true;
	
	private Integer parkParkingMeterId;
	
	private Integer recordinId;
	
	/**
	 * Unlike freeMinutes, has no default and stays null until set, so unboxing it first throws a
	 * NullPointerException.
	 */
	private Double reliefAmount;
	
	
	

	public ParkDevice getDevice() {
		return device;
	}

	public void setDevice(ParkDevice device) {
		this.device = device;
	}

	public Integer getParkChannelId() {
		return parkChannelId;
	}

	public void setParkChannelId(Integer parkChannelId) {
		this.parkChannelId = parkChannelId;
	}

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getPavilioIP() {
		return pavilioIP;
	}

	public void setPavilioIP(String pavilioIP) {
		this.pavilioIP = pavilioIP;
	}

	public boolean isFixToTemp() {
		return fixToTemp;
	}

	public void setFixToTemp(boolean fixToTemp) {
		this.fixToTemp = fixToTemp;
	}

	public boolean isManualRelease() {
		return manualRelease;
	}

	public void setManualRelease(boolean manualRelease) {
		this.manualRelease = manualRelease;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getAccDoorId() {
		return accDoorId;
	}

	public void setAccDoorId(Integer accDoorId) {
		this.accDoorId = accDoorId;
	}

	public Timestamp getCheckinTime() {
		return checkinTime;
	}

	public void setCheckinTime(Timestamp checkinTime) {
		this.checkinTime = checkinTime;
	}

	public boolean isFull() {
		return isFull;
	}

	/**
	 * Named setFull, so JavaBeans tools bind this pair as the property full, not isFull.
	 */
	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}

	public boolean isConfirmFlag() {
		return confirmFlag;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public Timestamp getCheckoutTime() {
		return checkoutTime;
	}

	public void setCheckoutTime(Timestamp checkoutTime) {
		this.checkoutTime = checkoutTime;
	}

	public void setConfirmFlag(boolean confirmFlag) {
		this.confirmFlag = confirmFlag;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public boolean isCentralPay() {
		return centralPay;
	}

	public void setCentralPay(boolean centralPay) {
		this.centralPay = centralPay;
	}

	public Short getFreeMinutes() {
		return freeMinutes;
	}

	public void setFreeMinutes(Short freeMinutes) {
		this.freeMinutes = freeMinutes;
	}

	public Short getChangeCarType() {
		return changeCarType;
	}

	public void setChangeCarType(Short changeCarType) {
		this.changeCarType = changeCarType;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}
	
	public boolean isDialog() {
		return isDialog;
	}

	public void setDialog(boolean isDialog) {
		this.isDialog = isDialog;
	}

	public Integer getParkParkingMeterId() {
		return parkParkingMeterId;
	}

	public void setParkParkingMeterId(Integer parkParkingMeterId) {
		this.parkParkingMeterId = parkParkingMeterId;
	}

	public Integer getRecordinId() {
		return recordinId;
	}

	public void setRecordinId(Integer recordinId) {
		this.recordinId = recordinId;
	}

	public Double getReliefAmount() {
		return reliefAmount;
	}

	public void setReliefAmount(Double reliefAmount) {
		this.reliefAmount = reliefAmount;
	}
	

	
	
	
	

	
	

}
