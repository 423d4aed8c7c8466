package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkWorkRecord;

//工作记录
public interface IParkWorkRecordDao extends IBaseDao<ParkWorkRecord>{
}
