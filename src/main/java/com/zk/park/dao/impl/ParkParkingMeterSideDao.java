/*
 * Counts side-charge records for a user, a charge time and a set of channels.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkParkingMeterSideDao;
import com.zk.park.entity.ParkParkingMeterSide;

import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：侧边收费(侧边收费表)DAO接口实现类</p>
 */
@Repository
public class ParkParkingMeterSideDao extends BaseDao<ParkParkingMeterSide> implements IParkParkingMeterSideDao {
    @Override
    public Integer getFreeOutSideCarNum(Integer userId, Timestamp chargeTime, String parkChannelIds) {
        // Arguments are formatted into the statement text in the order userId, chargeTime,
        // parkChannelIds rather than bound, and the resulting text is counted through countByHql.
        return this.countByHql(String.format(SQLUtil.getSQL("park.ParkParkingMeterSideDao.getFreeOutSideCarNum"), userId,
				chargeTime, parkChannelIds));
    }
}
