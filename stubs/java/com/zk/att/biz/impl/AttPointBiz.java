// Stand-in for the attendance module's attendance point service (bean attPointBiz): whether attendance uses a park device.
package com.zk.att.biz.impl;

import com.zk.att.dao.AttPointDao;
import com.zk.att.entity.AttPoint;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

@Service
public class AttPointBiz extends BaseBiz<AttPoint, AttPointDao> {

    public Boolean findByPark(Integer deviceId) {
        return !findBy("deviceId", deviceId).isEmpty();
    }
}
