// Stand-in for the access-control module's device DAO.
package com.zk.acc.dao;

import com.zk.acc.entity.AccDevice;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccDeviceDao extends BaseDao<AccDevice> {
}
