// Stand-in for the host platform's card service.
package com.zk.pers.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.pers.entity.PersCard;

import java.util.List;

public interface IPersCardBiz extends IBaseBiz<PersCard> {
    List<PersCard> getCardListByPin(String pin);
}
