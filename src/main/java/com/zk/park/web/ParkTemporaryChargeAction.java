/*
 * Backs the create, edit and delete pages for temporary-parking charge rules and a trial-billing
 * workflow around them. Each rule holds a list of extend rows, and its charge mode picks whether
 * those rows are time-slot rows (BY_TIME) or cycle rows (BY_CYCLE). getById loads a rule for the
 * edit page and copies it into Redis: a main key "PARK_TEMPCHARGE_{id}" plus one
 * "PARK_TEMPCHARGE_EXTEND_{id}_{extendId}" key per row. edit saves the rule and can answer a test
 * submit with the saved id. testTemporaryCharge prices a sample stay, and delTestData then removes
 * the test entry record and either restores the rule from that Redis copy or deletes it.
 */
package com.zk.park.web;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.biz.IParkParkingLotBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkTemporaryChargeBiz;
import com.zk.park.biz.IParkTemporaryChargeExtendBiz;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.entity.ParkTemporaryCharge;
import com.zk.park.entity.ParkTemporaryChargeExtend;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkRedisUtil;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkTemporaryChargeAction extends CrudAction<ParkTemporaryCharge, IParkTemporaryChargeBiz> {
	@Autowired
	private IParkCarTypeBiz parkCarTypeBiz;
	@Autowired
	private IParkTemporaryChargeExtendBiz parkTemporaryChargeExtendBiz;
	@Autowired
	private IParkParkingLotBiz parkParkingLotBiz;
	@Autowired
	private IParkRecordinBiz parkRecordinBiz;
	/**
	 * Extend rows sent for time-slot charging; edit reads them only when the submitted mode is
	 * BY_TIME, and null entries are skipped.
	 */
	private List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendByTime;
	/**
	 * Extend rows sent for cycle charging; edit reads them only when the submitted mode is
	 * BY_CYCLE, and null entries are skipped.
	 */
	private List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendByCycle;
	// 时段收费
	public static final short BY_TIME = 1;
	// 周期收费
	public static final short BY_CYCLE = 2;

	/**
	 * 根据id获取实体
	 * 
	 * @return
	 */
	@Override
	public String getById() {
		// The temporary car types, ordered by id, fill the car-type choice on both the new and the
		// edit page.
		List<ParkCarType> parkCarTypeList = new ArrayList<ParkCarType>();
		parkCarTypeList = parkCarTypeBiz.findBy("type", ParkConstUtil.CAR_TYPE_TEMP, "id", true);
		request.setAttribute("parkCarTypeList", parkCarTypeList);
		List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendList = new ArrayList<ParkTemporaryChargeExtend>();

		if (Validator.isNotNull(id)) {
			entity = biz.get(id);
			request.setAttribute("editPage", true);
			ParkParkingLot parkParkingLot = entity.getParkParkingLot();
			if (Validator.isNotNull(parkParkingLot)) {
				StringBuffer parkParkingLotData = new StringBuffer();
				// Encodes the current lot as "id^name^," for the page, so lot 5 named "North"
				// becomes "5^North^,".
				parkParkingLotData.append(parkParkingLot.getId() + "^" + parkParkingLot.getName() + "^" + ",");
				request.setAttribute("parkParkingLotData", parkParkingLotData);
			}
			// The stored rows go to the list that matches the rule's mode. The other list gets one
			// blank row, so the page can show an empty first row if the user switches mode.
			parkTemporaryChargeExtendList = parkTemporaryChargeExtendBiz.getParkTemporaryChargeExtend(entity.getId());
			// 时段收费
			if (entity.getChargeMode().shortValue() == BY_TIME) {
				request.setAttribute("parkTemporaryChargeExtendByTimeList", parkTemporaryChargeExtendList);
				request.setAttribute("parkChargeMode", String.valueOf(BY_TIME));
				// 周期收费
				ParkTemporaryChargeExtend parkTemporaryChargeExtend = new ParkTemporaryChargeExtend();
				List<ParkTemporaryChargeExtend> ptceList = new ArrayList<ParkTemporaryChargeExtend>();
				ptceList.add(parkTemporaryChargeExtend);
				request.setAttribute("parkTemporaryChargeExtendByCycleList", ptceList);
			}
			if (entity.getChargeMode().shortValue() == BY_CYCLE) {
				// 时段收费
				ParkTemporaryChargeExtend parkTemporaryChargeExtend = new ParkTemporaryChargeExtend();
				List<ParkTemporaryChargeExtend> ptceList = new ArrayList<ParkTemporaryChargeExtend>();
				ptceList.add(parkTemporaryChargeExtend);
				request.setAttribute("parkTemporaryChargeExtendByTimeList", ptceList);

				// 周期收费
				request.setAttribute("parkTemporaryChargeExtendByCycleList", parkTemporaryChargeExtendList);
				request.setAttribute("parkChargeMode", String.valueOf(BY_CYCLE));
			}

			// 测试时保存redis数据
			request.setAttribute("editPage", true);
			// Snapshots the rule as it was loaded, so that after a test run delTestData can put
			// the rule back through saveFromRedis.
			setToRedis(entity);
		} else {
			ParkTemporaryChargeExtend parkTemporaryChargeExtend = new ParkTemporaryChargeExtend();
			parkTemporaryChargeExtendList.add(parkTemporaryChargeExtend);
			// A new rule starts in time-slot mode. The same one-blank-row list is used for both
			// lists so that each form section shows one empty row.
			entity.setChargeMode(BY_TIME);

			request.setAttribute("parkTemporaryChargeExtendByTimeList", parkTemporaryChargeExtendList);
			request.setAttribute("parkTemporaryChargeExtendByCycleList", parkTemporaryChargeExtendList);
			request.setAttribute("parkChargeMode", "1");
		}
		return "editPage";
	}

	/**
	 * 编辑
	 * 
	 * @return
	 */
	@LogRequest(requestParams = "entity.name")
	public String edit() {
		// For a time-slot save, the stored rows are deleted first and then rebuilt from
		// parkTemporaryChargeExtendByTime, so no row from the old mode or the old slot set
		// survives the merge.
		if (entity.getChargeMode().shortValue() == BY_TIME) {
			if (Validator.isNotNull(entity.getId())) {

				ParkTemporaryCharge parkTemporaryCharge = biz.get(entity.getId());
				// Runs only when the stored rule was in cycle mode, meaning the user switched
				// modes; its rows are removed here.
				if (parkTemporaryCharge.getChargeMode().shortValue() == BY_CYCLE) {
					List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendList = parkTemporaryCharge.getTemporaryChargeExtendList();
					int count = parkTemporaryChargeExtendList.size();
					// Reads index 0 and removes it count times, so the shrinking list never skips
					// elements; with three rows the loop reads the first row three times, each
					// time a different object.
					for (int i = 0; i < count; i++) {
						ParkTemporaryChargeExtend parkTemporaryChargeExtend = parkTemporaryChargeExtendList.get(0);
						parkTemporaryChargeExtendList.remove(parkTemporaryChargeExtend);
						parkTemporaryChargeExtendBiz.delete(parkTemporaryChargeExtend);
					}
				}
			}
			// Reloads the rule and clears every row it still holds, whatever its stored mode.
			if (Validator.isNotNull(entity.getId())) {
				ParkTemporaryCharge parkTemporaryCharge = biz.get(entity.getId());
				List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendListOld = parkTemporaryCharge
						.getTemporaryChargeExtendList();

				int count = parkTemporaryChargeExtendListOld.size();
				for (int i = 0; i < count; i++) {
					ParkTemporaryChargeExtend parkTemporaryChargeExtend = parkTemporaryChargeExtendListOld.get(0);
					parkTemporaryChargeExtendListOld.remove(parkTemporaryChargeExtend);
					parkTemporaryChargeExtendBiz.delete(parkTemporaryChargeExtend);
				}
			}
			for (ParkTemporaryChargeExtend parkTemporaryChargeExtend : parkTemporaryChargeExtendByTime) {
				if (null == parkTemporaryChargeExtend) {
					continue;
				}
				// Null pay-per-view and cross-day flags are stored as 0.
				if (Validator.isNull(parkTemporaryChargeExtend.getPayPerView())) {
					parkTemporaryChargeExtend.setPayPerView(Short.valueOf((short) 0));
				}
				if (Validator.isNull(parkTemporaryChargeExtend.getCrossDay())) {
					parkTemporaryChargeExtend.setCrossDay(Short.valueOf((short) 0));
				}
				// Links each row back to the entity being saved, so the merge below persists the
				// rows with their parent.
				parkTemporaryChargeExtend.setParkTemporaryCharge(entity);
				entity.getTemporaryChargeExtendList().add(parkTemporaryChargeExtend);
			}
		}
		// Mirrors the time-slot branch for cycle mode: old rows are deleted, then rebuilt from
		// parkTemporaryChargeExtendByCycle.
		if (entity.getChargeMode().shortValue() == BY_CYCLE) {
			if (Validator.isNotNull(entity.getId())) {

				ParkTemporaryCharge parkTemporaryCharge = biz.get(entity.getId());
				if (parkTemporaryCharge.getChargeMode().shortValue() == BY_TIME) {
					List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendList = parkTemporaryCharge.getTemporaryChargeExtendList();
					int count = parkTemporaryChargeExtendList.size();
					for (int i = 0; i < count; i++) {
						ParkTemporaryChargeExtend parkTemporaryChargeExtend = parkTemporaryChargeExtendList.get(0);
						parkTemporaryChargeExtendList.remove(parkTemporaryChargeExtend);
						parkTemporaryChargeExtendBiz.delete(parkTemporaryChargeExtend);
					}
				}
			}
			if (Validator.isNotNull(entity.getId())) {
				ParkTemporaryCharge parkTemporaryCharge = biz.get(entity.getId());
				List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendListOld = parkTemporaryCharge
						.getTemporaryChargeExtendList();

				int count = parkTemporaryChargeExtendListOld.size();
				for (int i = 0; i < count; i++) {
					ParkTemporaryChargeExtend parkTemporaryChargeExtend = parkTemporaryChargeExtendListOld.get(0);
					parkTemporaryChargeExtendListOld.remove(parkTemporaryChargeExtend);
					parkTemporaryChargeExtendBiz.delete(parkTemporaryChargeExtend);
				}
			}
			for (ParkTemporaryChargeExtend parkTemporaryChargeExtend : parkTemporaryChargeExtendByCycle) {
				if (null == parkTemporaryChargeExtend) {
					continue;
				}
				if (Validator.isNull(parkTemporaryChargeExtend.getPayPerView())) {
					parkTemporaryChargeExtend.setPayPerView(Short.valueOf((short) 0));
				}
				if (Validator.isNull(parkTemporaryChargeExtend.getCrossDay())) {
					parkTemporaryChargeExtend.setCrossDay(Short.valueOf((short) 0));
				}
				parkTemporaryChargeExtend.setParkTemporaryCharge(entity);
				entity.getTemporaryChargeExtendList().add(parkTemporaryChargeExtend);
			}
		}

		// Optional numeric flags left empty on the form are saved as 0 instead of null.
		if (Validator.isNull(entity.getIncludingFlag())) {
			entity.setIncludingFlag(Short.valueOf((short) 0));
		}
		if (Validator.isNull(entity.getCysFreeminute())) {
			entity.setCysFreeminute(Short.valueOf((short) 0));
		}
		if (Validator.isNull(entity.getBestraddleTime())) {
			entity.setBestraddleTime(Short.valueOf((short) 0));
		}
		if (Validator.isNull(entity.getEnableScrollingBilling())) {
			entity.setEnableScrollingBilling(Short.valueOf((short) 0));
		}
		if (Validator.isNull(entity.getFreeMinutes())) {
			entity.setFreeMinutes(Short.valueOf((short) 0));
		}

		// The return value of merge is used for the id, because a new rule only gets its id from
		// the merge.
		ParkTemporaryCharge parkTemporaryCharge = biz.merge(entity);

		String isTestSubmit = request.getParameter("isTestSubmit");
		// The test page sends isTestSubmit=true and gets back the saved id, which it later passes
		// to delTestData as parkTemporaryChargeId.
		if ("true".equals(isTestSubmit)) {
			writerRetResult("isTestSubmit", parkTemporaryCharge.getId().toString());
		} else {
			writerRetResult(retStr, msgStr);
		}
		return null;
	}

	/**
	 * 删除
	 * 
	 * @return
	 */
	@LogDB(items = { @LogDBItem(entityClass = "{entityClass}", entityFields = "name") })
	public String del() {
		// Deletes every rule whose id is in idsArr, then writes the standard result pair.
		biz.deleteByIds(idsArr);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 根据车场id获取车型id
	 * 
	 * @return
	 */
	public String getCarTypeListByLot() {
		JSONObject result = new JSONObject();
		JSONArray carTypeList = new JSONArray();
		String parkingLotId = request.getParameter("parkingLotId");
		// parkingLotId must be a numeric request parameter; if it is missing or not numeric,
		// Integer.parseInt throws before any JSON is written.
		ParkParkingLot parkingLot = parkParkingLotBiz.get(Integer.parseInt(parkingLotId));
		Set<ParkTemporaryCharge> chargeSet = parkingLot.getTemporaryChargeSet();
		Iterator<ParkTemporaryCharge> it = chargeSet.iterator();
		try {
			// 根据类型、状态获取车型id
			List<ParkCarType> carTypeLists = parkCarTypeBiz.findBy(new String[] { "type", "status" },
					new Object[] { ParkConstUtil.CAR_TYPE_TEMP, ParkConstUtil.DISABLE });

			// 封装车型id
			for (ParkCarType pct : carTypeLists) {
				JSONObject json = new JSONObject();
				json.put("carTypeId", pct.getId());
				carTypeList.put(json);
			}

			// 封装该车场已配置临停收费的车型id
			while (it.hasNext()) {
				ParkTemporaryCharge parkTemporaryCharge = it.next();

				JSONObject json = new JSONObject();
				json.put("carTypeId", parkTemporaryCharge.getParkCarType().getId());
				carTypeList.put(json);
			}
			result.put("carTypeList", carTypeList);
		} catch (JSONException e) {
			logger.error("JSONException:", e);
		}

		printWriter(result);
		return null;
	}

	/**
	 * 判断车场、车型临停收费是否存在
	 * 
	 * @return
	 */
	public String isExist() {
		// The answer is inverted, so the response is true when biz.isExist reports no rule for
		// this entity and false when one exists.
		isExist = !biz.isExist(entity);
		writerRetResult(isExist);
		return null;
	}

	public List<ParkTemporaryChargeExtend> getParkTemporaryChargeExtendByTime() {
		return parkTemporaryChargeExtendByTime;
	}

	public void setParkTemporaryChargeExtendByTime(List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendByTime) {
		this.parkTemporaryChargeExtendByTime = parkTemporaryChargeExtendByTime;
	}

	public List<ParkTemporaryChargeExtend> getParkTemporaryChargeExtendByCycle() {
		return parkTemporaryChargeExtendByCycle;
	}

	public void setParkTemporaryChargeExtendByCycle(List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendByCycle) {
		this.parkTemporaryChargeExtendByCycle = parkTemporaryChargeExtendByCycle;
	}

	/**
	 * 测试临停账单价格
	 */
	public void testTemporaryCharge() {
		String carType = request.getParameter("carType");
		String parkingLot = request.getParameter("parkingLot");
		String checkInTime = request.getParameter("checkInTime");
		String checkOutTime = request.getParameter("checkOutTime");
		// The four raw request strings go unchecked to the biz layer, which builds the priced
		// result JSON that is written back.
		JSONObject resultJson = biz.testTemporaryCharge(carType, parkingLot, checkInTime, checkOutTime);
		printWriter(resultJson);
	}

	/**
	 * 测试后删除临时入场、记录表数据
	 * 
	 * @throws ParseException
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	public void delTestData() throws NumberFormatException, JSONException, ParseException {
		String parkRecordinId = request.getParameter("parkRecordinId");
		// The test entry record is removed first, whether the rule is being restored or deleted.
		parkRecordinBiz.deleteById(Integer.parseInt(parkRecordinId));
		String parkTemporaryChargeId = request.getParameter("parkTemporaryChargeId");

		String isEdit = request.getParameter("isEdit");
		// isEdit=true means the rule existed before the test, so it is restored from the Redis
		// snapshot taken by getById. Otherwise the rule was created just for the test and is
		// deleted by id.
		if ("true".equals(isEdit)) {
			saveFromRedis(parkTemporaryChargeId);
		} else {
			biz.deleteById(Integer.parseInt(parkTemporaryChargeId));
		}
	}

	/**
	 * 先将数据存到redis
	 * 
	 * @param entity
	 */
	private void setToRedis(ParkTemporaryCharge entity) {
		// 如果redis中存在此条数据先删除
		if (ParkRedisUtil.exists("PARK_TEMPCHARGE_" + entity.getId())) {
			logger.info("delete redis main ：PARK_TEMPCHARGE_" + entity.getId());
			ParkRedisUtil.del("PARK_TEMPCHARGE_" + entity.getId());
		}
		// The glob "_*" matches every extend key of this rule, e.g. PARK_TEMPCHARGE_EXTEND_7_12
		// for rule 7 and row 12, but not keys of rule 70, because "_" must follow the id.
		Set<String> keys = ParkRedisUtil.keys("PARK_TEMPCHARGE_EXTEND_" + entity.getId() + "_*");
		for (String key : keys) {
			logger.info("delete redis side ：" + key);
			ParkRedisUtil.del(key);
		}

		JSONObject tempCharge = new JSONObject();
		JSONObjectUtil.setToJson(tempCharge, "id", entity.getId());
		JSONObjectUtil.setToJson(tempCharge, "name", entity.getName());
		// The car type and lot are stored only as ids, and saveFromRedis loads them again by those
		// ids.
		JSONObjectUtil.setToJson(tempCharge, "parkCarTypeId", entity.getParkCarType().getId());
		JSONObjectUtil.setToJson(tempCharge, "parkParkingLotId", entity.getParkParkingLot().getId());
		JSONObjectUtil.setToJson(tempCharge, "freeMinutes", entity.getFreeMinutes());
		JSONObjectUtil.setToJson(tempCharge, "includingFlag", entity.getIncludingFlag());
		JSONObjectUtil.setToJson(tempCharge, "bestraddleTime", entity.getBestraddleTime());
		JSONObjectUtil.setToJson(tempCharge, "maxfeePreday", entity.getMaxfeePreday());
		JSONObjectUtil.setToJson(tempCharge, "cysFreeminute", entity.getCysFreeminute());
		JSONObjectUtil.setToJson(tempCharge, "chargeMode", entity.getChargeMode());
		JSONObjectUtil.setToJson(tempCharge, "enableScrollingBilling", entity.getEnableScrollingBilling());
		JSONObjectUtil.setToJson(tempCharge, "rollingChargeLimit", entity.getRollingChargeLimit());
		JSONObjectUtil.setToJson(tempCharge, "naturalDays", entity.getNaturalDays());
		ParkRedisUtil.setJson("PARK_TEMPCHARGE_" + entity.getId(), tempCharge);
		logger.info("set redis side ：PARK_TEMPCHARGE_" + entity.getId());

		List<ParkTemporaryChargeExtend> temporaryChargeExtendList = entity.getTemporaryChargeExtendList();
		for (ParkTemporaryChargeExtend parkTemporaryChargeExtend : temporaryChargeExtendList) {
			JSONObject tempChargeExtend = new JSONObject();
			JSONObjectUtil.setToJson(tempChargeExtend, "id", parkTemporaryChargeExtend.getId());
			JSONObjectUtil.setToJson(tempChargeExtend, "parkTemporaryChargeId", parkTemporaryChargeExtend.getParkTemporaryCharge().getId());
			JSONObjectUtil.setToJson(tempChargeExtend, "periodNumber", parkTemporaryChargeExtend.getPeriodNumber());
			JSONObjectUtil.setToJson(tempChargeExtend, "maximumCharge", parkTemporaryChargeExtend.getMaximumCharge());
			JSONObjectUtil.setToJson(tempChargeExtend, "payPerView", parkTemporaryChargeExtend.getPayPerView());
			JSONObjectUtil.setToJson(tempChargeExtend, "hourLong", parkTemporaryChargeExtend.getHourLong());
			JSONObjectUtil.setToJson(tempChargeExtend, "unitTime", parkTemporaryChargeExtend.getUnitTime());
			JSONObjectUtil.setToJson(tempChargeExtend, "unitTimeCharge", parkTemporaryChargeExtend.getUnitTimeCharge());
			JSONObjectUtil.setToJson(tempChargeExtend, "startTime", parkTemporaryChargeExtend.getStartTime());
			JSONObjectUtil.setToJson(tempChargeExtend, "endTime", parkTemporaryChargeExtend.getEndTime());
			JSONObjectUtil.setToJson(tempChargeExtend, "crossDay", parkTemporaryChargeExtend.getCrossDay());
			// Each row gets its own key built from the rule id and row id, so saveFromRedis can
			// find all of them with a single key pattern.
			ParkRedisUtil.setJson("PARK_TEMPCHARGE_EXTEND_" + entity.getId() + "_" + parkTemporaryChargeExtend.getId(),
					tempChargeExtend);
			logger.info("set redis side ：PARK_TEMPCHARGE_EXTEND_" + entity.getId() + "_"
					+ parkTemporaryChargeExtend.getId());
		}
	}

	/**
	 * 测试完成后保存原始数据
	 * 
	 * @param parkTemporaryChargeId
	 * @throws ParseException
	 * @throws JSONException
	 * @throws NumberFormatException
	 */
	private void saveFromRedis(String parkTemporaryChargeId) throws NumberFormatException, JSONException, ParseException {
		logger.info("save from redis main ：PARK_TEMPCHARGE_" + parkTemporaryChargeId);
		// The rule is restored in place: its current rows are deleted and its scalar fields are
		// overwritten from the snapshot.
		JSONObject temporaryTemp = ParkRedisUtil.getJson("PARK_TEMPCHARGE_" + parkTemporaryChargeId);
		ParkTemporaryCharge parkTemporaryCharge = biz.get(Integer.parseInt(parkTemporaryChargeId));

		List<ParkTemporaryChargeExtend> parkTemporaryChargeExtendList = parkTemporaryCharge.getTemporaryChargeExtendList();
		int count = parkTemporaryChargeExtendList.size();
		// Same index-0 removal loop as in edit: each row is dropped from the list and deleted
		// through the extend biz.
		for (int i = 0; i < count; i++) {
			ParkTemporaryChargeExtend parkTemporaryChargeExtend = parkTemporaryChargeExtendList.get(0);
			parkTemporaryChargeExtendList.remove(parkTemporaryChargeExtend);
			parkTemporaryChargeExtendBiz.delete(parkTemporaryChargeExtend);
		}

		// A fresh empty list replaces the old one, so the merge below does not bring back any
		// deleted row.
		parkTemporaryCharge.setTemporaryChargeExtendList(new ArrayList<ParkTemporaryChargeExtend>());

		parkTemporaryCharge.setName(temporaryTemp.getString("name"));
		// Values are read as strings and parsed. A missing key makes getString throw
		// JSONException, and a value that does not parse throws NumberFormatException, both passed
		// on to the caller.
		ParkCarType parkCarType = parkCarTypeBiz.get(Integer.parseInt(temporaryTemp.getString("parkCarTypeId")));
		parkTemporaryCharge.setParkCarType(parkCarType);
		ParkParkingLot parkParkingLot = parkParkingLotBiz.get(Integer.parseInt(temporaryTemp.getString("parkParkingLotId")));
		parkTemporaryCharge.setParkParkingLot(parkParkingLot);
		parkTemporaryCharge.setFreeMinutes(Short.parseShort(temporaryTemp.getString("freeMinutes")));
		parkTemporaryCharge.setIncludingFlag(Short.parseShort(temporaryTemp.getString("includingFlag")));
		parkTemporaryCharge.setBestraddleTime(Short.parseShort(temporaryTemp.getString("bestraddleTime")));
		parkTemporaryCharge.setMaxfeePreday(Double.parseDouble(temporaryTemp.getString("maxfeePreday")));
		parkTemporaryCharge.setCysFreeminute(Short.parseShort(temporaryTemp.getString("cysFreeminute")));
		parkTemporaryCharge.setChargeMode(Short.parseShort(temporaryTemp.getString("chargeMode")));
		parkTemporaryCharge.setEnableScrollingBilling(Short.parseShort(temporaryTemp.getString("enableScrollingBilling")));
		// rollingChargeLimit is the only optional field of the main snapshot here; when it is
		// absent, the current value on the rule is kept.
		if (temporaryTemp.has("rollingChargeLimit")) {
			parkTemporaryCharge.setRollingChargeLimit(Double.parseDouble(temporaryTemp.getString("rollingChargeLimit")));
		}
		parkTemporaryCharge.setNaturalDays(Short.parseShort(temporaryTemp.getString("naturalDays")));
		ParkTemporaryCharge mergedTemporaryCharge = biz.merge(parkTemporaryCharge);

		Set<String> keys = ParkRedisUtil.keys("PARK_TEMPCHARGE_EXTEND_" + parkTemporaryChargeId + "_*");
		for (String key : keys) {
			logger.info("save from redis side ：" + key);
			JSONObject tempChargeExtend = ParkRedisUtil.getJson(key);
			ParkTemporaryChargeExtend parkTemporaryChargeExtendNew = new ParkTemporaryChargeExtend();

			// Snapshot row ids are not copied: each row is rebuilt as a new object attached to the
			// merged rule.
			parkTemporaryChargeExtendNew.setParkTemporaryCharge(mergedTemporaryCharge);
			parkTemporaryChargeExtendNew.setPeriodNumber(Short.parseShort(tempChargeExtend.getString("periodNumber")));
			parkTemporaryChargeExtendNew.setMaximumCharge(Double.parseDouble(tempChargeExtend.getString("maximumCharge")));
			parkTemporaryChargeExtendNew.setPayPerView(Short.parseShort(tempChargeExtend.getString("payPerView")));
			// hourLong, unitTime, unitTimeCharge, startTime and endTime are optional and are set
			// only when present, since a row of one charge mode may not have them.
			if (tempChargeExtend.has("hourLong")) {
				parkTemporaryChargeExtendNew.setHourLong(Short.parseShort(tempChargeExtend.getString("hourLong")));
			}
			if (tempChargeExtend.has("unitTime")) {
				parkTemporaryChargeExtendNew.setUnitTime(Short.parseShort(tempChargeExtend.getString("unitTime")));
			}
			if (tempChargeExtend.has("unitTimeCharge")) {
				parkTemporaryChargeExtendNew.setUnitTimeCharge(Double.parseDouble(tempChargeExtend.getString("unitTimeCharge")));
			}

			// Times are parsed as HH:mm:ss wall-clock values, e.g. "08:30:00", and wrapped in
			// java.sql.Time.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			if (tempChargeExtend.has("startTime")) {
				parkTemporaryChargeExtendNew.setStartTime(new Time(sdf.parse(tempChargeExtend.getString("startTime")).getTime()));
			}
			if (tempChargeExtend.has("endTime")) {
				parkTemporaryChargeExtendNew.setEndTime(new Time(sdf.parse(tempChargeExtend.getString("endTime")).getTime()));
			}
			parkTemporaryChargeExtendNew.setCrossDay(Short.parseShort(tempChargeExtend.getString("crossDay")));
			parkTemporaryChargeExtendBiz.merge(parkTemporaryChargeExtendNew);
		}
	}

	/**
	 * 测试页面关闭 删除redis数据
	 */
	public void delRedis() {
		String parkTemporaryChargeId;
		try {
			// Parsing and re-formatting the id turns "007" into "7" so it matches the stored keys.
			// A missing or non-numeric id returns quietly and deletes nothing.
			parkTemporaryChargeId = String.valueOf(Integer.parseInt(request.getParameter("parkTemporaryChargeId")));
		} catch (NumberFormatException e) {
			return;
		}

		// 如果redis中存在此条数据先删除
		if (ParkRedisUtil.exists("PARK_TEMPCHARGE_" + parkTemporaryChargeId)) {
			logger.info("delete redis main ：PARK_TEMPCHARGE_" + parkTemporaryChargeId);
			ParkRedisUtil.del("PARK_TEMPCHARGE_" + parkTemporaryChargeId);
		}
		Set<String> keys = ParkRedisUtil.keys("PARK_TEMPCHARGE_EXTEND_" + parkTemporaryChargeId + "_*");
		for (String key : keys) {
			logger.info("delete redis side ：" + key);
			ParkRedisUtil.del(key);
		}
	}

	/**
	 * 判断redis存在测试数据
	 */
	public void isSameEdit() {
		boolean isSameEdit = true;
		String id = request.getParameter("id");
		// A snapshot for this id means a test of the rule is still open, so the answer is false.
		// With no snapshot it is true.
		if (ParkRedisUtil.exists("PARK_TEMPCHARGE_" + id)) {
			isSameEdit = false;
		}

		writerRetResult(isSameEdit);
	}

}
