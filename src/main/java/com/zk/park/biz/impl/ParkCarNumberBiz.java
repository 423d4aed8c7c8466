/*
 * Car-number lookups delegated to the DAO, including finding the car bound to a card number, which
 * the door-event path uses to turn a swiped card into a license.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkCarNumberBiz;
import com.zk.park.dao.IParkCarNumberDao;
import com.zk.park.entity.ParkCarNumber;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ParkCarNumberBiz extends BaseBiz<ParkCarNumber, IParkCarNumberDao> implements IParkCarNumberBiz {

	@Override
	public List<Object> getCarNumberIdNotAuthorizeSet() {
		return this.dao.getCarNumberIdNotAuthorizeSet();
	}

	@Override
	public List<ParkCarNumber> getCarNumberByPerName(String name) {
		return dao.getCarNumberByPerName(name);
	}

	@Override
	public ParkCarNumber getLicenseByCard(String cardNo) {
		return this.dao.findUniqueBy("cardNo", cardNo);
	}
	
}
