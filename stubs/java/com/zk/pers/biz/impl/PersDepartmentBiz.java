// Stand-in for the host platform's department service.
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.dao.PersDepartmentDao;
import com.zk.pers.entity.PersDepartment;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PersDepartmentBiz extends BaseBiz<PersDepartment, PersDepartmentDao> implements IPersDepartmentBiz {

    /** The departments the user may see. */
    @SuppressWarnings("unchecked")
    @Override
    public List<Integer> getAuthUserDepartmentIds(Integer authUserId) {
        return find("select d.id from PersDepartment d join d.authUserSet u where u.id = ?", authUserId);
    }
}
