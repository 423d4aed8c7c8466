package com.zk.park.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.park.entity.ParkCarType;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

/**
 * Car type service. getCarTypeIdByCode takes a type code and returns a primitive int (0 when no
 * type has that code).
 */
public interface IParkCarTypeBiz extends IBaseBiz<ParkCarType> {
    /**
     * 获取所有可授权车型
     *
     * @return
     */
    List<ParkCarType> getCarTypeAuthorizeSearch();

    /**
     * 根据车型代码获取车型Id
     *
     * @param carTypeCode
     * @return
     */
    int getCarTypeIdByCode(String carTypeCode);

    /**
     * 获取所有车型
     *
     * @return
     */
    JSONArray getFieldJson();

    /**
     * Temporary car types are looked up for the lot of the pavilion with this client IP.
     */
    List<ParkCarType> getTempCarType(String clientIp);

    JSONObject getTempCarJson(String clientIp);
}
