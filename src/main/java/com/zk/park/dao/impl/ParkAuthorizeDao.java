/*
 * Looks up vehicle authorization records, either through named HQL statements loaded by key from
 * SQLUtil or through Hibernate criteria joined to the plate-number association. getAuthorByPrec
 * tries an exact plate match first and only widens the search to LIKE patterns built from the
 * configured entry precision when nothing is found.
 */
package com.zk.park.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.park.dao.IParkAuthorizeDao;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkConstUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class ParkAuthorizeDao extends BaseDao<ParkAuthorize> implements IParkAuthorizeDao {


	/* (non-Javadoc)
	 * @see com.zk.park.dao.IParkAuthorizeDao#getAuthorByCarType(java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ParkAuthorize> getAuthorByCarType(String carType, String license) {
		List<ParkAuthorize> authorizeList = null;
		// Any of the four temp variants, compared case-insensitively, runs the same query with the
		// fixed argument "tempA", so the license is not used on this path; carType must be
		// non-null, since equalsIgnoreCase is called on it.
		if(carType.equalsIgnoreCase("tempA") || carType.equalsIgnoreCase("tempB")
				|| carType.equalsIgnoreCase("tempC") || carType.equalsIgnoreCase("tempD")) {
			//temp car type
			authorizeList = this.find(SQLUtil.getHQL("park.parkAuthorizeDao.getAuthorByCarType"), "tempA");
		} else {
			//the others car type
			authorizeList = this.find(SQLUtil.getHQL("park.parkAuthorizeDao.getAuthorByCarTypeAndLicense"), carType, license);
		}
		return authorizeList;
	}
	
	
	/* (non-Javadoc)
	 * @see com.zk.park.dao.IParkAuthorizeDao#getAuthorByCarNumber(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ParkAuthorize> getAuthorByCarNumber(String carNumber) {

        // The plate is bound as the single positional parameter of the named statement.
        return find(SQLUtil.getHQL("park.parkAuthorizeDao.getAuthorByCarNumber"), carNumber);
    }

	/* 
	 * (non-Javadoc)
	 * @see com.zk.park.dao.IParkAuthorizeDao#getAuthorByPrec(java.lang.String)
	 */
	@Override
	public ParkAuthorize getAuthorByPrec(String carNumber) {
		ParkAuthorize auth = null;
		Criteria criteria = this.createCriteria();
		// The alias joins the plate-number association so the restriction can address its
		// carNumber property.
		criteria.createAlias("parkCarNumber", "parkCarNumber");
		criteria.add(Restrictions.eq("parkCarNumber.carNumber", carNumber));
		// An exact plate match is used when one exists; when several authorizations match, the
		// first row is taken.
		if(Validator.isNotNull(criteria.list())) {
			auth = (ParkAuthorize)criteria.list().get(0);
		}else {
			// The fallback starts from fresh criteria because the first one already carries the
			// exact-equality restriction.
			Criteria criteriaEx = this.createCriteria();
			criteriaEx.createAlias("parkCarNumber", "parkCarNumber");
			Short entryPrecision = Short.valueOf(PropertiesUtil.getValue("park.entryPrecision"));
			// Fuzzy matching applies only when the configured precision is not the exact-match
			// constant and the plate is longer than that precision; otherwise the fallback repeats
			// the exact comparison.
			if(!ParkConstUtil.EXACT_MATCH.equals(entryPrecision) && carNumber.length() > entryPrecision) {
				Disjunction dis = Restrictions.disjunction();
				List<String> conditions = ParkCommonUtil.getLicenseCondition(carNumber, entryPrecision);
				for(String condition : conditions) { 
					// Each condition from getLicenseCondition becomes a LIKE clause, and the
					// disjunction ORs them, so a plate matching any one pattern is enough.
					dis.add(Restrictions.like("parkCarNumber.carNumber", condition));
				}
				criteriaEx.add(dis);
			} else {
				criteriaEx.add(Restrictions.eq("parkCarNumber.carNumber", carNumber));
			}
			if(Validator.isNotNull(criteriaEx.list())) {
				auth = (ParkAuthorize)criteriaEx.list().get(0);
			}
		}
		// Stays null when neither the exact query nor the fallback query returned a row.
		return auth;
	}

	
}
