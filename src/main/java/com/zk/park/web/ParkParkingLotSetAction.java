/*
 * Reads and writes the park's base settings, which live in application properties reached through
 * PropertiesUtil. getParam copies each park.* property into a request attribute for the getParam
 * view, and edit writes the submitted form values back. edit also normalises some values and
 * notifies the websocket side when the photo path changes in camera mode. getDiskInfo reports disk
 * space as JSON for a disk named in the request.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogProp;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.BaseAction;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkCommonUtil;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 停车场基础参数设置
 * 
 */
@Controller
@Scope("prototype")
public class ParkParkingLotSetAction extends BaseAction {

	/**
	 * Looked up from the application context when the action is constructed, not injected; edit
	 * uses its parkWebSocketFun to push a changed photo path.
	 */
	private ControllerHolderInit controllerHolderInit = ApplicationContextUtil
			.getBean(ControllerHolderInit.class);

	// 获取基础参数
	public String getParam() {
		Properties appConfig = PropertiesUtil.getProperties();
		request.setAttribute("companyName",
				appConfig.getProperty("park.companyName"));// 公司名称
		request.setAttribute("fixedCarWarningDay",
				appConfig.getProperty("park.fixedCarWarningDay"));// 固定车到期预警天数
		request.setAttribute("entryPrecision",
				appConfig.getProperty("park.entryPrecision"));// 进场识别精确率(进场车牌）
		request.setAttribute("defaultPlate",
				appConfig.getProperty("park.defaultPlate"));// 默认车牌
		request.setAttribute("photoSavePath",
				appConfig.getProperty("park.photoSavePath"));// 照片保存路径
		request.setAttribute("parkCarTypeIds",
				appConfig.getProperty("park.parkCarTypeIds"));// 车场中允许使用的车辆类型
		request.setAttribute("consumptionDiscount",
				appConfig.getProperty("park.consumptionDiscount"));// 消费金额抵扣停车费
		request.setAttribute("fixedCarGoMore",
				appConfig.getProperty("park.fixedCarGoMore"));// 允许没有过出入口的卡通行
		request.setAttribute("temporaryCarGoMore",
				appConfig.getProperty("park.temporaryCarGoMore"));// 允许没有交费的车辆通行
		request.setAttribute("printReceipts",
				appConfig.getProperty("park.printReceipts"));// 出场打印小票
		request.setAttribute("fixedIntoTemporary",
				appConfig.getProperty("park.fixedIntoTemporary"));// 停满不能进场时自动变成临时车
		request.setAttribute("fixedFeeScale",
				appConfig.getProperty("park.fixedFeeScale"));// 固定车时长收费模式
		request.setAttribute("fixedStatistical",
				appConfig.getProperty("park.fixedStatistical"));// 固定车临时消费统计
		request.setAttribute("shift", appConfig.getProperty("park.shift"));// 交接班登录/注销
		request.setAttribute("photoSaveDays",
				appConfig.getProperty("park.photoSaveDays"));// 停车照片保存天数
		// The attribute is named runMode but reads the park.runningMode key, the same key edit
		// consults to decide camera and reader behaviour.
		request.setAttribute("runMode",
				appConfig.getProperty("park.runningMode"));// 运行模式
		request.setAttribute("pass", appConfig.getProperty("park.pass"));// 通过(获取闸门通过状态)
		request.setAttribute("openInterval",
				appConfig.getProperty("park.openInterval"));// 开闸间隔(0无间隔
															// 1单向间隔
															// 2双向间隔)
		request.setAttribute("manualProcess",
				appConfig.getProperty("park.manualProcess"));// 人工处理(false不需要
																// true需要)
		request.setAttribute("chargeOpen",
				appConfig.getProperty("park.chargeOpen"));// 计费超时开闸时间设置
		return "getParam";
	}

