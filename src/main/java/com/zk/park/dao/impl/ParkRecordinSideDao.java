/*
 * Counts manual side-entry records for one duty shift. It fills a keyed SQL template with the user
 * id, duty start time and channel ids, then runs the text through the inherited countByHql.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkRecordinSideDao;
import com.zk.park.entity.ParkRecordinSide;

import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

@Repository
public class ParkRecordinSideDao extends BaseDao<ParkRecordinSide> implements IParkRecordinSideDao {

	@Override
	public Integer getHandNumInSideByDuty(Integer userId,Timestamp dutyStartTime,String parkChannelIds) {
		return this.countByHql(String.format(SQLUtil.getSQL("park.ParkRecordinSideDao.getHandNumInSideByDuty"), userId,dutyStartTime,parkChannelIds));
	}

}
