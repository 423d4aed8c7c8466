/*
 * Data access for ParkRecordinSide, plus a per-user hand-processed count since a shift start, over
 * channel ids passed as one String.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkRecordinSide;

import java.sql.Timestamp;

public interface IParkRecordinSideDao extends IBaseDao<ParkRecordinSide>{
	
	 /**
     * 按交接班获取入场手动处理的车辆数
     *
     * @param dutyStartTime 交接班时间
     * @return
     */
    public Integer getHandNumInSideByDuty(Integer userId, Timestamp dutyStartTime, String parkChannelIds);
}
