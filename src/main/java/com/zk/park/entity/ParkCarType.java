/*
 * Describes one car type: its numeric type, name, code, status, remark and initial code, plus
 * eight sets of related records. These cover recognition models, overtime, fixed and temporary
 * charges, overtime extensions, authorizations, and entry and exit records. Each set starts empty
 * and is swapped whole by its setter; the class holds data and has no logic.
 */
package com.zk.park.entity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ParkCarType implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    /**
     * type and status are Short wrappers and may be null, so unboxing them to short needs a null
     * check.
     */
    private Short type;
    private String name;
    private String code;
    private Short status;
    private String remark;
    private String initCode;
    /**
     * Every collection is created empty at construction, so each getter returns a non-null set
     * until a setter stores something else.
     */
    private Set<ParkRecognitionModel> recognitionModelSet = new HashSet<>();
    private Set<ParkOvertimeCharge> overtimeChargeSet = new HashSet<>();
    private Set<ParkFixedCharge> fixedChargeSet = new HashSet<>();
    /**
     * This set and ParkAuthorize's parkCarType field describe one link from two sides; neither
     * setter updates the other side, so keeping them matched is up to the caller.
     */
    private Set<ParkAuthorize> parkAuthorizeSet = new HashSet<>();
    private Set<ParkTemporaryCharge> temporaryChargeSet = new HashSet<>();
    private Set<ParkOvertimeChargeExtend> overtimeChargeExtendSet = new HashSet<>();
    private Set<ParkRecordin> parkRecordinSet = new HashSet<>();
    private Set<ParkRecordout> parkRecordoutSet = new HashSet<>();

    /**
     * Leaves every scalar field null, including id.
     */
    public ParkCarType() {
    }

    /**
     * The parameters take initCode before code, both Strings, so swapping the two arguments
     * compiles but stores each in the other's field. id and remark stay null.
     */
    public ParkCarType(Short type, String name, Short status, String initCode, String code) {
        this.type = type;
        this.name = name;
        this.status = status;
        this.initCode = initCode;
        this.code = code;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Short getType() {
        return this.type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Short getStatus() {
        return this.status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInitCode() {
        return this.initCode;
    }

    public void setInitCode(String initCode) {
        this.initCode = initCode;
    }

    public Set<ParkRecognitionModel> getRecognitionModelSet() {
        return this.recognitionModelSet;
    }

    public void setRecognitionModelSet(Set<ParkRecognitionModel> recognitionModelSet) {
        this.recognitionModelSet = recognitionModelSet;
    }

    public Set<ParkOvertimeCharge> getOvertimeChargeSet() {
        return this.overtimeChargeSet;
    }

    public void setOvertimeChargeSet(Set<ParkOvertimeCharge> overtimeChargeSet) {
        this.overtimeChargeSet = overtimeChargeSet;
    }

    public Set<ParkFixedCharge> getFixedChargeSet() {
        return this.fixedChargeSet;
    }

    public void setFixedChargeSet(Set<ParkFixedCharge> fixedChargeSet) {
        this.fixedChargeSet = fixedChargeSet;
    }

    public Set<ParkAuthorize> getParkAuthorizeSet() {
        return this.parkAuthorizeSet;
    }

    public void setParkAuthorizeSet(Set<ParkAuthorize> parkAuthorizeSet) {
        this.parkAuthorizeSet = parkAuthorizeSet;
    }

    /**
     * Like every set getter here, this returns the stored set itself, so adding to the returned
     * set changes this object.
     */
    public Set<ParkTemporaryCharge> getTemporaryChargeSet() {
        return temporaryChargeSet;
    }

    public void setTemporaryChargeSet(Set<ParkTemporaryCharge> temporaryChargeSet) {
        this.temporaryChargeSet = temporaryChargeSet;
    }

    public Set<ParkOvertimeChargeExtend> getOvertimeChargeExtendSet() {
        return this.overtimeChargeExtendSet;
    }

    public void setOvertimeChargeExtendSet(Set<ParkOvertimeChargeExtend> overtimeChargeExtendSet) {
        this.overtimeChargeExtendSet = overtimeChargeExtendSet;
    }

    public Set<ParkRecordin> getParkRecordinSet() {
        return parkRecordinSet;
    }

    public void setParkRecordinSet(Set<ParkRecordin> parkRecordinSet) {
        this.parkRecordinSet = parkRecordinSet;
    }

    public Set<ParkRecordout> getParkRecordoutSet() {
        return parkRecordoutSet;
    }

    public void setParkRecordoutSet(Set<ParkRecordout> parkRecordoutSet) {
        this.parkRecordoutSet = parkRecordoutSet;
    }
}
