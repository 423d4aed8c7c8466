// Stand-in for the attendance module's punch service (bean attTransactionBiz): a pushed pass {id (person), time, module,
// relevantId (device)} is recorded as a punch when attendance uses that device.
package com.zk.att.biz.impl;

import com.zk.att.dao.AttTransactionDao;
import com.zk.att.entity.AttTransaction;
import com.zk.common.biz.generic.BaseBiz;

import java.sql.Timestamp;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AttTransactionBiz extends BaseBiz<AttTransaction, AttTransactionDao> {
    @Autowired
    private AttPointBiz attPointBiz;

    public void dataPush(Map<String, String> data) {
        Integer deviceId = Integer.valueOf(data.get("relevantId"));
        if (attPointBiz.findByPark(deviceId)) {
            save(new AttTransaction(Integer.valueOf(data.get("id")), Timestamp.valueOf(data.get("time")), deviceId));
        }
    }
}
