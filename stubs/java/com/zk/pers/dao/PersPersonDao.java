// Stand-in for the host platform's PersPerson DAO.
package com.zk.pers.dao;

import com.zk.common.dao.generic.BaseDao;
import com.zk.pers.entity.PersPerson;

import org.springframework.stereotype.Repository;

@Repository
public class PersPersonDao extends BaseDao<PersPerson> {
}
