/*
 * Serves the web requests behind parking-booth (pavilion) management, on top of the generic CRUD
 * flow inherited from CrudAction. Most handlers load pavilions through the injected pavilion biz,
 * or read entrance areas and video channels through the other injected biz services. They then
 * either set request attributes for a page or write JSON, XML or a boolean straight to the
 * response. Deletion and the channel-state filters both depend on the set of channels bound to
 * each pavilion. The class is prototype-scoped, so the request-bound fields such as id, entity and
 * msgStr belong to a single request.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkDeviceBiz;
import com.zk.park.biz.IParkEntranceAreaBiz;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkVidChannelBiz;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkEntranceArea;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkVidChannel;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkGetLocalIpAddrUtil;

import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkPavilioAction extends CrudAction<ParkPavilio, IParkPavilioBiz> {

	@Autowired
	private IParkDeviceBiz parkDeviceBiz;// 岗亭设备业务

	@Autowired
	private IParkParkingAreaBiz parkParkingAreaBiz;// 停车场业务

	@Autowired
	private IParkEntranceAreaBiz parkEntranceAreaBiz;// 出入口区域业务

	@Autowired
	private IParkVidChannelBiz parkVidChannelBiz;
	
	/**
	 * 修改页前请求
	 */
	public String getById() {
		// An id means editing an existing pavilion, so its stored IP is shown. With no id the form
		// is for a new pavilion and is pre-filled with the caller's IP taken from the request.
		if (Validator.isNotNull(id)) {
			ParkPavilio parkPavilio = biz.get(id);
			request.setAttribute("tempParkPavilio", parkPavilio);
			request.setAttribute("tempLocalHost", parkPavilio.getIpAddress());
			request.setAttribute("editPage", true);
		} else {
			request.setAttribute("tempLocalHost", ParkGetLocalIpAddrUtil.getClientIpAddr(request));
		}
		return "editPage";
	}

	@LogRequest(requestParams = "entity.name")
	public String edit() {
		String applyTo = request.getParameter("applyTo");
		// The raw applyTo request parameter goes to biz.edit unchanged; how it widens the edit is
		// decided there.
		biz.edit(entity, applyTo);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 删除对象
	 */
	@LogDB(items = @LogDBItem(idsNameInReq = "ids", entityClass = "{entityClass}", entityFields = "name"))
	public String del() {
		String msgChannel = "";
		// A pavilion with any bound channel is skipped, and its name is collected for the message
		// instead of being deleted. The remaining ids are deleted one at a time, so a mixed
		// selection is deleted only in part.
		for (Integer id : idsArr) {
			entity = biz.get(id);
			// 判断删除的岗亭下是否绑定有通道
			if (Validator.isNotNull(entity.getParkChannel())) {
				msgChannel += entity.getName() + "，";
			} else {
				biz.deleteById(id);
			}
		}
		if (Validator.isNotNull(msgChannel)) {
			// Drops the trailing full-width comma, so "A，B，" becomes "A，B". The
			// park_pavilio_isChannelNotDel message placeholder is then appended.
			msgStr += msgChannel.substring(0, msgChannel.length() - 1) + "${park_pavilio_isChannelNotDel!}<br>";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 显示车场信息
	 */
	public void showParkingInfo() {
		String parkEntranceAreaId = request.getParameter("parkEntranceAreaId");

		// Nothing is written when the parameter is absent. A non-numeric value throws
		// NumberFormatException from parseInt.
		if (Validator.isNotNull(parkEntranceAreaId)) {
			ParkEntranceArea parkEntranceArea = parkEntranceAreaBiz.get(Integer.parseInt(parkEntranceAreaId));
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ParkingLotName", parkEntranceArea.getParkParkingArea().getParkParkingLot().getName());
				jsonObject.put("ParkingAreaName", parkEntranceArea.getParkParkingArea().getName());
			} catch (JSONException e) {
				logger.error("JSONException", e);
			}

			printWriter(jsonObject);
		}
	}

	public String isExist() {
		// The response carries the negation of biz.isExist for the submitted entity.
		isExist = !biz.isExist(entity);
		writerRetResult(isExist);
		return null;
	}

	/**
	 * 获取所有岗亭名称，转化成json串
	 */
	public String getAllParkPavilioNameJsonData() {

		String channelState = request.getParameter("channelState");
		try {

			List<ParkPavilio> parkPavilioList = biz.getAll("id", true);
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = null;
			boolean filter = false;
			// With a blank channelState, filter stays false and every pavilion is listed.
			// Otherwise filter is reset for each pavilion inside the matching branch below.
			for (ParkPavilio parkPavilio : parkPavilioList) {
				// 查询中央缴费岗亭时，过滤含有非中央缴费通道的岗亭
				if (!StringUtils.isBlank(channelState)
						&& channelState.equals(ParkConstUtil.CHANNEL_STATE_CENT_PAY.toString())) {

					// Central-pay query: a pavilion is excluded if any channel is not central-pay.
					// A pavilion with no channels still passes.
					filter = false;
					Set<ParkChannel> set = parkPavilio.getParkChannel();
					for (ParkChannel parkChannel : set) {
						if (!parkChannel.getState().toString().equals(ParkConstUtil.CHANNEL_STATE_CENT_PAY.toString())) {
							filter = true;
							break;
						}
					}

				}

				// 查询其他岗亭时，过滤含有中央缴费通道的岗亭
				if (!StringUtils.isBlank(channelState)
						&& !channelState.equals(ParkConstUtil.CHANNEL_STATE_CENT_PAY.toString())) {

					// Any other state: a pavilion is excluded if any of its channels is
					// central-pay.
					filter = false;
					Set<ParkChannel> set = parkPavilio.getParkChannel();
					for (ParkChannel parkChannel : set) {
						if (parkChannel.getState().toString().equals(ParkConstUtil.CHANNEL_STATE_CENT_PAY.toString())) {
							filter = true;
							break;
						}
					}

				}

				if (filter) {
					continue;
				}

				jsonObject = new JSONObject();
				jsonObject.put("parkPavilioId", parkPavilio.getId());
				jsonObject.put("parkPavilioName", parkPavilio.getName());
				jsonArray.put(jsonObject);
			}

			printWriter(jsonArray);
		} catch (JSONException e) {
			logger.error("JSONException", e);
		}

		return null;
	}

	public String getPavilioState() {
		String parkPavilioId = request.getParameter("parkPavilioId");
		Integer id;
		JSONObject jsonObject = new JSONObject();
		try {
			if (StringUtils.isBlank(parkPavilioId)) {
				jsonObject.put("pavilioState", "blank");
				printWriter(jsonObject);
				return null;
			}

			id = Integer.parseInt(parkPavilioId);
			ParkPavilio parkPavilio = biz.get(id);

			// 只根据第一个通道判断岗亭状态
			Set<ParkChannel> set = parkPavilio.getParkChannel();
			// Only the first channel the set yields is examined. It returns "normal" or "center"
			// at once, so with mixed channels the result depends on iteration order.
			for (ParkChannel parkChannel : set) {
				if (!parkChannel.getState().toString().equals(ParkConstUtil.CHANNEL_STATE_CENT_PAY.toString())) {

					jsonObject.put("pavilioState", "normal");
					printWriter(jsonObject);
					return null;

				} else {

					jsonObject.put("pavilioState", "center");
					printWriter(jsonObject);
					return null;

				}
			}

			// Reached only when the pavilion has no channels.
			jsonObject.put("pavilioState", "blank");
			printWriter(jsonObject);

		} catch (JSONException e) {
			logger.error("JSONException", e);
		}

		return null;
	}

	public void isOnechannelFlag() {
		Integer id = Integer.parseInt(request.getParameter("id"));
		List<ParkPavilio> parkPavilioList = biz.getByIdAndWidechannel(id, ParkConstUtil.WIDECHANNELFLAG_FALSE);
		// Writes true when biz.getByIdAndWidechannel with WIDECHANNELFLAG_FALSE returns a
		// non-empty list. Otherwise nothing is written.
		if (Validator.isNotNull(parkPavilioList)) {
			printWriter(true);
		}
	}

	public void avoptionUse() {
		String avoption = request.getParameter("AvoptionValue");
		Integer parkPavilioId = Integer.parseInt(request.getParameter("parkPavilioId"));
		boolean isUsed = false;
		// In accReader running mode the option's use is checked against video channels, otherwise
		// against other pavilions. A non-empty result in either case means the option is already
		// used.
		if ("accReader".equals(PropertiesUtil.getValue("park.runningMode"))) {
			List<ParkVidChannel> parkVidChannels = parkVidChannelBiz.getVidChannelByUsed(parkPavilioId, avoption);
			if (Validator.isNotNull(parkVidChannels)) {
				isUsed = true;
			}
		} else {
			List<ParkPavilio> parkPavilios = biz.getPavilioByIdAndAvoption(parkPavilioId, avoption);
			if (Validator.isNotNull(parkPavilios)) {
				isUsed = true;
			}
		}
		printWriter(isUsed);
	}

	public void getRvoptionUse() {
		// Always answers 1, whatever the request.
		printWriter(1);
	}

	// 默认字段树
	public String getFieldTreeJson() {
		List<ParkPavilio> parkPavilioList = biz.getAll("id", true);
		// With no pavilions the response stays empty. Otherwise it writes a tree root with id 0
		// whose items are the pavilions, each marked open.
		if (Validator.isNotNull(parkPavilioList)) {
			JSONObject fieldsJson = new JSONObject();
			try {
				JSONArray fieldJsonArray = new JSONArray();
				JSONObject fieldJson;
				for (ParkPavilio pp : parkPavilioList) {
					fieldJson = new JSONObject();
					fieldJson.put("id", pp.getId());
					fieldJson.put("text", pp.getName());
					fieldJson.put("open", 1);
					fieldJsonArray.put(fieldJson);
				}
				fieldsJson.put("id", 0);
				fieldsJson.put("item", fieldJsonArray);
			} catch (JSONException e) {
				logger.error("JSONException", e);
			}

			printWriter(fieldsJson);
		}
		return null;
	}

	// 根据区域id获得对应的岗亭
	public void getParkPavilioZone() {
		String areaIdString = request.getParameter("areaId");
		if (Validator.isNotNull(areaIdString)) {
			List<ParkPavilio> parkPavilioList = biz.findBy("parkEntranceArea.parkParkingArea.id",
					Integer.parseInt(areaIdString), "id", true);
			// 设置响应类型为XML
			response.setContentType("text/xml;charset=utf-8");
			response.setContentType("text/xml;charset=utf-8");
			// 设置页面不缓存
			response.setHeader("Cache-Control", "no-cache");
			// Builds the XML by hand. Pavilion names are XML-escaped and numeric ids are written
			// raw.
			StringBuffer result = new StringBuffer();
			result.append("<complete>");
			for (ParkPavilio pp : parkPavilioList) {
				result.append("<option value=\"" + pp.getId() + "\">" + StringEscapeUtils.escapeXml(pp.getName()) + "</option>");
			}
			result.append("</complete>");
			getPrintWriter().write(result.toString());
		}
	}

}
