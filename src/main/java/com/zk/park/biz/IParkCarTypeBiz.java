package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkCarType;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * Car type service. getCarTypeIdByCode takes a type name despite its own name and returns a
 * primitive int.
 */
public interface IParkCarTypeBiz extends IBaseBiz<ParkCarType> {
    /**
     * 获取所有可授权车型
     *
     * @return
     */
    List<ParkCarType> getCarTypeAuthorizeSearch();

    /**
     * 根据车型名称获取车型Id
     *
     * @param typeName
     * @return
     */
    int getCarTypeIdByCode(String typeName);

    /**
     * 获取所有车型
     *
     * @return
     */
    JSONArray getFieldJson();

    /**
     * Temporary car types are looked up per system user, and the user id is passed as a string.
     */
    List<ParkCarType> getTempCarType(String sysuserId);

    JSONObject getTempCarJson(String sysuserId);
}
