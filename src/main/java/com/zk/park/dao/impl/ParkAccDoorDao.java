/*
 * Counts gate-door rows whose status equals the enabled constant, using a Hibernate criteria
 * row-count projection over the BaseDao entity.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkAccDoorDao;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.util.ParkConstUtil;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * <p>类描述：闸机门实现类</p>
 */
@Repository
public class ParkAccDoorDao extends BaseDao<ParkAccDoor> implements IParkAccDoorDao {

    @Override
    public int getBeforeLicensedCount() {
        Criteria criteria = createCriteria().add(Restrictions.eq("status", ParkConstUtil.ENABLED)).setProjection(Projections.rowCount());
        // A row-count projection with no grouping yields one numeric row, so uniqueResult returns
        // that count, which is turned into an int through its string form.
        Object rowCount = criteria.uniqueResult();
        return Integer.valueOf(rowCount.toString());
    }
}
