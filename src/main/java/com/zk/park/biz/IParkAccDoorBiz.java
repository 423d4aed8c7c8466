package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkAccDoor;

import java.util.Date;

import org.codehaus.jettison.json.JSONArray;

/**
 * Door-access service for parking. doorEvent takes the event time, the door id and the number of
 * the card that was read.
 */
public interface IParkAccDoorBiz extends IBaseBiz<ParkAccDoor> {
    /**
     * 门禁触发事件
     *
     * @param eventTime
     * @param doorId
     * @param cardNumber
     * @return
     */
    boolean doorEvent(Date eventTime, Integer doorId, String cardNumber);

    /**
     * Callers pass the door id as a string.
     */
    JSONArray getParkDoorFilterByChannel(String parkAccDoorId);

    int getBeforeLicensedCount();

    void enableOrDisableDev(Short flag, Integer id);

}
