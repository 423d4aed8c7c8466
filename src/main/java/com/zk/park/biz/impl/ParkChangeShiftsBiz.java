/*
 * Car-park shift-change service with no logic of its own; all its operations come from BaseBiz for
 * ParkChangeShifts entities.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkChangeShiftsBiz;
import com.zk.park.dao.IParkChangeShiftsDao;
import com.zk.park.entity.ParkChangeShifts;

import org.springframework.stereotype.Service;

@Service
public class ParkChangeShiftsBiz extends BaseBiz<ParkChangeShifts, IParkChangeShiftsDao> implements IParkChangeShiftsBiz {
	
	
}
