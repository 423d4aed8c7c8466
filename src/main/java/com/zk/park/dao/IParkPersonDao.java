/*
 * Data access for ParkPerson: a name search limited to given department ids, and a bulk copy that
 * returns nothing.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkPerson;

import java.util.List;

public interface IParkPersonDao extends IBaseDao<ParkPerson> {

    /**
     * 通过姓名和部门id集合查询
     *
     * @param name
     * @param deptIds
     * @return
     */
    public List<ParkPerson> getParkPersonByPerPersonName(String name, List<Integer> deptIds);

    /**
     * 将人员从tpark_pers_person中复制到tpark_person中
     */
    public void copyPersPersonToPark();
}
