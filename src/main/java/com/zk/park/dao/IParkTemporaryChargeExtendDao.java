/*
 * Data access for ParkTemporaryChargeExtend records, plus a lookup by one Integer id that may
 * return several rows.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkTemporaryChargeExtend;

import java.util.List;

/********************************
 * 临时车扩展收费
 ********************************/
public interface IParkTemporaryChargeExtendDao extends IBaseDao<ParkTemporaryChargeExtend>{
	public List<ParkTemporaryChargeExtend> getParkTemporaryChargeExtend(Integer id);

}
