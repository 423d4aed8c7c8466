// Stand-in for the host platform's person service.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersPerson;

public interface IPersPersonBiz extends IBaseBiz<PersPerson> {
    PersPerson getPersonByPin(String pin);
}
