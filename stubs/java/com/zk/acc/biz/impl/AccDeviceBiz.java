// Stand-in for the access-control module's device service (bean accDeviceBiz): device aliases.
package com.zk.acc.biz.impl;

import com.zk.acc.dao.AccDeviceDao;
import com.zk.acc.entity.AccDevice;
import com.zk.common.biz.generic.BaseBiz;

import org.springframework.stereotype.Service;

@Service
public class AccDeviceBiz extends BaseBiz<AccDevice, AccDeviceDao> {

    public String getAliasById(Integer id) {
        AccDevice device = get(id);
        return device == null ? null : device.getAlias();
    }
}
