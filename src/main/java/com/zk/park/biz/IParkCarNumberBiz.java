/*
 * Looks up registered car numbers three ways: ids not yet authorized, plates matching a person
 * name, and the plate bound to a card.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkCarNumber;

import java.util.List;

public interface IParkCarNumberBiz extends IBaseBiz<ParkCarNumber> {

    /**
     * 获取未授权车辆Id集合
     *
     * @return
     */
    List<Object> getCarNumberIdNotAuthorizeSet();

    List<ParkCarNumber> getCarNumberByPerName(String perName);

    ParkCarNumber getLicenseByCard(String carCard);
}
