/*
 * Queries entry records (ParkRecordin) with Hibernate Criteria and with statements that SQLUtil
 * loads by key. It matches a plate against cars still inside, counts today's entries for an area,
 * counts manual entries in a duty shift, and lists or counts entries per channel and time range.
 * Each method builds its query from scratch on the BaseDao helpers, and the logger is the only
 * state. The count and paged lookups by channel run the same HQL, one sizing every matching row
 * and the other returning a single page.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkRecordinDao;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class ParkRecordinDao extends BaseDao<ParkRecordin> implements IParkRecordinDao {

	private static Logger logger = Logger.getLogger(ParkRecordinDao.class);

	@Override
	public List<ParkRecordin> getRecordinInfo(String carNumber, int entryPrecision,
			List<Short> channelStates, Integer parkLotId) {
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.eq("status", ParkConstUtil.CAR_STATUS_IN));
		criteria.add(Restrictions.in("channelState", channelStates));
		criteria.add(Restrictions.eq("parkingLotId", parkLotId));
		// An exact plate match is used when exact matching is requested or the plate is no longer
		// than the precision, e.g. precision 5 with a 5-character plate. Otherwise ParkCommonUtil
		// expands the plate into LIKE patterns that are ORed together.
		if (entryPrecision == ParkConstUtil.EXACT_MATCH || carNumber.length() <= entryPrecision) {
			criteria.add(Restrictions.eq("carNumber", carNumber));
		} else {
			Disjunction dis = Restrictions.disjunction();

			List<String> conditions = ParkCommonUtil.getLicenseCondition(carNumber, entryPrecision);
			for (String condition : conditions) {
				dis.add(Restrictions.like("carNumber", condition));
			}
			criteria.add(dis);
		}
		// Newest check-in comes first, so element 0 is the latest matching entry.
		criteria.addOrder(Order.desc("checkInTime"));
		return criteria.list();
	}

	@Override
	public Integer totalCarToday(Integer parkingAreaId) {
		try {
			Object result = null;
			// Today's bounds come from formatting the current date and reparsing it with 00:00:00
			// and 23:59:59 in the default time zone; between includes both ends.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(new Date());
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date todayStart = sdf2.parse(dateStr + " 00:00:00");
			Date todayEnd = sdf2.parse(dateStr + " 23:59:59");
			result = this
					.createCriteria()
					.setProjection(Projections.projectionList().add(Projections.count("id")))
					.add(Restrictions.ne("channelState", ParkConstUtil.CHANNEL_STATE_CENT_PAY))
					.add(Restrictions.eq("parkingAreaId", parkingAreaId))
					.add(Restrictions.between("checkInTime", todayStart, todayEnd)).uniqueResult();
			// The count projection yields a Long, so a null result becomes 0 and the value is
			// narrowed to int.
			long totalCarToday = result == null ? 0 : (long) result;
			return (int) totalCarToday;
		} catch (Exception e) {
			logger.info("exception", e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public Integer getHandNumInByDuty(Integer userId,Timestamp dutyStartTime,String parkChannelIds) {
		// The keyed template is filled in order with the user id, duty start time and channel id
		// string, and the resulting text is counted by countByHql.
		return this.countByHql(String.format(SQLUtil.getSQL("park.ParkRecordinDao.getHandNumInByDuty"), userId,dutyStartTime,parkChannelIds));
	}

	@Override
	public List<ParkRecordin> getRecordinByChannelAndLicense(Integer channelId, String license,
			Timestamp inTime){
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.eq("channelInId", channelId));
		criteria.add(Restrictions.eq("carNumber", license));
		criteria.add(Restrictions.ge("checkInTime", inTime));
		return criteria.list();
	}

	@Override
	public List<ParkRecordin> getSearchNumber(String carNum) {
		return this
				.createCriteria()
				.add(Restrictions.eq("status", ParkConstUtil.CAR_STATUS_IN))
				.add(Restrictions.like("carNumber", "%" + carNum + "%")).list();
	}

	@Override
	public List<Object[]> findFlowByTimeIn(Date beginTime, Date endTime,
			Integer lotId) {
		Criteria criteria = createCriteria().setProjection(Projections.projectionList().add(Projections.property("checkInTime"))
				.add(Projections.property("checkInTime"))) //时间
				.add(Restrictions.between("checkInTime", beginTime, endTime))
				.add(Restrictions.eq("parkingLotId", lotId));
		return criteria.list();
	}

	/**
	 * 根据时间,通道获取入场记录数
	 */
	@Override
	public Long getRecordinCountByChannelId(Timestamp startTime, Timestamp endTime,
			Integer channelId) {
		// Argument order must match the keyed statement: start time, end time, then channel id.
		Object[] objVal = { startTime, endTime, channelId };
		List<Object[]> rows = this.find(SQLUtil.getHQL("park.parkRecordinDao.getCheckinInfo"), objVal);
		// The count is the size of the full row list from the same statement that
		// getRecordinByChannelId pages through.
		return (long) rows.size();
	}

	/**
	 * 根据时间,通道,获取入场记录信息
	 */
	@Override
	public Page getRecordinByChannelId(Timestamp startTime, Timestamp endTime,
			Integer channelId, int pageNo, int pageSize) {
		Object[] objVal = { startTime, endTime, channelId };
		return this.pagedQuery(SQLUtil.getHQL("park.parkRecordinDao.getCheckinInfo"), pageNo, pageSize,
				objVal);
	}
}
