package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkTemporaryCharge;

/********************************
 * 暂时计费
 ********************************/
public interface IParkTemporaryChargeDao extends IBaseDao<ParkTemporaryCharge>{
}
