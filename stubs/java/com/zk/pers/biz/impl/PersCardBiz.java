// Stand-in for the host platform's card service.
package com.zk.pers.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.dao.PersCardDao;
import com.zk.pers.entity.PersCard;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PersCardBiz extends BaseBiz<PersCard, PersCardDao> implements IPersCardBiz {

    @Override
    public List<PersCard> getCardListByPin(String pin) {
        return findBy("person.pin", pin, "id", true);
    }
}
