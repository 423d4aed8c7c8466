package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkShiftDefinition;

import java.sql.Time;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * Shift definition service. Shifts are looked up by the current time for a given pavilion.
 */
public interface IParkShiftDefinitionBiz extends IBaseBiz<ParkShiftDefinition> {
    JSONObject getShiftByNowTime(Integer pavilioId);

    /**
     * 判断时间段存在
     *
     * @param startTime
     * @param endTime
     * @param hql
     * @param pavilioId
     * @return
     */
    List<ParkShiftDefinition> isExistTime(Time startTime, Time endTime, String hql, Integer pavilioId);
}
