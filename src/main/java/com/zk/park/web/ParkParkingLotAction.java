/*
 * Serves parking-lot pages and lookups: it deletes lots only when they own no dependent records,
 * saves edits, and emits lots as a JSON tree, flat JSON lists or XML options. del checks a lot's
 * areas, temporary charges, shift definitions and overtime charges in that order and groups the
 * names of blocked lots by the first reason found. getFieldTreeJson picks its lot list from
 * request parameters that filter by overtime charges. Output is written straight to the response,
 * so handlers return null.
 */
package com.zk.park.web;

import com.zk.base.util.JSONObjectUtil;
import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkParkingLotBiz;
import com.zk.park.entity.ParkParkingLot;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 停车场Controller
 */
@Controller
@Scope("prototype")
public class ParkParkingLotAction extends
		CrudAction<ParkParkingLot, IParkParkingLotBiz> {

	// 删除停车场 验证此停车场是否能删除
	@Override
	@LogDB(items = { @LogDBItem(entityClass = "{entityClass}", entityFields = { "name" }) })
	public String del() {
		String msgParking = "";
		String msgTemporary = "";
		String msgShift = "";
		String msgOvertime = "";
		for (Integer id : idsArr) {
			entity = biz.get(id);
			// The checks are exclusive: a lot with both areas and temporary charges is reported
			// only under the areas message, and a lot is deleted only when all four sets fail
			// Validator.isNotNull.
			if (Validator.isNotNull(entity.getParkParkingAreaSet())) {
				msgParking += entity.getName() + "，";
			} else {
				if (Validator.isNotNull(entity.getTemporaryChargeSet())) {
					msgTemporary += entity.getName() + "，";
				} else {
					if (Validator.isNotNull(entity.getShiftDefinitionSet())) {
						msgShift += entity.getName() + "，";
					} else {
						if (Validator.isNotNull(entity.getOvertimeChargeSet())) {
							msgOvertime += entity.getName() + "，";
						} else {
							biz.deleteById(id);
						}
					}
				}
			}
		}
		// Each non-empty group loses its trailing full-width comma and gets its own placeholder
		// line, always in the order areas, temporary, shift, overtime.
		if (Validator.isNotNull(msgParking)) {
			msgStr += msgParking.substring(0, msgParking.length() - 1)
					+ "${park_parking_lotNotDel!}<br>";
		}
		if (Validator.isNotNull(msgTemporary)) {
			msgStr += msgTemporary.substring(0, msgTemporary.length() - 1)
					+ "${park_parkingLotSet_lotNotDelTemp!}<br>";
		}
		if (Validator.isNotNull(msgShift)) {
			msgStr += msgShift.substring(0, msgShift.length() - 1)
					+ "${park_parkingLotSet_lotNotDelShift!}<br>";
		}
		if (Validator.isNotNull(msgOvertime)) {
			msgStr += msgOvertime.substring(0, msgOvertime.length() - 1)
					+ "${park_parkingLotSet_lotNotDelOverTime!}<br>";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	// 保存停车场
	@Override
	@LogRequest(requestParams = { "entity.name" })
	public String edit() {
		biz.merge(entity);
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}

	// 生成停车场 加载数据
	@SuppressWarnings("unchecked")
	public String getFieldTreeJson() {
		List<ParkParkingLot> parkParkingLotList = null;
		String overTimeChargeSign = request.getParameter("overTimeChargeSign");
		String idStr = request.getParameter("overTimeChargeSignEdit");
		// overTimeChargeSign takes priority over overTimeChargeSignEdit; only when neither is
		// given are all lots listed.
		if (Validator.isNotNull(overTimeChargeSign)) {
			parkParkingLotList = biz.getByOvertimeIsNulll();
		} else {
			if (Validator.isNotNull(idStr)) {// 编辑加班收费时选择中，选中自已所选的
				parkParkingLotList = biz
						.getByOvertimeIsNulllAndMy(Integer.parseInt(idStr));
			} else {
				parkParkingLotList = biz.getAll();

			}
		}
		if (Validator.isNotNull(parkParkingLotList)) {
			JSONObject fieldsJson = new JSONObject();
			try {
				JSONArray fieldJsonArray = new JSONArray();
				for (ParkParkingLot ppl : parkParkingLotList) {
					JSONObject fieldJson = new JSONObject();
					fieldJson.put("id", ppl.getId());
					fieldJson.put("text", ppl.getName());
					fieldJson.put("open", 1);
					fieldJsonArray.put(fieldJson);
				}
				// Root id 0 with the lots as flat children, each marked open.
				fieldsJson.put("id", 0);
				fieldsJson.put("item", fieldJsonArray);
			} catch (JSONException e) {
				// On a JSONException the error is logged and the possibly partial fieldsJson is
				// still written.
				logger.error("JSONException",e);
			}
			printWriter(fieldsJson);
		}
		return null;
	}

	public String getLotNameByLotId(Object parkingLotId, HttpServletRequest request) {
		String parkingLotName = "";
		if (Validator.isNotNull(parkingLotId)) {
			// The id may be any object whose toString is parsed, so Integer 7 or String "7" both
			// look up lot 7; an empty string is returned when no id is given or no lot matches.
			ParkParkingLot parkParkingLot = biz.get(Integer
					.parseInt(parkingLotId.toString()));
			if (Validator.isNotNull(parkParkingLot)) {
				parkingLotName = parkParkingLot.getName();
			}
			return parkingLotName;
		}
		return parkingLotName;
	}

	// 获取停车场,ajax
	public void getParkingLotZone() {
		// Unlike the area version this takes no filter, and names are XML-escaped inside each
		// option.
		List<ParkParkingLot> parkParkingLotList = biz.getAll("id", true);
		response.setContentType("text/xml;charset=utf-8");// 中文编码
		response.setHeader("Cache-Control", "no-cache");
		StringBuffer result = new StringBuffer();
		result.append("<complete>");
		for (ParkParkingLot ppl : parkParkingLotList) {
			result.append("<option value=\"" + ppl.getId() + "\">"
					+ StringEscapeUtils.escapeXml(ppl.getName()) + "</option>");
		}
		result.append("</complete>");
		getPrintWriter().write(result.toString());
	}
	
	// 获取停车场,json
	@SuppressWarnings("unchecked")
	public String getFieldJson() {
		JSONArray fieldJsonArray = new JSONArray();
		List<ParkParkingLot> parkingLotList = biz.getAll();
		if(Validator.isNotNull(parkingLotList)){
			// A placeholder entry with empty id and name "------" always comes first, but only
			// when lots exist; otherwise the output is [].
			JSONObject defaultJson = new JSONObject();
			JSONObjectUtil.setToJson(defaultJson, "parkingLotId", "");
			JSONObjectUtil.setToJson(defaultJson, "parkingLotName", "------");
			fieldJsonArray.put(defaultJson);
			for (ParkParkingLot ppl : parkingLotList) {
				JSONObject fieldJson = new JSONObject();
				JSONObjectUtil.setToJson(fieldJson, "parkingLotId", ppl.getId());
				JSONObjectUtil.setToJson(fieldJson, "parkingLotName", ppl.getName());
				fieldJsonArray.put(fieldJson);
			}					
		}
		printWriter(fieldJsonArray);
		return null;
	}
	
	// 报表时，获取停车场,json
	@SuppressWarnings("unchecked")
	public String getFieldJsonForReport(){
		List<ParkParkingLot> parkParkingLotList = biz.getAll();
		JSONArray jsonArray = new JSONArray();
		if(Validator.isNotNull(parkParkingLotList)){
			JSONArray rowArray;
			for (ParkParkingLot parkParkingLot : parkParkingLotList) {
				// Same row shape as the area report lookup: [[id, name], ...].
				rowArray = new JSONArray();
				rowArray.put(parkParkingLot.getId());
				rowArray.put(parkParkingLot.getName());
				jsonArray.put(rowArray);
			}
		}
		printWriter(jsonArray);
		return null;
	}
}
