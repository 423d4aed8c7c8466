/*
 * Data access for ParkAccDoor records: the generic base operations plus one count.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkAccDoor;

public interface IParkAccDoorDao extends IBaseDao<ParkAccDoor> {

    /**
     * 获得授权门禁个数
     *
     * @return
     */
    public int getBeforeLicensedCount();
}
