/*
 * Holds one device attached to a channel: name, serial number, type and vendor codes, network
 * address, port and MAC address, and option, priority and status codes. The two convenience
 * constructors fill only some fields and leave the rest null.
 */
package com.zk.park.entity;

import java.io.Serializable;

public class ParkDevice
  implements Serializable {
  private static final long serialVersionUID = 1L;
  private Integer id;
  private ParkChannel parkChannel;
  private String name;
  private String sn;
  private Short deviceType;
  private String vendorsType;
  private String ipAddress;
  /**
   * The port is an Integer wrapper and may be null, so unboxing it to int needs a check.
   */
  private Integer port;
  private String macAddress;
  private Short avoption;
  private Short priorities;
  private Short status;

  public ParkDevice() {
  }

  /**
   * Sets name, deviceType, ipAddress and avoption only; parkChannel, macAddress, sn, vendorsType,
   * port, priorities, status and id stay null.
   */
  public ParkDevice(String name, Short deviceType, String ipAddress, Short avoption) {
    this.name = name;
    this.deviceType = deviceType;
    this.ipAddress = ipAddress;
    this.avoption = avoption;
  }

  /**
   * Fills the same fields as the four-argument form plus the owning channel and the MAC address.
   * It does not add this device to that channel's parkDeviceSet, so the caller does that if both
   * sides are wanted.
   */
  public ParkDevice(ParkChannel parkChannel, String name, Short deviceType, String ipAddress, String macAddress, Short avoption)
  {
    this.parkChannel = parkChannel;
    this.name = name;
    this.deviceType = deviceType;
    this.ipAddress = ipAddress;
    this.macAddress = macAddress;
    this.avoption = avoption;
  }

  public Integer getId()
  {
    return this.id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public ParkChannel getParkChannel() {
    return this.parkChannel;
  }

  public void setParkChannel(ParkChannel parkChannel) {
    this.parkChannel = parkChannel;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Short getDeviceType() {
    return this.deviceType;
  }

  public void setDeviceType(Short deviceType) {
    this.deviceType = deviceType;
  }

  public String getVendorsType() {
    return this.vendorsType;
  }

  public void setVendorsType(String vendorsType) {
    this.vendorsType = vendorsType;
  }

  public String getSn() {
    return this.sn;
  }

  public void setSn(String sn) {
    this.sn = sn;
  }

  public String getIpAddress() {
    return this.ipAddress;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public Integer getPort() {
    return this.port;
  }

  public void setPort(Integer port) {
    this.port = port;
  }

  public String getMacAddress() {
    return this.macAddress;
  }

  public void setMacAddress(String macAddress) {
    this.macAddress = macAddress;
  }

  public Short getAvoption() {
    return this.avoption;
  }

  public void setAvoption(Short avoption) {
    this.avoption = avoption;
  }

  public Short getPriorities() {
    return this.priorities;
  }

  public void setPriorities(Short priorities) {
    this.priorities = priorities;
  }

  public Short getStatus() {
    return this.status;
  }

  public void setStatus(Short status) {
    this.status = status;
  }
}
