// Stand-in for the attendance module's attendance point DAO.
package com.zk.att.dao;

import com.zk.att.entity.AttPoint;
import com.zk.common.dao.generic.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class AttPointDao extends BaseDao<AttPoint> {
}
