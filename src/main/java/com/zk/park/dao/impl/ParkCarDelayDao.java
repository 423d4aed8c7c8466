package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkCarDelayDao;
import com.zk.park.entity.ParkAuthorize;

import org.springframework.stereotype.Repository;

/**
 * @Description 包月车延长到期实现类 
 */
@Repository
public class ParkCarDelayDao extends BaseDao<ParkAuthorize> implements IParkCarDelayDao{

}
