/*
 * Builds a tree-shaped JSON listing of every shop and counts shops with a configured HQL query.
 * Each shop becomes one leaf under a single root node.
 */
package com.zk.park.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkShopBiz;
import com.zk.park.dao.IParkShopDao;
import com.zk.park.entity.ParkShop;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.stereotype.Service;

/**
 * 商铺信息实现类
 */
@Service
public class ParkShopBiz extends BaseBiz<ParkShop, IParkShopDao> implements IParkShopBiz {

	@Override
	public JSONObject getFieldTreeJson() throws JSONException {
		// If the shop list is null, the result is an empty JSON object with no root id or item
		// array.
		JSONObject fieldsJson = new JSONObject();
		List<ParkShop> parkShopList = getAll();
		if(Validator.isNotNull(parkShopList)) {
			JSONArray fieldJsonArray = new JSONArray();
			for(ParkShop ps:parkShopList) {
				JSONObject fieldJson = new JSONObject();
				fieldJson.put("id", ps.getId());
				fieldJson.put("text", ps.getName());
				// Each shop node is marked open with the flag 1.
				fieldJson.put("open", 1);
				fieldJsonArray.put(fieldJson);
			}
			
			// The root node has id 0 and holds the shop nodes in its item array.
			fieldsJson.put("id", 0);
			fieldsJson.put("item", fieldJsonArray);
		}
		
		return fieldsJson;
	}

	@Override
	public Integer getCount() {
		// The query text is loaded by key from SQLUtil and not written here.
		return dao.countByHql(SQLUtil.getHQL("park.parkShopBiz.getCount"));
	}
}
