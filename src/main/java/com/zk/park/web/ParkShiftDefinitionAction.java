/*
 * Saves, loads, deletes and lists shift definitions for a toll booth (pavilion), and reports the
 * current shift of the booth that sends a request. Saving parses HH:mm:ss start and end times from
 * the request and refuses a shift that clashes with another shift of the same booth. A new
 * cross-day shift, one that runs past midnight, is refused when the booth already has one. Replies
 * go out through the inherited writerRetResult or printWriter, so most handlers return null
 * instead of a view name.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkPavilioBiz;
import com.zk.park.biz.IParkShiftDefinitionBiz;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkShiftDefinition;
import com.zk.park.util.ParkConstUtil;
import com.zk.park.util.ParkGetLocalIpAddrUtil;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * @ClassName: ParkShiftDefinitionAction
 * @Description: 班次定义
 * 
 */
@Controller
@Scope("prototype")
public class ParkShiftDefinitionAction extends
		CrudAction<ParkShiftDefinition, IParkShiftDefinitionBiz> {
	/**
	 * 收费亭
	 */
	@Autowired
	private IParkPavilioBiz parkPavilioBiz;
	/**
	 * A non-empty list from biz.isExistTime, or a non-empty isExist, counts as a clash and gets a
	 * 400 reply with the time-exists message. Otherwise the parsed times are copied onto the
	 * entity and it is merged.
	 */
	@Override
	@LogRequest(requestParams = "entity.name")
	public String edit() {
		// 返回结果
		String isExist = "";
		List<ParkShiftDefinition> parkShiftDefinitionList = null;
		// Hql语句
		String hqlString = "";
		Integer id = entity.getId();
		if (Validator.isNotNull(id)) {
			// When an existing shift is edited, this fragment keeps that shift out of the overlap
			// search. Below, a non-empty value also marks that an existing shift is being edited.
			hqlString = "and psd.id <>" + id;
		}
		String startTimeStr = request.getParameter("startTime");
		String endTimeStr = request.getParameter("endTime");
		// Only the time of day is parsed, so all values share one base date and Time comparisons
		// order them by clock time.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		java.sql.Time startTime = null;
		java.sql.Time endTime = null;
		try {
			// If either time fails to parse, the shift is refused.
			startTime = new java.sql.Time(sdf.parse(startTimeStr).getTime());
			endTime = new java.sql.Time(sdf.parse(endTimeStr).getTime());
		} catch (ParseException e) {
			logger.error(e);
			this.writerRetResult("400", "${park_shiftDefinition_timeError!}");
			return null;
		}
		Integer pavilioId = entity.getParkPavilio()
				.getId();
		// 判断是否存在跨天的班次
		ParkShiftDefinition parkShiftDefinition = biz
				.findUniqueByProperties(new String[] { "crossDay",
						"parkPavilio.id" }, new Object[] {
						ParkConstUtil.SHIFT_CROSSDAY_YES, pavilioId });
		// 跨天班次：1、无跨天班次情况，直接设置班次，
		// 2、跨天班次，跨天班次，直接判断，跨天班次当天的空余时间，设置班次
		// 3、普通班次，判断时间是否在跨天班次之内，如果已经存在，返回前台，提示保存失败
		if (entity.getCrossDay().shortValue() == ParkConstUtil.SHIFT_CROSSDAY_YES) {
			// A cross-day shift is checked as two pieces. For 22:00:00–06:00:00 the first search
			// covers 22:00:00–23:59:59, and only if that finds nothing does the second cover
			// 00:00:00–06:00:00. A new shift on a booth that already has a cross-day shift goes to
			// the else branch and is refused.
			if (Validator.isNull(parkShiftDefinition)
					|| Validator.isNotNull(hqlString)) {
				Time endTimeTemp = null;
				Time startTimeTemp = null;
				try {
					endTimeTemp = new java.sql.Time(sdf.parse("23:59:59")
							.getTime());
					startTimeTemp = new java.sql.Time(sdf.parse("00:00:00")
							.getTime());
				} catch (ParseException e) {
					logger.error(e);
				}
				parkShiftDefinitionList = biz.isExistTime(startTime,
						endTimeTemp, hqlString, pavilioId);
				if (Validator.isNull(parkShiftDefinitionList)) {
					parkShiftDefinitionList = biz.isExistTime(startTimeTemp,
							endTime, hqlString, pavilioId);
				}
			} else {
				isExist = "true";
			}
		} else {
			// A normal shift must fit in the daytime gap left by the booth's cross-day shift. With
			// 22:00:00–06:00:00, the shift 08:00:00–18:00:00 passes because 08:00 is after 06:00
			// and 18:00 is not after 22:00, and then goes on to the general overlap search. The
			// shift 05:00:00–09:00:00 fails and is refused. The gap test is skipped when the
			// cross-day shift is the record being edited.
			if (Validator.isNotNull(parkShiftDefinition)) {
				Time startTimeDB = parkShiftDefinition.getStartTime();
				Time endTimeDB = parkShiftDefinition.getEndTime();
				if (startTime.compareTo(endTimeDB) == 1
						&& endTime.compareTo(startTimeDB) != 1
						|| parkShiftDefinition.getId().equals(id)) {
					parkShiftDefinitionList = biz.isExistTime(startTime,
							endTime, hqlString, pavilioId);
				} else {
					isExist = "true";
				}
			} else {
				parkShiftDefinitionList = biz.isExistTime(startTime, endTime,
						hqlString, pavilioId);
			}

		}
		// 如果存在不能保存，进行提示
		if (Validator.isNotNull(parkShiftDefinitionList)
				|| Validator.isNotNull(isExist)) {
			// On success retStr and msgStr keep the values they already hold.
			this.retStr = "400";
			this.msgStr = "${park_shiftDefinition_isExistTime!}";
		} else {
			entity.setStartTime(startTime);
			entity.setEndTime(endTime);
			biz.merge(entity);
		}
		this.writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 
	 * @Title: del
	 * @Description:删除班次定义
	 * @return
	 * @see com.zk.common.web.CrudAction#del()
	 */
	@Override
	@LogDB(items = { @LogDBItem(entityClass = "{entityClass}", entityFields = "name") })
	public String del() {
		biz.deleteByIds(idsArr);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 
	 * @Title: getById
	 * @Description:根据Id获取实体对象
	 * @return
	 * @see com.zk.common.web.BaseAction#getById()
	 */
	@Override
	public String getById() {
		// The booth goes to the edit page as "id^name^,", so booth 3 named Gate A gives "3^Gate
		// A^,".
		if (Validator.isNotNull(id)) {
			entity = biz.get(id);
			request.setAttribute("ParkShiftDefinition", entity);
			request.setAttribute("editPage", true);
			ParkPavilio parkPavilio = entity
					.getParkPavilio();
			if (Validator.isNotNull(parkPavilio)) {
				StringBuffer parkPavilioData = new StringBuffer();
				parkPavilioData.append(parkPavilio.getId() + "^"
						+ parkPavilio.getName() + "^" + ",");
				request.setAttribute("parkPavilioData", parkPavilioData);
			}
		}
		return "editPage";
	}

	/**
	 * 
	 * @Title: getNowShift
	 * @Description:获取当前点班次
	 * @return
	 */
	public String getNowShift() {
		// 收费亭IP
		String clientIP = ParkGetLocalIpAddrUtil.getClientIpAddr(request);
		// 根据收费亭IP获取收费亭
		ParkPavilio parkPavilio = parkPavilioBiz.findUniqueByProperty(
				"ipAddress", clientIP);
		// A booth whose IP address is not registered gets a placeholder name and shiftId 0 instead
		// of a shift lookup.
		JSONObject shiftInfoJson = new JSONObject();
		if (Validator.isNotNull(parkPavilio)) {
			shiftInfoJson = biz.getShiftByNowTime(parkPavilio.getId());
		} else {
			try {
				shiftInfoJson.put("shiftName",
						"${park_shift_notSettingName!}");
				shiftInfoJson.put("shiftId", 0);
			} catch (JSONException e) {
				logger.error("JSONException", e);
			}
		}
		printWriter(shiftInfoJson);
		return null;
	}

	/**
	 * 
	 * @Title: getFieldTreeJson
	 * @Description:获取字典树
	 * @return
	 * @see com.zk.common.web.CrudAction#getFieldTreeJson()
	 */
	@Override
	public String getFieldTreeJson() {
		// Builds a root with id 0 whose item array holds one open node per shift, ordered by id.
		// When there are no shifts, nothing is written.
		List<ParkShiftDefinition> shiftDefinitionList = biz.getAll(
				"id", true);
		if (Validator.isNotNull(shiftDefinitionList)) {
			JSONObject fieldsJson = new JSONObject();
			try {
				JSONArray fieldJsonArray = new JSONArray();
				for (ParkShiftDefinition psd : shiftDefinitionList) {
					JSONObject fieldJson = new JSONObject();
					fieldJson.put("id", psd.getId());
					fieldJson.put("text", psd.getName());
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
	
	/**
	 * 
	 * @Title: isNotExist 
	 * @Description:班次名称是否存在
	 */
	public void isNotExist(){
		// Replies true when the name is still free for the booth, and false when a shift of that
		// booth already uses it. A missing pavilioId or name also gives true. pavilioId must be
		// numeric, since Integer.valueOf throws otherwise.
		boolean isExist = true;
		String pavilioId = request.getParameter("pavilioId");
		String shiftDefinitionName = request.getParameter("shiftDefinitionName");
		if(Validator.isNotNull(pavilioId) && Validator.isNotNull(shiftDefinitionName)){
			List<ParkShiftDefinition> parkShiftDefinitionList = biz.findBy(new String[]{"name", "parkPavilio.id"},
							new Object[]{shiftDefinitionName, Integer.valueOf(pavilioId)});
			if(Validator.isNotNull(parkShiftDefinitionList)){
				isExist = false;
			}
		}
		this.writerRetResult(isExist);
	}
}
