/*
 * Resolves parking areas from a pavilion IP or a device id, returning projected rows rather than
 * entities.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkParkingAreaDao;
import com.zk.park.entity.ParkParkingArea;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * <p>类描述：区域DAO接口实现类</p>
 */
@Repository
public class ParkParkingAreaDao extends BaseDao<ParkParkingArea> implements IParkParkingAreaDao {
	/* (non-Javadoc)
	 * @see com.zk.park.dao.IParkParkingAreaDao#getParkingAreaIdByParkPavilioIp(java.lang.String)
	 */
	@Override
	public List<Object[]> getParkingAreaIdByParkPavilioIp(String parkPavilioIp) {
		// Joins each area to its entrance areas and then to their pavilions, and projects two
		// columns, so each row is an Object array of the area id followed by its parking lot. An
		// area reachable through several pavilions with that IP appears once per joined row.
		Criteria criteria = this.createCriteria().createAlias("parkEntranceAreaSet", "parkEntranceArea")
								.createAlias("parkEntranceArea.parkPavilioSet", "parkPavilio")
								.setProjection(Projections.projectionList().add(Projections.property("id"))
										.add(Projections.property("parkingLot")))
								.add(Restrictions.eq("parkPavilio.ipAddress", parkPavilioIp));
		return criteria.list();
	}

	/* (non-Javadoc)
	 * @see com.zk.park.dao.IParkParkingAreaDao#getParkingAreaByDeviceId(java.lang.Integer)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> getParkingAreaByDeviceId(Integer devId) {
		// Named HQL statement with the device id as its one positional parameter; its select list
		// sets the layout of each Object array.
		return this.find(SQLUtil.getHQL("park.ParkParkingAreaDao.getParkingAreaByDeviceId"), devId);
	}

}
