// Stand-in for the access-control module's combined-opening service (bean accCombOpenDoorBiz): whether a door opens only
// after background verification.
package com.zk.acc.biz.impl;

import com.zk.acc.dao.AccDoorDao;
import com.zk.acc.entity.AccDoor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class AccCombOpenDoorBiz {
    @Autowired
    private AccDoorDao accDoorDao;

    public Boolean validBackgroundVerify(int doorId) {
        AccDoor door = accDoorDao.get(doorId);
        return door != null && Boolean.TRUE.equals(door.getBackgroundVerify());
    }
}
