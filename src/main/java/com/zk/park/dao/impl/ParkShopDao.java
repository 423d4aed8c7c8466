/*
 * Repository for ParkShop using only inherited BaseDao operations.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.park.dao.IParkShopDao;
import com.zk.park.entity.ParkShop;

import org.springframework.stereotype.Repository;

@Repository
public class ParkShopDao extends BaseDao<ParkShop> implements IParkShopDao {

}
