/*
 * Repository for ParkReleaseReason that relies entirely on the inherited BaseDao operations.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkReleaseReasonDao;
import com.zk.park.entity.ParkReleaseReason;

import org.springframework.stereotype.Repository;

@Repository
public class ParkReleaseReasonDao extends BaseDao<ParkReleaseReason> implements IParkReleaseReasonDao {

}
