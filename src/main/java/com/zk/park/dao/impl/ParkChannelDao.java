/*
 * Lists the channels attached to one pavilion with a single Hibernate criteria query.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkChannelDao;
import com.zk.park.entity.ParkChannel;
import com.zk.park.util.ParkConstUtil;

import java.util.List;

import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * <p>类描述：通道DAO接口实现类</p>
 */
@Repository
public class ParkChannelDao extends BaseDao<ParkChannel> implements IParkChannelDao {

	/* (non-Javadoc)
	 * @see com.zk.park.dao.IParkChannelDao#getChannelByPavilioId(java.lang.Integer)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ParkChannel> getChannelByPavilioId(Integer pavilioId) {
		// Joins the pavilion association under alias pp and keeps channels of the given pavilion
		// whose state is not the central-payment constant. Results are ordered by id descending,
		// so the highest id comes first.
		return createCriteria().createAlias("parkPavilio", "pp")
				.add(Restrictions.eq("pp.id", pavilioId))
				.add(Restrictions.not(Restrictions.eq("state", ParkConstUtil.CHANNEL_STATE_CENT_PAY))).addOrder(Order.desc("id")).list();
	}

}
