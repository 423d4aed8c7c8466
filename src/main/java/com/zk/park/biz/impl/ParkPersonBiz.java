/*
 * Stored park-person service: it finds people by name, limited to the current user's departments
 * unless that user is a superuser, and syncs people from the personnel module through the DAO.
 */
package com.zk.park.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.park.biz.IParkPersonBiz;
import com.zk.park.dao.IParkPersonDao;
import com.zk.park.entity.ParkPerson;
import com.zk.pers.biz.IPersDepartmentBiz;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 人员Biz
 */
@Service
public class ParkPersonBiz extends BaseBiz<ParkPerson, IParkPersonDao> implements IParkPersonBiz {
    //部门
    @Autowired
    private IPersDepartmentBiz persDepartmentBiz;

    /**
     * 根据人员名称查询停车人员
     */
    @Override
    public List<ParkPerson> getParkPersonByPerPersonName(String name) {
        AuthUser authUser = AuthPermUtil.getCurrentUser();
        List<Integer> deptIds = null;
        // Superusers pass null department ids; other users pass the ids of departments they are
        // granted, for the DAO to filter on.
        if (!authUser.getIsSuperuser()) {
            deptIds = persDepartmentBiz.getAuthUserDepartmentIds(authUser
                    .getId());
        }

        return dao.getParkPersonByPerPersonName(name, deptIds);
    }

    /**
     *  停车人员和系统人员同步
     */
    @Override
    public void copyPersPersonToPark() {
        // The copy is done entirely in the DAO; this method adds no checks.
        dao.copyPersPersonToPark();
    }
}
