/*
 * Queries parking-fee records: a count built from a formatted statement, and a native query over
 * the fee table.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkParkingMeterDao;
import com.zk.park.entity.ParkParkingMeter;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：计时(停车费用表)DAO接口实现类</p>
 */
@Repository
public class ParkParkingMeterDao extends BaseDao<ParkParkingMeter> implements IParkParkingMeterDao {


    @Override
    public Integer getFreeoutCarNum(Integer userId, Timestamp chargeTime, String parkChannelIds) {
        // userId, chargeTime and parkChannelIds are formatted into the statement text in that
        // order, so chargeTime appears in Timestamp.toString form and the channel ids are inserted
        // as given; the resulting text is then passed to countByHql.
        return this.countByHql(String.format(SQLUtil.getSQL("park.ParkParkingMeterDao.getFreeoutCarNum"),userId,
				chargeTime,parkChannelIds));
    }

	@Override
	@SuppressWarnings("unchecked")
	public List<ParkParkingMeter>getChargeDetail(){
		// UNION drops duplicate rows, so combining the table with itself returns each distinct
		// park_parking_meter row once.
		return findBySQL("select * from park_parking_meter ppm union " +
				"select * from park_parking_meter ppm");
	};
}
