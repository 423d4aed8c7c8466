package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkTicketRecord;

/********************
 *打印记录的导出使用
 *******************/
public interface IParkTicketRecordDao extends IBaseDao<ParkTicketRecord> {
}
