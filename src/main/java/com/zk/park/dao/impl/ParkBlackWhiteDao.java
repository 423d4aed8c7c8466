/*
 * Queries black-list and white-list entries by plate and list state. For white-list entries the
 * query also requires the validity window to cover a reference time. The first two methods use
 * midnight at the start of the current local day. The precision-based lookup uses the current
 * instant and can match plates through LIKE patterns.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkBlackWhiteDao;
import com.zk.park.entity.ParkBlackWhite;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class ParkBlackWhiteDao extends BaseDao<ParkBlackWhite> implements IParkBlackWhiteDao{
	
	@Override
	public List<ParkBlackWhite> getBlackList(String license, Short state) {
		Criteria criteria = this.createCriteria().add(Restrictions.eq("carNumber", license))
				.add(Restrictions.eq("state", state));
		//获取当天0点时间，用于时间段比较
		if(state==ParkConstUtil.OPEN_TYPE_WHITE) {
			// Truncates the current time to the start of the day in the JVM default time zone; for
			// example, a call at 15:42:10.5 yields 00:00:00.0 of the same date, and setNanos
			// clears the fractional part.
			Timestamp nowDate = new Timestamp(System.currentTimeMillis());
			nowDate.setHours(0);
			nowDate.setMinutes(0);
			nowDate.setSeconds(0);
			nowDate.setNanos(0);
			// Because midnight is the reference, an entry that starts later today is excluded,
			// while one that ends earlier today is still included.
			criteria.add(Restrictions.le("stratTime", nowDate));
			criteria.add(Restrictions.ge("endTime", nowDate));
		}
		return criteria.list();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<ParkBlackWhite> getValidBlackListByState(short state) {
		// Unlike getBlackList, this filters only by state, with no plate condition.
		Criteria criteria = this.createCriteria(Restrictions.eq("state", state));
		// 如果状态为白名单,判断时间段是否有效
		if (state == ParkConstUtil.OPEN_TYPE_WHITE) {
			Timestamp nowDate = new Timestamp(System.currentTimeMillis());
			nowDate.setHours(0);
			nowDate.setMinutes(0);
			nowDate.setSeconds(0);
			nowDate.setNanos(0);
			// Only the end is checked, so white entries whose window has not yet started are still
			// returned, provided they end at or after today's midnight.
			criteria.add(Restrictions.ge("endTime", nowDate));
		}
		return criteria.list();
	}


	@SuppressWarnings("unchecked")
	@Override
	public List<ParkBlackWhite> getBlackWhiteListByPrec(Short state, String license, Short entryPrecision) {
		Criteria criteria = this.createCriteria().add(Restrictions.eq("state", state));
		// LIKE patterns are used only when the precision is not the exact-match constant and the
		// plate is longer than it; otherwise the plate must match exactly.
		if(!ParkConstUtil.EXACT_MATCH.equals(entryPrecision) && license.length() > entryPrecision) {
			Disjunction dis = Restrictions.disjunction();
			List<String> conditions = ParkCommonUtil.getLicenseCondition(license, entryPrecision);
			for(String condition : conditions) { 
				dis.add(Restrictions.like("carNumber", condition));
			}
			criteria.add(dis);
		} else {
			criteria.add(Restrictions.eq("carNumber", license));
		}
		// 如果状态为白名单,判断时间段是否有效
		if (state == ParkConstUtil.OPEN_TYPE_WHITE) {
			// Here the window is compared with the current instant rather than midnight, so an
			// entry ending at 10:00 today stops matching at 10:01.
			Timestamp nowDate = new Timestamp(new Date().getTime());
			criteria.add(Restrictions.le("stratTime", nowDate));
			criteria.add(Restrictions.ge("endTime", nowDate));
		}
		return criteria.list();
	}

	
}
