package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkOvertimeCharge;

/********************
 * 超时收费
 *******************/
public interface IParkOvertimeChargeDao extends IBaseDao<ParkOvertimeCharge> {

}
