package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkFinancialStatementsDao;
import com.zk.park.entity.ParkFinancialStatements;

import org.springframework.stereotype.Repository;

/**
 * <p>类描述：交班表DAO接口实现类</p>
 */
@Repository
public class ParkFinancialStatementsDao extends BaseDao<ParkFinancialStatements> implements IParkFinancialStatementsDao {
}
