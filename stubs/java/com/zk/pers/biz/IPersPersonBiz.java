// Stand-in for the host platform's person service.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersPerson;

import java.util.List;
import java.util.Map;

public interface IPersPersonBiz extends IBaseBiz<PersPerson> {
    PersPerson getPersonByPin(String pin);

    PersPerson editPerson(PersPerson person, String cardNo, Map<String, Object> params);

    void delPersons(String ids);

    void importPersons(List<PersPerson> persons, String curSystem);
}
