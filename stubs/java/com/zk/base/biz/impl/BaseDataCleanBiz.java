// Stand-in for the host platform's data clean-up: deletes a table's rows older than the kept months.
package com.zk.base.biz.impl;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class BaseDataCleanBiz {
    @Autowired
    private SessionFactory sessionFactory;

    public void execute(String table, String timeColumn, String keptMonth) {
        Timestamp cutoff = Timestamp.valueOf(LocalDateTime.now().minusMonths(Integer.parseInt(keptMonth)));
        sessionFactory.getCurrentSession()
                .createNativeQuery("delete from " + table + " where " + timeColumn + " < ?1")
                .setParameter(1, cutoff).executeUpdate();
    }
}
