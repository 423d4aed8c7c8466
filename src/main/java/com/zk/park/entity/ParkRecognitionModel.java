/*
 * Ties a recognition type to a channel and a car type. Each of these links may stay null, because
 * the single-argument constructor sets only the type. No constructor sets id, so it stays null
 * until setId is called.
 */
package com.zk.park.entity;

import java.io.Serializable;

public class ParkRecognitionModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private ParkPavilio parkPavilio;//通道 停车场id
    private ParkCarType parkCarType;//车型
    private Short recognitionType;//识别类型

    public ParkRecognitionModel() {
    }

    /**
     * Builds a model that holds only the recognition type; id, channel and car type stay null.
     */
    public ParkRecognitionModel(Short recognitionType) {
        this.recognitionType = recognitionType;
    }

    /**
     * Stores the three references exactly as given, with no null check, so null links pass through
     * unchanged.
     */
    public ParkRecognitionModel(ParkPavilio parkPavilio, ParkCarType parkCarType, Short recognitionType) {
        this.parkPavilio = parkPavilio;
        this.parkCarType = parkCarType;
        this.recognitionType = recognitionType;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public ParkPavilio getParkPavilio() {
        return parkPavilio;
    }

    public void setParkPavilio(ParkPavilio parkPavilio) {
        this.parkPavilio = parkPavilio;
    }

    public ParkCarType getParkCarType() {
        return parkCarType;
    }

    public void setParkCarType(ParkCarType parkCarType) {
        this.parkCarType = parkCarType;
    }

    public Short getRecognitionType() {
        return recognitionType;
    }

    public void setRecognitionType(Short recognitionType) {
        this.recognitionType = recognitionType;
    }
}
