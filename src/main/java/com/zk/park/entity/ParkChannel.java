/*
 * Holds one channel's settings: its parent pavilio, a name, state, port and several Short mode
 * codes, plus sets of devices, access doors and video channels. It has only the implicit
 * no-argument constructor, so every scalar starts null and each set starts empty. All methods
 * simply read or replace a field.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ParkChannel
  implements Serializable {
  private static final long serialVersionUID = 1L;
  private Integer id;
  private ParkPavilio parkPavilio;
  private String name;
  private Short state;
  /**
   * The Short wrappers here are null on a new object; unboxing any of them to short without a
   * check throws NullPointerException.
   */
  private Short opengageDeviceid;
  /**
   * The port is kept as a String here, while ParkDevice keeps its port as an Integer.
   */
  private String port;
  private Short monthCarOpenType;
  private Short tempCarOpenType;
  private Short cardDeviceType;
  private Short pictureCaptureMode;
  private Short limitMode;
  private String restrictVehicleType;
  /**
   * The raw HashSet constructors compile with an unchecked warning but hold the declared element
   * types. ParkDevice defines no equals or hashCode, so parkDeviceSet tells devices apart by
   * identity.
   */
  private Set<ParkDevice> parkDeviceSet = new HashSet();
  private Set<ParkAccDoor> parkAccDoorSet = new HashSet();
  private Set<ParkVidChannel> parkVidChannelSet = new HashSet();

  public Integer getId() {
    return this.id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public ParkPavilio getParkPavilio() {
    return this.parkPavilio;
  }

  public void setParkPavilio(ParkPavilio parkPavilio) {
    this.parkPavilio = parkPavilio;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Short getState() {
    return this.state;
  }

  public void setState(Short state) {
    this.state = state;
  }

  public Short getOpengageDeviceid() {
    return this.opengageDeviceid;
  }

  public void setOpengageDeviceid(Short opengageDeviceid) {
    this.opengageDeviceid = opengageDeviceid;
  }

  public String getPort() {
    return this.port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public Short getMonthCarOpenType() {
    return this.monthCarOpenType;
  }

  public void setMonthCarOpenType(Short monthCarOpenType) {
    this.monthCarOpenType = monthCarOpenType;
  }

  public Short getTempCarOpenType() {
    return this.tempCarOpenType;
  }

  public void setTempCarOpenType(Short tempCarOpenType) {
    this.tempCarOpenType = tempCarOpenType;
  }

  public Short getCardDeviceType() {
    return this.cardDeviceType;
  }

  public void setCardDeviceType(Short cardDeviceType) {
    this.cardDeviceType = cardDeviceType;
  }

  public Short getPictureCaptureMode() {
    return this.pictureCaptureMode;
  }

  public void setPictureCaptureMode(Short pictureCaptureMode) {
    this.pictureCaptureMode = pictureCaptureMode;
  }

  public Short getLimitMode() {
    return this.limitMode;
  }

  public void setLimitMode(Short limitMode) {
    this.limitMode = limitMode;
  }

  public String getRestrictVehicleType() {
    return this.restrictVehicleType;
  }

  public void setRestrictVehicleType(String restrictVehicleType) {
    this.restrictVehicleType = restrictVehicleType;
  }

  public Set<ParkDevice> getParkDeviceSet() {
    return this.parkDeviceSet;
  }

  public void setParkDeviceSet(Set<ParkDevice> parkDeviceSet) {
    this.parkDeviceSet = parkDeviceSet;
  }

  public Set<ParkAccDoor> getParkAccDoorSet() {
    return this.parkAccDoorSet;
  }

  public void setParkAccDoorSet(Set<ParkAccDoor> parkAccDoorSet) {
    this.parkAccDoorSet = parkAccDoorSet;
  }

  /**
   * Like the other set getters, this returns the stored set itself, so changes made through it
   * alter the channel.
   */
  public Set<ParkVidChannel> getParkVidChannelSet() {
    return this.parkVidChannelSet;
  }

  public void setParkVidChannelSet(Set<ParkVidChannel> parkVidChannelSet) {
    this.parkVidChannelSet = parkVidChannelSet;
  }
}
