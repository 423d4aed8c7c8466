/*
 * Park person service that adds a search by person name and an argument-free void copy operation
 * to the generic operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkPerson;

import java.util.List;

public interface IParkPersonBiz extends IBaseBiz<ParkPerson> {

    List<ParkPerson> getParkPersonByPerPersonName(String personName);

    /**
     * 拷贝per_person数据到park_person表
     */
    void copyPersPersonToPark();
}
