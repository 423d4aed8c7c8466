// Stand-in for the access-control module's real-time monitor (bean accRTMonitorBiz): remote door operations, logged.
package com.zk.acc.biz.impl;

import com.zk.acc.dao.AccDoorDao;
import com.zk.acc.entity.AccDoor;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class AccRTMonitorBiz {
    private static final Logger LOGGER = Logger.getLogger(AccRTMonitorBiz.class);
    @Autowired
    private AccDoorDao accDoorDao;

    /** opType "openDoor"; doorIds: acc door ids, comma separated. */
    public String operateDoor(String opType, String openInterval, String doorIds) {
        for (String doorId : doorIds.split(",")) {
            AccDoor door = accDoorDao.get(Integer.valueOf(doorId.trim()));
            if (door == null) {
                return "no door " + doorId;
            }
            LOGGER.info(opType + " door " + door.getId() + " (" + door.getName() + "), interval " + openInterval);
        }
        return "${common_op_succeed}";
    }
}
