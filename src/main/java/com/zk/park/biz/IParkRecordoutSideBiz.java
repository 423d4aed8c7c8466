/*
 * Side exit record service that adds a duty count filtered by user, duty start time and a channel
 * id string.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkRecordoutSide;

import java.sql.Timestamp;

public interface IParkRecordoutSideBiz extends IBaseBiz<ParkRecordoutSide> {
    Integer getHandNumOutByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds);
}
