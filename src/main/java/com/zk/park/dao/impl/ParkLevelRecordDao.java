/*
 * Adds one native SQL query keyed by vehicle id to the generic BaseDao operations.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.park.dao.IParkLevelRecordDao;
import com.zk.park.entity.ParkLevelRecord;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：升降记录DAO接口实现类</p>
 */
@Repository
public class ParkLevelRecordDao extends BaseDao<ParkLevelRecord> implements IParkLevelRecordDao {

    /**
     * <p>功能描述：根据车辆id获取车辆时间</p>
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<Object[]> getCarInfo(Integer carNumberId) {
        // carNumberId is bound as the query parameter, and each row returns as an Object array
        // whose columns follow the statement's select list.
        return this.findBySQL(SQLUtil.getSQL("park.parkLevelRecordDao.getCarInfo"), carNumberId);
    }
}
