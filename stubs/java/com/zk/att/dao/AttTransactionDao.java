// Stand-in for the attendance module's punch record DAO.
package com.zk.att.dao;

import com.zk.att.entity.AttTransaction;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AttTransactionDao extends BaseDao<AttTransaction> {
}
