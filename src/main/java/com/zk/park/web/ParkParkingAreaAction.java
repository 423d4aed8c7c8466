/*
 * Serves parking-area pages and AJAX lookups. It loads areas through the inherited biz and writes
 * them out as JSON trees, flat JSON lists or XML option lists, and it guards edits and deletes.
 * getAreaEntCountTreeJson walks lots, their areas and each area's entrances through the entity
 * sets, while the other lookups read areas directly, some filtered by a lot id from the request.
 * Results go straight to the response, so most handlers return null instead of a view name.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkEntranceAreaBiz;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.biz.IParkParkingLotBiz;
import com.zk.park.entity.ParkEntranceArea;
import com.zk.park.entity.ParkParkingArea;
import com.zk.park.entity.ParkParkingLot;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 区域Controller
 */
@Controller
@Scope("prototype")
public class ParkParkingAreaAction extends
		CrudAction<ParkParkingArea, IParkParkingAreaBiz> {

	@Autowired
	private IParkAuthorizeBiz parkAuthorizeBiz;
	@Autowired
	private IParkEntranceAreaBiz parkEntranceAreaBiz;
	/**
	 * Supplies the lot list at the root of the tree built by getAreaEntCountTreeJson.
	 */
	@Autowired
	private IParkParkingLotBiz parkParkingLotBiz;

	// 编辑页面
	@Override
	public String getById() {
		if (Validator.isNotNull(this.id)) {
			entity = biz.get(id);
			request.setAttribute("entity", entity);
			// The area's lot is packed as id, caret, name, caret and a trailing comma for the edit
			// page, so lot 4 named North gives "4^North^,".
			ParkParkingLot parkParkingLot = entity.getParkParkingLot();
			if (Validator.isNotNull(parkParkingLot)) {
				StringBuffer parkParkingLotData = new StringBuffer();
				parkParkingLotData.append(parkParkingLot.getId() + "^"
						+ parkParkingLot.getName() + "^" + ",");
				request.setAttribute("parkParkingLotData", parkParkingLotData);
			}
		}
		request.setAttribute("editPage", true);
		return "editPage";
	}

	// 删除区域
	@Override
	@LogDB(items = { @LogDBItem(entityClass = "{entityClass}", entityFields = { "name" }) })
	public String del() {
		String msgEntrance = "";
		for (Integer id : idsArr) {
			entity = biz.get(id);
			// 区域下已有出入口时不能删除
			if (Validator.isNotNull(entity.getParkEntranceAreaSet())) {
				msgEntrance += entity.getName() + "，";
				continue;
			}
			biz.deleteById(id);
		}
		if (Validator.isNotNull(msgEntrance)) {
			// Drops the final full-width comma before the placeholder text: areas A and B give
			// "A，B" followed by the not-deletable message key.
			msgStr += msgEntrance.substring(0, msgEntrance.length() - 1)
					+ "${park_parkingArea_NotDel!}<br>";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	// 保存编辑的区域
	@Override
	@LogRequest(requestParams = { "entity.name" })
	public String edit() {
		// retStr becomes ok only after merge returns, so an exception in merge leaves no ok result
		// written.
		biz.merge(entity);
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}

	// 生成区域列表的数据
	@SuppressWarnings("unchecked")
	public String getParkingJson() {
		try {
			JSONArray parkingAreaJsonArray = new JSONArray();
			List<ParkParkingArea> parkingAreaList = biz.getAll();
			for (ParkParkingArea ppa : parkingAreaList) {
				JSONObject parkingAreaJson = new JSONObject();
				parkingAreaJson.put("parkAreaId", ppa.getId());
				parkingAreaJson.put("parkAreaName", ppa.getName());
				parkingAreaJsonArray.put(parkingAreaJson);
			}
			printWriter(parkingAreaJsonArray);
			return null;
		} catch (Exception e) {
			// Any failure, including a JSONException from put, is rethrown unchecked; printWriter
			// runs last, so nothing has been written by then.
			throw new RuntimeException(e);
		}
	}

	// 生成停车场、区域、出入口 区域数据
	public String getAreaEntCountTreeJson() throws JSONException {
		List<ParkParkingLot> parkParkingLotList = parkParkingLotBiz.getAll();
		if (Validator.isNotNull(parkParkingLotList)) {
			JSONObject jsonObj = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (ParkParkingLot ppl : parkParkingLotList) {
				// 所有停车场区域
				JSONObject parkingLotJson = new JSONObject();
				// Node ids are prefixed by level with "lots", "area" or "ents" plus the name, so a
				// lot and an area sharing a name still get different ids; a lot named P1 becomes
				// "lotsP1".
				parkingLotJson.put("id", "lots" + ppl.getName());
				parkingLotJson.put("text", ppl.getName());
				
				if (Validator.isNotNull(ppl.getParkParkingAreaSet())) {
					JSONArray parkingAreaArray = new JSONArray();
					Set<ParkParkingArea> parkParkingAreaSet = ppl
							.getParkParkingAreaSet();
					for (ParkParkingArea ppa : parkParkingAreaSet) {
						// 停车场所有的区域
						JSONObject parkingAreaJson = new JSONObject();
						parkingAreaJson.put("id", "area" + ppa.getName());
						parkingAreaJson.put("text", ppa.getName());
						parkingAreaJson.put("open", 1);
						// The area node is added to the array before its entrance children are
						// attached; the array holds the same object, so the later item put still
						// shows in the output.
						parkingAreaArray.put(parkingAreaJson);
						if (Validator.isNotNull(ppa.getParkEntranceAreaSet())) {
							JSONArray entranceArray = new JSONArray();
							Set<ParkEntranceArea> entranceAreaSet = ppa
									.getParkEntranceAreaSet();
							for (ParkEntranceArea entranceArea : entranceAreaSet) {
								// 区域所有的出入口
								JSONObject entranceJson = new JSONObject();
								entranceJson.put("id", "ents"
										+ entranceArea.getName());
								entranceJson.put("text", entranceArea.getName());
								entranceArray.put(entranceJson);
							}
							parkingAreaJson.put("item", entranceArray);
						}

					}
					parkingLotJson.put("item", parkingAreaArray);
				}
				jsonArray.put(parkingLotJson);
			}
			// The root object has id 0 and the lot nodes as item; when the lot list fails
			// Validator.isNotNull nothing is written at all.
			jsonObj.put("id", 0);
			jsonObj.put("item", jsonArray);
			printWriter(jsonObj);
		}
		return null;
	}

	// 获取区域ajax
	public void getParkingAreaZone() {
		String lotIdString = request.getParameter("lotId");
		if (Validator.isNotNull(lotIdString)) {
			// A non-numeric lotId makes parseInt throw NumberFormatException, and with no lotId
			// the response stays empty.
			List<ParkParkingArea> parkParkingAreaList = biz.findBy(
					"parkParkingLot.id",
					Integer.parseInt(lotIdString), "id", true);

			response.setContentType("text/xml;charset=utf-8");// 中文编码
			response.setHeader("Cache-Control", "no-cache");
			StringBuffer result = new StringBuffer();
			result.append("<complete>");

			for (ParkParkingArea ppa : parkParkingAreaList) {
				// Names are XML-escaped so characters such as & or < cannot break the option
				// markup.
				result.append("<option value=\"" + ppa.getId() + "\">"
						+ StringEscapeUtils.escapeXml(ppa.getName()) + "</option>");
			}
			result.append("</complete>");
			getPrintWriter().write(result.toString());
		}
	}

	// 报表的搜索框
	@SuppressWarnings("unchecked")
	public String getFieldJsonForReport() {
		String parkingLotId = request.getParameter("parkingLotId");
		JSONArray jsonArray = new JSONArray();
		if (Validator.isNotNull(parkingLotId)) {
			// Each area becomes a two-element row [id, name], e.g. [[3,"East"],[5,"West"]]; with
			// no parkingLotId an empty array is still written.
			List<ParkParkingArea> parkParkingAreaList = biz.findBy(
					"parkParkingLot.id",
					Integer.parseInt(parkingLotId));
			if (Validator.isNotNull(parkParkingAreaList)) {
				JSONArray rowArray;
				for (ParkParkingArea parkParkingArea : parkParkingAreaList) {
					rowArray = new JSONArray();
					rowArray.put(parkParkingArea.getId());
					rowArray.put(parkParkingArea.getName());
					jsonArray.put(rowArray);
				}
			}
		}
		printWriter(jsonArray);
		return null;
	}
}
