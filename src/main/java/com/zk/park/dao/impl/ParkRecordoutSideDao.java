/*
 * Counts manual side-exit records for one duty shift. It fills a keyed SQL template with the user
 * id, duty start time and channel ids, then runs the text through the inherited countByHql.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkRecordoutSideDao;
import com.zk.park.entity.ParkRecordoutSide;

import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

@Repository
public class ParkRecordoutSideDao extends BaseDao<ParkRecordoutSide> implements IParkRecordoutSideDao {

	@Override
	public Integer getHandNumOutByDuty(Integer userId, Timestamp dutyStartTime,
			String parkChannelIds) {
		return this.countByHql(String.format(SQLUtil.getSQL("park.ParkRecordoutSideDao.getHandNumOutByDuty"), userId,dutyStartTime,parkChannelIds));
	}

}
