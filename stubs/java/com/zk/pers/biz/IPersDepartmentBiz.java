// Stand-in for the host platform's department service.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersDepartment;

import java.util.List;

public interface IPersDepartmentBiz extends IBaseBiz<PersDepartment> {
    List<Integer> getAuthUserDepartmentIds(Integer authUserId);
}
