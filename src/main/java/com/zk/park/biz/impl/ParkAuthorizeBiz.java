/*
 * Handles parking authorizations: DAO-backed lookups, an existence check per car number, and
 * saving an authorization. saveAuthorize resolves entrance areas from tagged entries and sets the
 * register time only on new rows. It takes the operator from the current Shiro session, merges the
 * entity, and then hands the merged entity to the level-record service.
 */
package com.zk.park.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkEntranceAreaBiz;
import com.zk.park.biz.IParkLevelRecordBiz;
import com.zk.park.dao.IParkAuthorizeDao;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkEntranceArea;
import com.zk.park.util.ParkConstUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.shiro.SecurityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkAuthorizeBiz extends BaseBiz<ParkAuthorize, IParkAuthorizeDao> implements IParkAuthorizeBiz {

	@Autowired
	private IParkEntranceAreaBiz parkEntranceAreaBiz;
	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;
	@Autowired
	private IParkDeviceBiz parkDeviceBiz;
	@Autowired
	private IParkLevelRecordBiz parkLevelRecordBiz;

	@Override
	public List<ParkAuthorize> getAuthorByCarType(String carType, String license) {
		return this.dao.getAuthorByCarType(carType, license);
	}

	@Override
	public List<ParkAuthorize> getAuthorByCarNumber(String carNumber) {
		return this.dao.getAuthorByCarNumber(carNumber);
	}
	
	@Override
	public ParkAuthorize getAuthorByPrec(String carNumber) {
		ParkAuthorize parkAuthorize =null;
		// A null license or the literal text 'Empty', in any letter case, skips the query and
		// returns null.
		if (Validator.isNotNull(carNumber) && !"Empty".equalsIgnoreCase(carNumber)) {
		    parkAuthorize = this.dao.getAuthorByPrec(carNumber);
		}
		return parkAuthorize;
	}


	@Override
	public boolean isExist(String parkCarNumberId) {
		List<ParkAuthorize> parkAuthorizes = null;
		// A null id leaves the list null and gives false; a non-numeric id throws
		// NumberFormatException.
		if(Validator.isNotNull(parkCarNumberId))
			parkAuthorizes = this.dao.findBy("parkCarNumber.id", Integer.valueOf(parkCarNumberId));
		return Validator.isNotNull(parkAuthorizes);
	}

	@Override
	public void saveAuthorize(ParkAuthorize parkAuthorize, String[] parkEntZoneIds,boolean isAddLevelRecord) {
		Set<ParkEntranceArea> parkEntranceAreaSet = new HashSet<>();
		// Each entry is a 4-character tag followed by a name; for example 'entsGate A' gives the
		// tag 'ents' and the name 'Gate A'. Only 'ents' entries are looked up, names with no match
		// are dropped, and entries shorter than 4 characters throw.
		for (String entZoneEntry : parkEntZoneIds) {
			String sign = entZoneEntry.substring(0, 4);
			String name = entZoneEntry.substring(4, entZoneEntry.length());
			if (sign.equals("ents")) {
				ParkEntranceArea parkEntranceArea = this.parkEntranceAreaBiz.findUniqueByProperty("name", name);
				if(Validator.isNotNull(parkEntranceArea))
					parkEntranceAreaSet.add(parkEntranceArea);

			} 
		}
		parkAuthorize.setParkEntranceAreaSet(parkEntranceAreaSet);
		// Only a new authorization, one without an id, gets a register time, so edits keep the
		// original time.
		if(Validator.isNull(parkAuthorize.getId())){	
			java.sql.Timestamp registerTime = new java.sql.Timestamp(System.currentTimeMillis());
			parkAuthorize.setRegisterTime(registerTime);
		}
		// Needs a session with a 'user' attribute; without it authUser is null and the next line
		// throws.
		AuthUser authUser = (AuthUser) SecurityUtils.getSubject().getSession().getAttribute("user");
		parkAuthorize.setOperatorId(authUser.getId());
		parkAuthorize.setOperatorName(authUser.getUsername());
		// The copy returned by merge is passed on, not the argument, so the level record receives
		// the persisted entity.
		parkAuthorize = this.dao.merge(parkAuthorize);
		this.parkLevelRecordBiz.mergeFixedCarDelay(parkAuthorize, ParkConstUtil.AUTHORIZE_ADD,isAddLevelRecord);
	}

	@Override
	public ParkAuthorize getAuthorise(String license) {
		ParkAuthorize auth = null;
		if (Validator.isNotNull(license)) {
			List<ParkAuthorize> authList = this.getAuthorByCarNumber(license);
			if (authList.size() > 0) {
				// Rows from this DAO query are Object arrays with the authorization as the first
				// element; only the first row is used.
				Object obj = authList.get(0);
				Object[] objAry = (Object[]) obj;
				auth = (ParkAuthorize) objAry[0];
			}
		}
		return auth;
	}


}
