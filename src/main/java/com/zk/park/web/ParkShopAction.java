/*
 * Loads, saves, deletes and lists shops, each linked to a set of discount strategies. The edit
 * page receives the shop's strategies as a caret-separated string. Saving rebuilds the strategy
 * set from the ids the page posts back and then merges the shop.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkDiscountStrategyBiz;
import com.zk.park.biz.IParkShopBiz;
import com.zk.park.entity.ParkDiscountStrategy;
import com.zk.park.entity.ParkShop;

import java.util.HashSet;
import java.util.Set;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 
 * @ClassName: ParkShopAction
 * @Description: 商家
 * 
 */
@Controller
@Scope("prototype")
public class ParkShopAction extends CrudAction<ParkShop, IParkShopBiz> {
	/**
	 * 优惠策略
	 */
	@Autowired
	private IParkDiscountStrategyBiz parkDiscountStrategyBiz;

	@Override
	public String getById() {
		if (Validator.isNotNull(id)) {
			entity = biz.get(id);
			request.setAttribute("entity", entity);
			// Each strategy adds "id^name^,", so strategies 1 and 4 give "1^Free hour^,4^Half
			// price^,". With no strategies the attribute is an empty string.
			Set<ParkDiscountStrategy> parkDiscountStrategySet = entity
					.getParkDiscountStrategySet();
			StringBuffer parkStrategyData = new StringBuffer();
			if (Validator.isNotNull(parkDiscountStrategySet)) {
				for (ParkDiscountStrategy pds : parkDiscountStrategySet) {
					parkStrategyData.append(pds.getId() + "^"
							+ pds.getName() + "^" + ",");
				}
			}
			request.setAttribute(
					"parkStrategyData",
					"".equals(parkStrategyData.toString()) ? "" : parkStrategyData);
		} else
			request.setAttribute("entity", null);
		request.setAttribute("editPage", true);
		return "editPage";
	}

	@Override
	@LogRequest(requestParams = "entity.name")
	public String edit() {
		Set<ParkDiscountStrategy> parkDiscountStrategySet = new HashSet<ParkDiscountStrategy>();
		// StrategyIds must be a comma-separated list of at least one numeric id. Each id is
		// loaded, and the shop's strategy set is replaced by exactly these, which drops any
		// strategy not listed.
		String[] ids = request.getParameter("StrategyIds").split(",");
		ParkDiscountStrategy parkDiscountStrategy = null;
		for (int i = 0; i < ids.length; i++) {
			parkDiscountStrategy = parkDiscountStrategyBiz.get(Integer
					.parseInt(ids[i]));
			parkDiscountStrategySet.add(parkDiscountStrategy);
		}
		entity.setParkDiscountStrategySet(parkDiscountStrategySet);
		biz.merge(entity);
		writerRetResult(retStr, msgStr);
		return null;
	}

	/**
	 * 
	 * @Title: del
	 * @Description: 删除商家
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
	 * @Title: getFieldTreeJson
	 * @Description: 获取商家字典树
	 * @return
	 * @see com.zk.common.web.CrudAction#getFieldTreeJson()
	 */
	@Override
	public String getFieldTreeJson() {
		// The biz layer builds the tree JSON; if that throws, an empty object is written.
		JSONObject fieldsJson = new JSONObject();
		try {
			fieldsJson = biz.getFieldTreeJson();
		} catch (JSONException e) {
			logger.error("JSONException", e);
		}
		this.printWriter(fieldsJson);
		return null;
	}

}
