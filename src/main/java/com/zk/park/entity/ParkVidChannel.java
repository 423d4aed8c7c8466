package com.zk.park.entity;

import java.io.Serializable;

/**
 * A video channel of the video module bound to a park channel; in accReader mode it takes the
 * captures that an LPR device would take otherwise.
 */
public class ParkVidChannel implements Serializable {
    /**
     * Kept at 1L: changing it makes instances serialized earlier unreadable by this class.
     */
    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * Id of the channel in the video module, not the id of this row.
     */
    private Integer vidChannelId;//视频通道id
    private String channelName;//所属通道名称
    private String ipAddress;//IP地址
    /**
     * Boxed, so it is null while unset, and unboxing it unchecked throws NullPointerException.
     */
    private Integer port;//端口
    private String loginName;//登录用户名
    /**
     * Held and returned as given. The field is not transient, so it is part of the serialized
     * form.
     */
    private String loginPwd;//登录密码
    private Short avoption;//出入口相机标识
    /**
     * channelName is a separate string. Changing the linked ParkChannel does not update it through
     * this class.
     */
    private ParkChannel parkChannel;//所属通道

    public ParkVidChannel() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getVidChannelId() {
        return vidChannelId;
    }

    public void setVidChannelId(Integer vidChannelId) {
        this.vidChannelId = vidChannelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public Short getAvoption() {
        return avoption;
    }

    public void setAvoption(Short avoption) {
        this.avoption = avoption;
    }

    public ParkChannel getParkChannel() {
        return parkChannel;
    }

    public void setParkChannel(ParkChannel parkChannel) {
        this.parkChannel = parkChannel;
    }
}
