package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkChangeShiftsDao;
import com.zk.park.entity.ParkChangeShifts;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：类描述：交班DAO接口实现类</p>
 */
@Repository
public class ParkChangeShiftsDao extends BaseDao<ParkChangeShifts> implements IParkChangeShiftsDao {

}
