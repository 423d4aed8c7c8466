/*
 * Data access for ParkLevelRecord, plus a car-number-id query returning raw Object-array rows.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkLevelRecord;

import java.util.List;

public interface IParkLevelRecordDao extends IBaseDao<ParkLevelRecord> {

    public List<Object[]> getCarInfo(Integer carNumberId);
}
