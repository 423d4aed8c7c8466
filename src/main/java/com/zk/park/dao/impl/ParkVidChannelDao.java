/*
 * Repository for ParkVidChannel using only the inherited BaseDao operations.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkVidChannelDao;
import com.zk.park.entity.ParkVidChannel;

import org.springframework.stereotype.Repository;

@Repository
public class ParkVidChannelDao extends BaseDao<ParkVidChannel> implements IParkVidChannelDao {

}
