/*
 * Adds one lookup to parking meters: given a meter id in the request, it writes that meter's
 * current entry-record id as {"recordinId": ...}.
 */
package com.zk.park.web;

import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkParkingMeterBiz;
import com.zk.park.entity.ParkParkingMeter;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 外接停车计费表
 */
@Controller
@Scope("prototype")
public class ParkParkingMeterAction extends CrudAction<ParkParkingMeter, IParkParkingMeterBiz> {

	// 计费表的参数，从计费表id获取计费表当前的进场记录id
	public String getRecordinByMeterId(){
		String parkingMeterId = request.getParameter("parkParkingMeterId");
		ParkParkingMeter parkParkingMeter = biz.get(Integer.parseInt(parkingMeterId));
		Integer recordinId = parkParkingMeter.getRecordinId();
		JSONObject retJson = new JSONObject();
		try {
			retJson.put("recordinId", recordinId);
		} catch (JSONException e) {
			// A JSONException is rethrown unchecked, so no response is written in that case.
			throw new RuntimeException(e);
		}
		printWriter(retJson);
		return null;
	}
}
