/*
 * Serves car type (ParkCarType) screens. edit saves a type but refuses to disable it while charge
 * sets or authorizations still refer to the stored record. getFieldTreeJson and
 * getFieldTreeJsonCode write a tree object {id:0, item:[...]} whose items use the type id or the
 * type code as id. getCarTypeByType writes XML options. getFieldJson and getChangeCarType pass
 * business-layer JSON straight through, and getNameById returns one type's name.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.aop.annotation.RequiresShiro;
import com.zk.common.util.PropertiesUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.entity.ParkCarType;
import com.zk.park.util.ParkConstUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkCarTypeAction extends CrudAction<ParkCarType, IParkCarTypeBiz> {

    /**
     * 编辑车辆类型，判断是否重复
     * 
     * @return
     */
    @LogRequest(requestParams = "entity.name")
    @RequiresShiro
    public String edit() {

        // Disabling is checked against the stored record, not the submitted one. The first linked
        // set found decides the 400 message and the save is skipped; the order is overtime, fixed,
        // temporary, then authorize.
        if (this.entity.getStatus() == ParkConstUtil.DISABLE) {
            ParkCarType parkCarType = this.biz.get(this.entity.getId());
            if (Validator.isNotNull(parkCarType.getOvertimeChargeExtendSet())) {
                retStr = "400";
                msgStr = parkCarType.getName() + "${park_carType_notDisableOverTime!}";
            } else if (Validator.isNotNull(parkCarType.getFixedChargeSet())) {
                retStr = "400";
                msgStr = parkCarType.getName() + "${park_carType_notDisableFix!}";
            } else if (Validator.isNotNull(parkCarType.getTemporaryChargeSet())) {
                retStr = "400";
                msgStr = parkCarType.getName() + "${park_carType_notDisableTemporary!}";
            } else if (Validator.isNotNull(parkCarType.getParkAuthorizeSet())) {
                retStr = "400";
                msgStr = parkCarType.getName() + "${park_carType_notDisableAuthorize!}";
            } else {
                this.biz.merge(this.entity);
            }
        } else {
            // Any status other than DISABLE is saved without checks.
            this.biz.merge(this.entity);

        }
        writerRetResult(retStr, msgStr);
        return null;
    }

    /**
     * 车辆类型的下拉框，根据"车辆类型"参数判断返回车辆类型种类
     * 
     * @return
     */
    public String getFieldTreeJson() {
        List<ParkCarType> carTypeList = new ArrayList<ParkCarType>();
        String type = request.getParameter("type");
        String findByType = request.getParameter("findByType");
        String parkAuthorizeSearch = request.getParameter("parkAuthorizeSearch");
        // Only the first parameter present counts, in this order. findByType gives all fixed types
        // and parkAuthorizeSearch gives the business-layer search list. type gives only enabled
        // fixed types, and with none of them all types are returned. The findBy and getAll lists
        // are sorted by id ascending.
        if (Validator.isNotNull(findByType)) {// 固定类型车辆
            carTypeList = this.biz.findBy("type", ParkConstUtil.CAR_TYPE_FIX, "id", true);
        } else if (Validator.isNotNull(parkAuthorizeSearch)) {// 在停车辆查询条件
            carTypeList = this.biz.getCarTypeAuthorizeSearch();
        } else if (Validator.isNotNull(type)) {// 通行权限
            carTypeList = this.biz.findBy(new String[] {"type", "status"}, new Object[] {ParkConstUtil.CAR_TYPE_FIX, ParkConstUtil.ENABLED}, "id", true);
        } else {
            carTypeList = this.biz.getAll("id", true);

        }
        // Nothing is written when Validator.isNotNull rejects the list.
        if (Validator.isNotNull(carTypeList)) {
            JSONObject fieldsJson = new JSONObject();
            try {
                JSONArray fieldJsonArray = new JSONArray();

                for (ParkCarType pct : carTypeList) {
                    JSONObject fieldJson = new JSONObject();
                    fieldJson.put("id", pct.getId());
                    fieldJson.put("text", pct.getName());
                    fieldJson.put("code", pct.getCode());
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
     * 车辆类型的下拉框，以编码作为id，按运行模式返回车辆类型
     * 
     * @return
     */
    public String getFieldTreeJsonCode() {
        List<ParkCarType> carTypeList = null;
        // The lprCamera running mode uses the authorize search list. Any other mode gets all types
        // sorted by id.
        if ("lprCamera".equals(PropertiesUtil.getValue("park.runningMode"))) {
            carTypeList = this.biz.getCarTypeAuthorizeSearch();
        } else {
            carTypeList = this.biz.getAll("id", true);
        }

        if (Validator.isNotNull(carTypeList)) {
            JSONObject fieldsJson = new JSONObject();
            try {
                JSONArray fieldJsonArray = new JSONArray();

                for (ParkCarType pct : carTypeList) {
                    JSONObject fieldJson = new JSONObject();
                    // The item id is the type code, so the client selects by code rather than by
                    // database id.
                    fieldJson.put("id", pct.getCode());
                    fieldJson.put("text", pct.getName());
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
     * 获得车辆类型，根据carType参数，获取该类型下启用的车辆类型，否则获取所有的车辆类型
     */
    public void getCarTypeByType() {
        List<ParkCarType> parkCarTypeList = new ArrayList<ParkCarType>();
        String type = request.getParameter("carType");
        if (Validator.isNotNull(type)) {
            // carType must parse as a short, or parseShort throws. The list then holds enabled
            // types of that kind.
            parkCarTypeList = this.biz.findBy(new String[] {"type", "status"}, new Object[] {Short.parseShort(type), ParkConstUtil.ENABLED}, "id", true);
        } else {
            parkCarTypeList = this.biz.getAll("id", true);
        }

        // Unlike the JSON methods, the XML is written even for an empty list, giving just
        // <complete></complete>.
        response.setContentType("text/xml;charset=utf-8");
        response.setHeader("Cache-Control", "no-cache"); // 无缓存
        StringBuffer result = new StringBuffer();
        result.append("<complete>"); // 添加根节点
        for (ParkCarType pct : parkCarTypeList) {
            result.append("<option value=\"" + pct.getId() + "\">" + escapeXml(pct.getName()) + "</option>");
        }
        result.append("</complete>");
        this.getPrintWriter().write(result.toString());
    }

    /**
     * Same entity replacement as in ParkCarNumberAction. For example, a name with a quote
     * character " is written as &quot;.
     */
    private static String escapeXml(String value) {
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

    /**
     * 获得字段查询
     * 
     * @return
     */
    public String getFieldJson() {
        JSONArray fieldJsonArray = this.biz.getFieldJson();
        printWriter(fieldJsonArray);
        return null;
    }

    /**
     * 获取车道设备选择的临时车类
     * 
     * @return
     */
    public String getChangeCarType() {
        String clientIp = request.getParameter("clientIp");
        // clientIp is passed as given, and the JSON is built entirely by getTempCarJson.
        JSONObject fieldsJson = this.biz.getTempCarJson(clientIp);

        printWriter(fieldsJson);
        return null;
    }

    /**
     * carTypeId is read through toString and parsed as an int. An id that Validator judges empty
     * gives an empty string instead of a name.
     */
    public Object getNameById(Object carTypeId, HttpServletRequest request) {
        if (Validator.isNotNull(carTypeId)) {
            ParkCarType parkCarType = this.biz.get(Integer.parseInt(carTypeId.toString()));
            return parkCarType.getName();
        }
        return "";
    }

}
