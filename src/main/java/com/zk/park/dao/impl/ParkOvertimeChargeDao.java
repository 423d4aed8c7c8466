package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkOvertimeChargeDao;
import com.zk.park.entity.ParkOvertimeCharge;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：类描述：超时程收费DAO接口实现类</p>
 */
@Repository
public class ParkOvertimeChargeDao extends BaseDao<ParkOvertimeCharge> implements IParkOvertimeChargeDao {

}
