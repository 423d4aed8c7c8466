/*
 * Describes a booth at an entrance area: its name, IP address, customer-display port, a group of
 * Short flags and three associated sets of recognition modules, shift definitions and channels.
 * The booth points up to its entrance area by object, while the entrance area keeps booths in its
 * own set, and setting one side does not update the other. Flags are Short wrappers with no
 * initial value, so they read null rather than the 0 their comments name until set. The sets start
 * empty and are returned live.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 岗亭表
 *
 */
public class ParkPavilio implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;//id
    /**
     * Setting this does not add the booth to the area's parkPavilioSet; the caller must update
     * both sides to keep them in step.
     */
    private ParkEntranceArea parkEntranceArea;//出入口区域
    private String name;//名称
    /**
     * Plain text with no format check, so any string, valid address or not, is accepted.
     */
    private String ipAddress;//IP地址
    /**
     * Null after construction; unboxing it, as in getReviseCarnoIn() == 1, throws
     * NullPointerException until a value is set.
     */
    private Short reviseCarnoIn;//是否启用入场车牌视频识别,默认:0=不启用, 1=启用
    private Short reviseCarnoOut;//是否启用出场车牌视频识别,默认0,0=不启用, 1=启用
    /**
     * Unchecked Integer; null when unset, and values outside 0 to 65535 are not rejected here.
     */
    private Integer customDisplayPort;//客显端口
    private Short opengagebyhandFlag;//开始手动抬杆,默认0
    private Short tempcarQuickoutFlag;//临时车一键抬杆,默认0
    private Short widechannelFlag;//宽通道,默认0
    private Short onechannelFlag;//一体机,默认0

    /**
     * Short like the flags above, but with no documented default or values.
     */
    private Short fingerVerificationflag;//指纹验证
    private Short replacement;//自动替换
    /**
     * Undocumented Short; like the other flags, it reads null until set.
     */
    private Short temporaryCarFree;

    //车牌版本的识别模块
    private Set<ParkRecognitionModel> recognitionModelSet =new HashSet<>();
    /**
     * Starts empty; a booth can be tied to several shift definitions, and the getter returns this
     * same set for in-place edits.
     */
    private Set<ParkShiftDefinition> parkShiftDefinitionSet = new HashSet<>();
    //多个通道
    private Set<ParkChannel> parkChannel = new HashSet<>();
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
    /**
     * 出入口区域
     */    
    public ParkEntranceArea getParkEntranceArea() {
        return parkEntranceArea;
    }
    /**
     * 出入口区域
     */
    public void setParkEntranceArea(ParkEntranceArea parkEntranceArea) {
        this.parkEntranceArea = parkEntranceArea;
    }
    /**
     * 名称
     */    
    public String getName() {
        return name;
    }
    /**
     * 名称
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * IP地址
     */    
    public String getIpAddress() {
        return ipAddress;
    }
    /**
     * IP地址
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
    /**
     * 是否启用入场车牌视频识别,默认0
     */    
    public Short getReviseCarnoIn() {
        return reviseCarnoIn;
    }
    /**
     * 是否启用入场车牌视频识别,默认0
     */
    public void setReviseCarnoIn(Short reviseCarnoIn) {
        this.reviseCarnoIn = reviseCarnoIn;
    }
    /**
     * 是否启用出场车牌视频识别,默认0
     */    
    public Short getReviseCarnoOut() {
        return reviseCarnoOut;
    }
    /**
     * 是否启用出场车牌视频识别,默认0
     */
    public void setReviseCarnoOut(Short reviseCarnoOut) {
        this.reviseCarnoOut = reviseCarnoOut;
    }
    /**
     * 客显端口
     */    
    public Integer getCustomDisplayPort() {
        return customDisplayPort;
    }
    /**
     * 客显端口
     */
    public void setCustomDisplayPort(Integer customDisplayPort) {
        this.customDisplayPort = customDisplayPort;
    }
    /**
     * 开始手动抬杆,默认0
     */    
    public Short getOpengagebyhandFlag() {
        return opengagebyhandFlag;
    }
    /**
     * 开始手动抬杆,默认0
     */
    public void setOpengagebyhandFlag(Short opengagebyhandFlag) {
        this.opengagebyhandFlag = opengagebyhandFlag;
    }
    /**
     * 临时车一键抬杆,默认0
     */    
    public Short getTempcarQuickoutFlag() {
        return tempcarQuickoutFlag;
    }
    /**
     * 临时车一键抬杆,默认0
     */
    public void setTempcarQuickoutFlag(Short tempcarQuickoutFlag) {
        this.tempcarQuickoutFlag = tempcarQuickoutFlag;
    }
    /**
     * 宽通道,默认0
     */    
    public Short getWidechannelFlag() {
        return widechannelFlag;
    }
    /**
     * 宽通道,默认0
     */
    public void setWidechannelFlag(Short widechannelFlag) {
        this.widechannelFlag = widechannelFlag;
    }
    /**
     * 一体机,默认0
     */    
    public Short getOnechannelFlag() {
        return onechannelFlag;
    }
    /**
     * 一体机,默认0
     */
    public void setOnechannelFlag(Short onechannelFlag) {
        this.onechannelFlag = onechannelFlag;
    }

    public Short getReplacement() {
        return replacement;
    }

    public void setReplacement(Short replacement) {
        this.replacement = replacement;
    }

    public Short getTemporaryCarFree() {
        return temporaryCarFree;
    }

    public void setTemporaryCarFree(Short temporaryCarFree) {
        this.temporaryCarFree = temporaryCarFree;
    }

    public Short getFingerVerificationflag() {
        return fingerVerificationflag;
    }

    public void setFingerVerificationflag(Short fingerVerificationflag) {
        this.fingerVerificationflag = fingerVerificationflag;
    }

    /**
     * Despite the singular name, returns the booth's live set of channels.
     */
    public Set<ParkChannel> getParkChannel() {
        return parkChannel;
    }

    public void setParkChannel(Set<ParkChannel> parkChannel) {
        this.parkChannel = parkChannel;
    }

    public Set<ParkShiftDefinition> getParkShiftDefinitionSet() {
        return parkShiftDefinitionSet;
    }

    public void setParkShiftDefinitionSet(Set<ParkShiftDefinition> parkShiftDefinitionSet) {
        this.parkShiftDefinitionSet = parkShiftDefinitionSet;
    }

    /**
     * Returns the live set of recognition modules; setRecognitionModelSet replaces the reference,
     * and the old set is no longer tied to the booth.
     */
    public Set<ParkRecognitionModel> getRecognitionModelSet() {
        return recognitionModelSet;
    }

    public void setRecognitionModelSet(Set<ParkRecognitionModel> recognitionModelSet) {
        this.recognitionModelSet = recognitionModelSet;
    }
}
