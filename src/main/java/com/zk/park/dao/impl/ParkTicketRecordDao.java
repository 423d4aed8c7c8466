/*
 * Repository for ParkTicketRecord that relies entirely on the inherited BaseDao operations.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkTicketRecordDao;
import com.zk.park.entity.ParkTicketRecord;

import org.springframework.stereotype.Repository;

@Repository
public class ParkTicketRecordDao extends BaseDao<ParkTicketRecord> implements IParkTicketRecordDao {

	
}
