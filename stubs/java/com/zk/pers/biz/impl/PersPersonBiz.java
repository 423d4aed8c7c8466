// Stand-in for the host platform's person service.
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.dao.PersPersonDao;
import com.zk.pers.entity.PersPerson;

import org.springframework.stereotype.Service;

@Service
public class PersPersonBiz extends BaseBiz<PersPerson, PersPersonDao> implements IPersPersonBiz {

    @Override
    public PersPerson getPersonByPin(String pin) {
        return findUniqueBy("pin", pin);
    }
}
