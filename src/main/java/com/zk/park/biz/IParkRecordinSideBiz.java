/*
 * Side entry record service that adds a duty count filtered by user, duty start time and a channel
 * id string.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkRecordinSide;

import java.sql.Timestamp;

public interface IParkRecordinSideBiz extends IBaseBiz<ParkRecordinSide> {
    Integer getHandNumInSideByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds);
}
