/*
 * Selects devices by channel binding, priority, serial or address, and entrance area. Most lookups
 * use Hibernate criteria on the device entity; the entrance-area lookup is a native SQL statement
 * with the area id formatted into it. Enabled devices are also counted through a row-count
 * projection.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkDeviceDao;
import com.zk.park.entity.ParkDevice;
import com.zk.park.util.ParkConstUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * <p>类描述：设备DAO接口实现类</p>
 */
@Repository
public class ParkDeviceDao extends BaseDao<ParkDevice> implements IParkDeviceDao {

	@Override
	@SuppressWarnings("unchecked")
	public List<ParkDevice> getDeviceList(String channelId) {
		Criteria criteria = null;
		// A null or blank id returns only enabled devices that have no channel. A given id also
		// includes enabled devices already bound to that channel; for example, channelId "3"
		// yields unassigned devices plus those on channel 3.
		if (StringUtils.isBlank(channelId)) {
			criteria = this.createCriteria().add(Restrictions.isNull("parkChannel.id")).add(Restrictions.eq("status", ParkConstUtil.ENABLED));
		} else {
			// Integer.valueOf throws NumberFormatException when the non-blank id is not a decimal
			// integer.
			criteria = this.createCriteria()
					.add(Restrictions.or(Restrictions.isNull("parkChannel.id"), Restrictions.eq("parkChannel.id", Integer.valueOf(channelId))))
					.add(Restrictions.eq("status", ParkConstUtil.ENABLED));
		}

		return criteria.list();
	}

	/* (non-Javadoc)
	 * @see com.zk.park.dao.IParkDeviceDao#getDeviceByChaIdAndPriorities(java.lang.String, java.lang.Short) 
	 */
	@Override
	public List<ParkDevice> getDeviceByChaIdAndPriorities(String channelId, Short priorities) {
		// channelId must be a numeric string, because it is parsed with no blank check first.
		Criteria criteria = this.createCriteria().add(Restrictions.eq("parkChannel.id", Integer.valueOf(channelId)))
				.add(Restrictions.eq("priorities", priorities));
		return criteria.list();
	}


	/* 
	 * (non-Javadoc)
	 * @see com.zk.park.dao.IParkDeviceDao#getDeviceBySnAndIP(java.lang.String, java.lang.String)
	 */
	@Override
	public List<ParkDevice> getDeviceBySnAndIP(String sn, String ipAddress) {
		// like is used without added wildcards, so it acts as equality unless the caller passes %
		// or _; a device matches when either its serial or its IP matches.
		Criteria criteria = this.createCriteria().add(
				Restrictions.or(Restrictions.like("sn", sn), Restrictions
						.like("ipAddress", ipAddress)));
		return criteria.list();
	}

	@Override
	public int getBeforeLicensedCount() {
		Criteria criteria = createCriteria().add(Restrictions.eq("status", ParkConstUtil.ENABLED)).setProjection(Projections.rowCount());
		// Same single-row count projection as the gate-door count, converted to int through its
		// string form.
		Object rowCount = criteria.uniqueResult();
		return Integer.valueOf(rowCount.toString());
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ParkDevice> getDevByEntranceAreaId(Integer entrAreaId) {
		
		// The area id is put into the SQL text by String.format rather than bound as a parameter.
		return this.findBySQL(String.format(SQLUtil.getSQL("park.parkDeviceDao.getDevByEntranceAreaId"),  entrAreaId));
	}
	
}
