/*
 * Provides car-type queries and JSON lists for selection. getFieldJson lists all car types ordered
 * by id, as id and name pairs. getTempCarJson starts from the pavilion registered for the client
 * IP, reaches its parking lot, loads that lot's temporary car types and wraps them in an object
 * with id 0 and an item array.
 */
package com.zk.park.biz.impl;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.dao.IParkCarTypeDao;
import com.zk.park.entity.ParkCarType;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ParkCarTypeBiz extends BaseBiz<ParkCarType, IParkCarTypeDao> implements IParkCarTypeBiz {

	@Autowired
	private IParkPavilioBiz parkPavilioBiz;

	@Override
	public List<ParkCarType> getCarTypeAuthorizeSearch() {
		return this.dao.getCarTypeAuthorizeSearch();
	}

	@Override
	public int getCarTypeIdByCode(String carTypeCode) {
		ParkCarType carType = this.dao.findUniqueBy("code", carTypeCode);
		// A return of 0 means no car type has this code.
		if (Validator.isNotNull(carType))
			return carType.getId();
		else
			return 0;
	}

	@Override
	public JSONArray getFieldJson() {
		JSONArray fieldJsonArray = new JSONArray();
		List<ParkCarType> carTypeList = this.getAll("id", true);
		if (Validator.isNotNull(carTypeList)) {
			for (ParkCarType pct : carTypeList) {
				JSONObject fieldJson = new JSONObject();
				JSONObjectUtil.setToJson(fieldJson, "parkCarTypeId", pct.getId());
				JSONObjectUtil.setToJson(fieldJson, "parkCarTypeName", pct.getName());
				fieldJsonArray.put(fieldJson);
			}
		}
		return fieldJsonArray;
	}

	@Override
	public List<ParkCarType> getTempCarType(String clientIp) {
		// Uses the first pavilion with this IP and walks from its entrance area to the parking
		// area and then the lot, so clientIp must belong to a registered pavilion.
		Integer parkLotId = parkPavilioBiz.findBy("ipAddress", clientIp).get(0).getParkEntranceArea()
				.getParkParkingArea().getParkParkingLot().getId();
		return dao.getTempCarType(parkLotId);
	}

	@Override
	public JSONObject getTempCarJson(String clientIp) {
		JSONObject fieldsJson = new JSONObject();
		List<ParkCarType> carTypeList = this.getTempCarType(clientIp);
		if (Validator.isNotNull(carTypeList)) {
			JSONArray fieldJsonArray = new JSONArray();
			for (Object obj : carTypeList) {
				// Rows from this DAO query are Object arrays with the car type as the first
				// element, whatever the declared element type.
				Object[] objAry = (Object[]) obj;
				ParkCarType pct = (ParkCarType) objAry[0];
				JSONObject fieldJson = new JSONObject();
				JSONObjectUtil.setToJson(fieldJson, "id", pct.getId());
				JSONObjectUtil.setToJson(fieldJson, "text", pct.getName());
				JSONObjectUtil.setToJson(fieldJson, "code", pct.getCode());
				// Every item is marked open with the value 1.
				JSONObjectUtil.setToJson(fieldJson, "open", 1);
				fieldJsonArray.put(fieldJson);
			}
			// When no types are found, the result stays an empty object with no id or item.
			JSONObjectUtil.setToJson(fieldsJson, "id", 0);
			JSONObjectUtil.setToJson(fieldsJson, "item", fieldJsonArray);
		}

		return fieldsJson;
	}

}
