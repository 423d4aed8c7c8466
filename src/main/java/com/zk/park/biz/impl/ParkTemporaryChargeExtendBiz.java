/*
 * Reads charge-rule extension records by passing the given id to the DAO. Any behavior comes from
 * inherited BaseBiz operations and the DAO query.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkTemporaryChargeExtendBiz;
import com.zk.park.dao.IParkTemporaryChargeExtendDao;
import com.zk.park.entity.ParkTemporaryChargeExtend;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 计费标准扩展类实现类
 */
@Service
public class ParkTemporaryChargeExtendBiz extends BaseBiz<ParkTemporaryChargeExtend, IParkTemporaryChargeExtendDao> implements
		IParkTemporaryChargeExtendBiz {

	@Override
	public List<ParkTemporaryChargeExtend> getParkTemporaryChargeExtend(Integer id) {
		
		// The DAO query decides how the id is matched.
		return dao.getParkTemporaryChargeExtend(id);
	}

}
