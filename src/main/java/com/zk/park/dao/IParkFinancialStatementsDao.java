/*
 * Data access for ParkFinancialStatements, adding nothing to the generic base operations.
 */
package com.zk.park.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.park.entity.ParkFinancialStatements;

public interface IParkFinancialStatementsDao extends IBaseDao<ParkFinancialStatements> {
}
