/*
 * Reads and seeds ParkPerson rows. One method searches them through their joined person record
 * with a Criteria query; the other runs plain SQL that adds a park row for each person lacking
 * one.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.Validator;
import com.zk.park.dao.IParkPersonDao;
import com.zk.park.entity.ParkPerson;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class ParkPersonDao extends BaseDao<ParkPerson> implements IParkPersonDao {

	@Override
	public List<ParkPerson> getParkPersonByPerPersonName(String name,List<Integer> deptIds) {
		Criteria criteria=this.createCriteria();
		criteria.createAlias("person", "person");
		// Only persons of personType 0 are searched, and the text matches as a substring of last
		// name, name or pin, so "12" finds pin "A1234".
		criteria.add(Restrictions.eq("person.personType",(short) 0));
		criteria.add(Restrictions.or(Restrictions.like("person.lastName","%"+name+"%"), 
				Restrictions.or(Restrictions.like("person.name","%"+name+"%"),Restrictions.like("person.pin","%"+name+"%"))));
		// The department filter is added only when Validator.isNotNull accepts the list; otherwise
		// every department matches.
		if(Validator.isNotNull(deptIds)){
			criteria.add(Restrictions.in("person.dept.id", deptIds));
		}
		// At most the first 20 matches are returned, with no ordering set.
		criteria.setFirstResult(0);
		criteria.setMaxResults(20);
		return criteria.list();
	}
	@Override
	public void copyPersPersonToPark() {
		// Each pers_person id not yet in park_person gets a row with people_type 0, so a rerun
		// adds only new ids.
		this.excuteSQL("insert into park_person (id, people_type) select id,0 from pers_person where id not in (select id from park_person)");
	}

}
