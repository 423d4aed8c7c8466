package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkAccDoor;

import java.util.Date;

import org.codehaus.jettison.json.JSONArray;

/**
 * Door-access service for parking. doorEvent takes the event time both as a Date and as a datetime
 * string, so callers must keep the two consistent.
 */
public interface IParkAccDoorBiz extends IBaseBiz<ParkAccDoor> {
    /**
     * 门禁触发事件
     *
     * @param inOutTime
     * @param deviceId
     * @param datetime
     * @return
     */
    boolean doorEvent(Date inOutTime, Integer deviceId, String datetime);

    /**
     * The parameter is spelled chanelId; callers pass the channel id as a string.
     */
    JSONArray getParkDoorFilterByChannel(String chanelId);

    int getBeforeLicensedCount();

    void enableOrDisableDev(Short flag, Integer id);

}
