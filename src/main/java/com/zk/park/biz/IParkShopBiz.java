/*
 * Shop service that adds a count and a tree-shaped JSON view of fields; building that view can
 * throw the Jettison JSONException.
 */
package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkShop;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public interface IParkShopBiz extends IBaseBiz<ParkShop> {

    JSONObject getFieldTreeJson() throws JSONException;

    Integer getCount();
}
