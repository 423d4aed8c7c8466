/*
 * Looks up temporary-vehicle charge rules and runs trial charge calculations. testTemporaryCharge
 * saves a placeholder entry record through parkRecordinBiz and then asks parkRecordoutBiz for the
 * fee at a given exit time. The trial entry's id comes back with the amount. getCount and
 * getChargeByCarTypeAndLot query rules by car type and parking lot.
 */
package com.zk.park.biz.impl;

import com.zk.auth.entity.AuthUser;
import com.zk.auth.util.AuthPermUtil;
import com.zk.base.util.JSONObjectUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.SQLUtil;
import com.zk.park.bean.ChargingResults;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.biz.IParkTemporaryChargeBiz;
import com.zk.park.dao.IParkTemporaryChargeDao;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.entity.ParkTemporaryCharge;
import com.zk.park.util.ParkConstUtil;

import java.sql.Timestamp;

import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 临时车计费标准实现类
 */
@Service
public class ParkTemporaryChargeBiz extends BaseBiz<ParkTemporaryCharge, IParkTemporaryChargeDao> implements IParkTemporaryChargeBiz {

	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;
	
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;
	
	@Autowired
	private IParkRecordoutBiz parkRecordoutBiz;

	@Override
	public Integer getCount(Integer parkLotId) {
		// The count is restricted to the car type whose code is tempA, so that type's id becomes
		// the first HQL parameter and the lot id the second.
		ParkCarType carType = parkCarTypeBiz.findUniqueBy("code", "tempA");
		return this.dao.countByHql(SQLUtil.getHQL("park.parkTemporaryChargeBiz.getCount"),carType.getId(),parkLotId);
	}

	@Override
	public ParkTemporaryCharge getChargeByCarTypeAndLot(ParkCarType carType,
			ParkParkingLot parkParkingLot) {
		String [] propertyNames={"parkCarType","parkParkingLot"};
		Object [] values={carType,parkParkingLot};
		// Matches on both the car type and the lot entity at once, so there is at most one rule
		// per pair.
		return this.findUniqueByProperties(propertyNames, values);
	}

	@Override
	public JSONObject testTemporaryCharge(String carType, String parkingLot,
			String checkInTime, String checkOutTime) {
		
		//组装parkRecordin
		ParkCarType parkCarType = parkCarTypeBiz.get(Integer.parseInt(carType));
		// carType and parkingLot must be numeric id strings, and both times must use
		// Timestamp.valueOf's yyyy-mm-dd hh:mm:ss form; otherwise parseInt or valueOf throws.
		ParkRecordin recordin = new ParkRecordin();
		recordin.setCarNumber("Empty");
		recordin.setParkCarType(parkCarType);
		recordin.setCheckInTime(Timestamp.valueOf(checkInTime));
		recordin.setParkingLotId(Integer.parseInt(parkingLot));
		recordin.setStatus(ParkConstUtil.CAR_STATUS_IN);
		AuthUser authUser = AuthPermUtil.getCurrentUser();
		// The trial record is attributed to the logged-in user.
		recordin.setDutyId(authUser.getId());
		recordin.setDutyName(authUser.getUsername());
		recordin.setPhotoPathIn("photoPathIn");
		recordin.setParkingAreaId(1);
		recordin.setParkingAreaName("parkingAreaName");
		// The id is read from the object merge returns, not from recordin, and that id is the one
		// the charge calculation loads.
		ParkRecordin parkRecordinTemp = parkRecordinBiz.merge(recordin);
		
		//计费计算
		ChargingResults chargingResults = this.parkRecordoutBiz.getTestChargingRet(parkRecordinTemp.getId(), parkCarType.getCode(), Timestamp.valueOf(checkOutTime));
		
		//返回结果
		JSONObject resultJson = new JSONObject();
		// parkRecordinId is returned alongside the amount so the caller can find the trial record.
		JSONObjectUtil.setToJson(resultJson, "parkRecordinId", parkRecordinTemp.getId());
		JSONObjectUtil.setToJson(resultJson, "testMoney", chargingResults.getFinalAmount());
		return resultJson;
	}

}
