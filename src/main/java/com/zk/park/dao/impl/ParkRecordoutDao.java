/*
 * Queries exit records (ParkRecordout). It covers today's exit count for an area, manual exits in
 * a duty shift, exits by channel and plate since a time, exit timestamps over a period for several
 * areas, and counts or pages of exits per channel. Criteria queries and statements that SQLUtil
 * loads by key run through BaseDao helpers, and the logger is the only state.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.dao.generic.support.Page;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkRecordoutDao;
import com.zk.park.entity.ParkRecordout;
import com.zk.park.util.ParkConstUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class ParkRecordoutDao extends BaseDao<ParkRecordout> implements IParkRecordoutDao{
	
	private static Logger logger = Logger.getLogger(ParkRecordoutDao.class);
	@Override
	public Integer totalCarToday(Integer parkingAreaId) {
		try{
			Object result = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = sdf.format(new Date());
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Today's window runs from 00:00:00 to 23:59:59 of the current date in the default
			// time zone and is matched inclusively against checkOutTime.
			Date todayStart = sdf2.parse(dateStr+" 00:00:00");
			Date todayEnd = sdf2.parse(dateStr+" 23:59:59");
			result = this.createCriteria().setProjection(Projections.projectionList().add(Projections.count("id")))
					.add(Restrictions.in("channelState", new Object[]{ParkConstUtil.CHANNEL_STATE_CART_OUT,ParkConstUtil.CHANNEL_STATE_CAR_OUT,ParkConstUtil.CHANNEL_STATE_CENT_EXPORT}))
					.add(Restrictions.eq("parkingAreaId", parkingAreaId))
					.add(Restrictions.between("checkOutTime", todayStart, todayEnd)).uniqueResult();
			// A null count becomes 0, and the Long is narrowed to int.
			long totalCarToday = result == null ? 0 : (long) result;
			return (int) totalCarToday;
		}catch(Exception e){
			logger.info("exception",e);
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public Integer getHandNumByDuty(Integer userId,Timestamp dutyStartTime, String parkChannelIds) {
		// The keyed template is filled in order with the user id, duty start time and channel id
		// string before counting.
		return this.countByHql(String.format(SQLUtil.getSQL("park.parkRecordoutDao.getHandNumByDuty"), userId,dutyStartTime,parkChannelIds));
	}
	
	@Override
	public List<ParkRecordout> getRecordoutByChannelAndLicense(Integer channelId, String license,
			Timestamp outTime) {
		Criteria criteria = createCriteria();
		criteria.add(Restrictions.eq("channelOutId", channelId));
		criteria.add(Restrictions.eq("carNumber", license));
		criteria.add(Restrictions.ge("checkOutTime",outTime));
		return criteria.list();
	}

	@Override
	public List<Object[]> findFlowByTimeOut(Date beginTime, Date endTime,
			Integer[] parkingAreaIds) {
		Criteria criteria = createCriteria().setProjection(Projections.projectionList().add(Projections.property("checkOutTime"))
				.add(Projections.property("checkOutTime"))) //时间
				.add(Restrictions.between("checkOutTime", beginTime, endTime))
				.add(Restrictions.in("parkingAreaId", parkingAreaIds));
		return criteria.list();
	}

	/**
	 * 根据时间,通道获取出场记录数
	 */
	@Override
	public Long getRecordoutCountByChannelId(Timestamp startTime, Timestamp endTime,
			Integer channelId) {
		Object[] objVal = { startTime, endTime, channelId };
		List<Object[]> rows = this.find(SQLUtil.getHQL("park.parkRecordoutDao.getCheckoutInfo"), objVal);
		// The count is the size of the full result list from the same statement that
		// getRecordoutByChannelId pages through.
		return (long) rows.size();
	}

	/**
	 * 根据时间,通道,获取出场记录信息
	 */
	@Override
	public Page getRecordoutByChannelId(Timestamp startTime, Timestamp endTime,
			Integer channelId, int pageNo, int pageSize) {
		Object[] objVal = { startTime, endTime, channelId };
		return this.pagedQuery(SQLUtil.getHQL("park.parkRecordoutDao.getCheckoutInfo"), pageNo, pageSize, objVal);
	}
	
	

}
