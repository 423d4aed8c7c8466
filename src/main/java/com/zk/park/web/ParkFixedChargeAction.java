/*
 * Manages fixed-charge rules. It merges edits, bulk-deletes by ids, loads one rule into the edit
 * page with its car type encoded for a picker, and sends all rules either as a tree JSON or as an
 * XML option list that can be filtered by car type. Data goes from biz lookups into request
 * attributes, into JSON through printWriter, or into XML written directly to the response.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkFixedChargeBiz;
import com.zk.park.biz.IParkParkingLotBiz;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkFixedCharge;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkFixedChargeAction extends CrudAction<ParkFixedCharge, IParkFixedChargeBiz> {
	@Autowired
	private IParkParkingLotBiz parkParkingLotBiz;
	
	@LogRequest(requestParams = "entity.name")
	public String edit() {
		// One merge serves both create and update, and success is reported as "ok".
		biz.merge(entity);
		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}
	
	@LogDB(items = @LogDBItem(entityClass="{entityClass}", entityFields = "name"))
	public String del() {
		// Removes every id in idsArr in one call, with no check for records that refer to them.
		biz.deleteByIds(idsArr);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/** 修改时页面初始化*/
	public String getById() {
		// With no id the edit page opens empty. With an id the rule and its car type are put on
		// the request.
		if (Validator.isNotNull(id)) {
			entity = biz.get(id);
			request.setAttribute("ParkFixedCharge",entity);
			request.setAttribute("editPage", true);
			//获取需要显示在编辑页面车辆类型名称
			ParkCarType parkCarType=entity.getParkCarType();
			if(Validator.isNotNull(parkCarType)){
				StringBuffer parkCarTypeData=new StringBuffer();
				// Encodes the car type as "id^name^,". For example, id 3 named Truck gives
				// "3^Truck^,".
				parkCarTypeData.append(parkCarType.getId()).append("^").append(parkCarType.getName()).append("^").append(",");
				request.setAttribute("parkCarTypeData",parkCarTypeData);
			}
		}
		return "editPage";
	}
	
	/**
	 * Builds {"id":0,"item":[{"id","text","open":1},...]}, with one item for each rule under a
	 * root whose id is 0. Nothing is written when there are no rules.
	 */
	public String getFixedChargeTreeJson(){
		List<ParkFixedCharge> parkFixedChargeList = new ArrayList<ParkFixedCharge>();
		parkFixedChargeList = biz.getAll();
		
		if(Validator.isNotNull(parkFixedChargeList)){
			JSONObject fieldsJson = new JSONObject();
	        try {
	        	JSONArray fieldJsonArray = new JSONArray();
	        	for(ParkFixedCharge pfc:parkFixedChargeList){
	        		JSONObject fieldJson = new JSONObject();
		            fieldJson.put("id", pfc.getId());
		            fieldJson.put("text", pfc.getName());
		            fieldJson.put("open", 1);
		            fieldJsonArray.put(fieldJson);
	        	}
	            fieldsJson.put("id", 0);
	            fieldsJson.put("item", fieldJsonArray);
	        }catch (JSONException e){ 
	            // A JSON error is only logged, and the object built so far is still printed.
	            logger.error("JSONException", e);
	        }
	        printWriter(fieldsJson);
		}
		return null;
	}
	
	/**
	 * Writes rules as XML option elements inside a complete element.
	 */
	public void getFixedVehicle(){
		List<ParkFixedCharge> parkFixedChargeList = new ArrayList<ParkFixedCharge>();
		String carTypeId = request.getParameter("carTypeId");
		String isEditPage = request.getParameter("isEditPage");
		// A carTypeId that is not numeric makes parseInt throw.
		if (Validator.isNotNull(carTypeId)) {	
			parkFixedChargeList = biz.findBy("parkCarType.id", Integer.parseInt(carTypeId));	
		}
		// This check comes after the car-type filter, so an isEditPage parameter replaces the
		// filtered list with all rules. With neither parameter the list stays empty and nothing is
		// written.
		if(Validator.isNotNull(isEditPage)){
			parkFixedChargeList = biz.getAll();
		}
		if (Validator.isNotNull(parkFixedChargeList)) {
			// The XML content type and the no-cache header are set only when there are options to
			// send.
			response.setContentType("text/xml;charset=utf-8");
			response.setHeader("Cache-Control", "no-cache");
			StringBuffer result = new StringBuffer();
			result.append("<complete>");
			for (ParkFixedCharge pfc : parkFixedChargeList) {
				// The option value is "billingMethod,hourLong,amount,id", with a trailing ".0"
				// removed from the amount, so 12.0 becomes "12" while 12.5 stays. The whole value
				// and the name are escaped separately for use in an attribute and in text.
				result.append("<option value=\"" + escapeXml(pfc.getBillingMethod() +","+pfc.getHourLong() + ","
						+ pfc.getAmount().toString().replaceAll("\\.0$", "")+","+ pfc.getId())+"\">" + escapeXml(pfc.getName())+ "</option>");
			}
			result.append("</complete>");
			this.getPrintWriter().write(result.toString());
		}
	}

	/**
	 * Replaces &, <, >, " and ' with entities, so A&"B" becomes A&amp;&quot;B&quot;.
	 * String.valueOf turns null into "null".
	 */
	private static String escapeXml(Object value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
