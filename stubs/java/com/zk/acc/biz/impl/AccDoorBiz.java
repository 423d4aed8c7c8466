// Stand-in for the access-control module's door service (bean accDoorBiz): door names.
package com.zk.acc.biz.impl;

import com.zk.acc.dao.AccDoorDao;
import com.zk.acc.entity.AccDoor;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

@Service
public class AccDoorBiz extends BaseBiz<AccDoor, AccDoorDao> {

    public String getNameById(Integer id) {
        AccDoor door = get(id);
        return door == null ? null : door.getName();
    }
}