	// 保存基础参数
	@LogProp
	public String edit() {
		PropertiesUtil.setProperty("park.companyName",
				request.getParameter("companyName"));// 公司名称
		PropertiesUtil.setProperty("park.fixedCarWarningDay",
				request.getParameter("fixedCarWarningDay"));// 固定车到期预警天数
		PropertiesUtil.setProperty("park.entryPrecision",
				request.getParameter("entryPrecision"));// 进场识别精确率(进场车牌）
		String defaultPlate = request.getParameter("defaultPlate");// 默认车牌
		// A default plate that fails Validator.isNotNull leaves the stored value unchanged instead
		// of overwriting it.
		if (Validator.isNotNull(defaultPlate)) {
			PropertiesUtil.setProperty("park.defaultPlate",
					request.getParameter("defaultPlate"));
		}
		String photoSavePath = request.getParameter("photoSavePath");// 照片保存路径
		// A trailing backslash is appended if missing, so "D:\photos" is stored as "D:\photos\"
		// and a path already ending in one is kept as is.
		if (!photoSavePath.substring(photoSavePath.length() - 1).equals("\\")) {
			photoSavePath += "\\";
		}
		// 保存路径改变且为车牌识别模式时，通知webSocket
		Properties appConfig = PropertiesUtil.getProperties();
		// The old path is read before the new one is stored; reading it afterwards would make the
		// two compare equal, and the websocket would never be told.
		String oldPhotoSavePath = appConfig.getProperty("park.photoSavePath");// 原照片保存路径
		PropertiesUtil.setProperty("park.photoSavePath", photoSavePath);
		if (!oldPhotoSavePath.equals(photoSavePath)) {
			// Only the lprCamera running mode is notified, and only with the name of the changed
			// parameter.
			if ("lprCamera".equals(PropertiesUtil.getValue("park.runningMode"))) {
				controllerHolderInit.parkWebSocketFun.setParameter("photoSavePath");
			}
		}

		PropertiesUtil.setProperty("park.parkCarTypeIds",
				request.getParameter("parkCarTypeIds"));// 车场中允许使用的车辆类型
		// defaultIfEmpty turns a missing or empty parameter into "false", so a flag left out of
		// the request is saved as false rather than blank.
		PropertiesUtil.setProperty("park.consumptionDiscount", StringUtils
				.defaultIfEmpty(request.getParameter("consumptionDiscount"),
						"false"));// 消费金额抵扣停车费
		PropertiesUtil.setProperty("park.fixedCarGoMore", StringUtils
				.defaultIfEmpty(request.getParameter("fixedCarGoMore"), "false"));// 允许没有过出入口的卡通行
		PropertiesUtil.setProperty("park.temporaryCarGoMore",
				StringUtils.defaultIfEmpty(
						request.getParameter("temporaryCarGoMore"), "false"));// 允许没有交费的车辆通行
		PropertiesUtil.setProperty("park.printReceipts", StringUtils
				.defaultIfEmpty(request.getParameter("printReceipts"), "false"));// 出场打印小票
		PropertiesUtil.setProperty("park.fixedIntoTemporary", StringUtils
				.defaultIfEmpty(request.getParameter("fixedIntoTemporary"),
						"false"));// 停满不能进场时自动变成临时车
		PropertiesUtil.setProperty("park.fixedFeeScale",
				StringUtils.defaultIfEmpty(
						request.getParameter("fixedFeeScale"), "false"));// 固定车时长收费模式
		PropertiesUtil
				.setProperty(
						"park.fixedStatistical",
						StringUtils.defaultIfEmpty(
								request.getParameter("fixedStatistical"),
								"false"));// 固定车临时消费统计
		PropertiesUtil.setProperty("park.shift", StringUtils.defaultIfEmpty(
				request.getParameter("shift"), "false"));// 交接班登录/注销
		// These three are stored as sent, with no default, so a missing parameter goes straight to
		// setProperty.
		PropertiesUtil.setProperty("park.photoSaveDays",
				request.getParameter("photoSaveDays"));// 照片保存天数
		PropertiesUtil.setProperty("park.manualProcess",
				request.getParameter("manualProcess"));// 人工处理
		PropertiesUtil.setProperty("park.chargeOpen",
				request.getParameter("chargeOpen"));// 超时开闸时间
		// pass and openInterval are saved only in accReader mode; in other modes the submitted
		// values are ignored and the old ones kept.
		if ("accReader".equals(PropertiesUtil.getValue("park.runningMode"))) {
			PropertiesUtil.setProperty("park.pass",
					request.getParameter("pass"));// 通过
			PropertiesUtil.setProperty("park.openInterval",
					request.getParameter("openInterval"));// 开闸间隔
		}

		retStr = "ok";
		writerRetResult(retStr, msgStr);
		return null;
	}

	// 获取磁盘的剩余空间
	public String getDiskInfo() throws JSONException {
		String disk = request.getParameter("disk");
		// The disk parameter is handed to ParkCommonUtil unchanged, and the JSON it builds is
		// written as the response.
		JSONObject jsonObj = ParkCommonUtil.getDiskInfo(disk);
		printWriter(jsonObj);
		return null;
	}
}
