package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkShiftDefinition;

import java.sql.Time;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * Shift definition service. Shifts are looked up by the current time for a given user.
 */
public interface IParkShiftDefinitionBiz extends IBaseBiz<ParkShiftDefinition> {
    JSONObject getShiftByNowTime(Integer userId);

    /**
     * 判断时间段存在
     *
     * @param startTime
     * @param endTime
     * @param targetName
     * @param sysuserId
     * @return
     */
    List<ParkShiftDefinition> isExistTime(Time startTime, Time endTime, String targetName, Integer sysuserId);
}
