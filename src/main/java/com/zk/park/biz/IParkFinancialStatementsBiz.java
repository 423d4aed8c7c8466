/*
 * Financial statement service that adds an edit method taking a whole ParkFinancialStatements
 * entity, beside the generic operations.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkFinancialStatements;

public interface IParkFinancialStatementsBiz extends IBaseBiz<ParkFinancialStatements> {
    void edit(ParkFinancialStatements parkFinancialStatements);
}
