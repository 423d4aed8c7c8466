package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkParkingLot;

import java.util.List;

/**
 * DAO for ParkParkingLot records.
 */
public interface IParkParkingLotDao extends IBaseDao<ParkParkingLot>{
	/**
	 * The spelling "Nulll" is part of the method name, so implementations and callers must match
	 * it exactly.
	 */
	public List<ParkParkingLot> getByOvertimeIsNulll();
	public List<ParkParkingLot> getByOvertimeIsNulllAndMy(Integer parkingLotId);
    /**
     * Returns the lot that one entrance area belongs to.
     */
    public List<ParkParkingLot> getByEntId(Integer entranceAreaId);
}
