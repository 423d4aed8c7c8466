// Stand-in for the access-control module's door DAO.
package com.zk.acc.dao;

import com.zk.acc.entity.AccDoor;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AccDoorDao extends BaseDao<AccDoor> {
}
