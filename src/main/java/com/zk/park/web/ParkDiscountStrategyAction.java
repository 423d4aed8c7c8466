/*
 * Handles web requests for parking discount strategies: create/update with duplicate checks per
 * discount type, delete, and JSON listings for tree widgets. The discountType field decides which
 * of deductibleAmount, deductibleHours or deductiblePercent the single "parkDiscountSize" request
 * parameter fills and is compared against. Strategies still linked to shops cannot be deleted. The
 * shop-side lookups go through IParkShopBiz and read the shop's strategy set.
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

import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * 停车场-优惠策略表Controller
 */
@Controller
@Scope("prototype")
public class ParkDiscountStrategyAction
        extends CrudAction<ParkDiscountStrategy, IParkDiscountStrategyBiz> {
    /**
     * Used only to load a shop by id and read its set of linked discount strategies.
     */
    @Autowired
    private IParkShopBiz parkShopBiz;

    @LogDB(items = {@LogDBItem(entityClass = "{entityClass}", entityFields = "name")})
    public String del() {

        // Ids come from the comma-separated "ids" request parameter rather than idsArr; each one
        // must parse as an integer.
        String[] ids = this.request.getParameter("ids").split(",");
        String msgShop = "";
        for (String id : ids) {
            // The shared entity field is reused for each id, so after the loop it holds the last
            // loaded strategy.
            entity = biz.get(Integer.parseInt(id));
            if (Validator.isNotNull(entity.getParkShopSet())) {
                // Strategies linked to any shop are skipped and their names are collected with a
                // full-width comma; the trailing one is cut off below.
                msgShop += entity.getName() + "，";
            } else {
                this.biz.deleteById(Integer.parseInt(id));
            }
        }
        if (Validator.isNotNull(msgShop)) {
            msgStr = msgStr + msgShop.substring(0, msgShop.length() - 1) + "${park_discountStrategy_useNotDel!}";
        }
        writerRetResult(this.retStr, this.msgStr);
        return null;
    }

    /*
    * 新增编辑
    */
    @LogRequest(requestParams = "entity.name")
    public String edit() {

        Integer duplicateFlag = null;
        // The stored Short type selects the validation branch: 1 free, 2 amount, 3 hours, 4
        // percentage.
        int discountType = entity.getDiscountType().shortValue();
        String parkDiscountSize = request.getParameter("parkDiscountSize");
        Integer id = entity.getId();
        ParkDiscountStrategy parkDiscountStrategy = null;
        // 优惠策略验证
        switch (discountType) {
            case 1:// 免费
                // At most one free strategy may exist; the check ignores a match with the same id,
                // so re-saving the existing free strategy is allowed.
                parkDiscountStrategy = biz.findUniqueByProperty("discountType", (short) 1);
                if (Validator.isNotNull(parkDiscountStrategy) && !parkDiscountStrategy.getId().equals(id)) {
                    duplicateFlag = 1;
                    this.msgStr = "${park_discountStrategy_freeAlready!}";
                }
                break;
            case 2:// 优惠金额
                // parkDiscountSize is parsed as a Double for amount and percentage and as a Short
                // for hours, so a non-numeric value throws before any save.
                parkDiscountStrategy = biz.findUniqueByProperties(new String[]{"discountType", "deductibleAmount"},
                        new Object[]{(short) 2, Double.parseDouble(parkDiscountSize)});
                if (Validator.isNotNull(parkDiscountStrategy) && !parkDiscountStrategy.getId().equals(id)) {
                    duplicateFlag = 1;
                    this.msgStr = "${park_discountStrategy_amountAlready!}";
                } else {
                    // The value is copied into the entity only when the check passes; the matching
                    // field is what gets merged.
                    entity.setDeductibleAmount(Double.parseDouble(parkDiscountSize));
                }
                break;
            case 3:// 抵扣时长
                parkDiscountStrategy = biz
                        .findUniqueByProperties(new String[]{"discountType", "deductibleHours"},
                                new Object[]{(short) 3, Short.parseShort(parkDiscountSize)});
                if (Validator.isNotNull(parkDiscountStrategy) && !parkDiscountStrategy.getId().equals(id)) {
                    duplicateFlag = 1;
                    this.msgStr = "${park_discountStrategy_minutesAlready!}";
                } else {
                    entity.setDeductibleHours(Short.parseShort(parkDiscountSize));
                }
                break;
            case 4:// 折扣比例
                parkDiscountStrategy = biz
                        .findUniqueByProperties(new String[]{"discountType", "deductiblePercent"},
                                new Object[]{(short) 4, Double.parseDouble(parkDiscountSize)});
                if (Validator.isNotNull(parkDiscountStrategy) && !parkDiscountStrategy.getId().equals(id)) {
                    duplicateFlag = 1;
                    this.msgStr = "${park_discountStrategy_percentageAlready!}";
                } else {
                    entity.setDeductiblePercent(Double.parseDouble(parkDiscountSize));
                }
                break;
            default:
                break;
        }
        // duplicateFlag is non-null only when a duplicate was found, and in that case nothing is
        // saved. Any other discountType is merged without validation.
        if (Validator.isNotNull(duplicateFlag)) {
            this.retStr = "400";
        } else {
            this.biz.merge(entity);
        }

        writerRetResult(this.retStr, this.msgStr);
        return null;
    }

    /**
     * 获取优惠策略
     * @return
     */
    public String getFieldTreeJson() {
        // Produces a tree-widget JSON object with root id 0 and one open item per strategy;
        // nothing is written when there are no strategies.
        List<ParkDiscountStrategy> parkDiscountStrategyList = biz.getAll();
        if (Validator.isNotNull(parkDiscountStrategyList)) {
            JSONObject fieldsJson = new JSONObject();
            try {
                JSONArray fieldJsonArray = new JSONArray();

                for (ParkDiscountStrategy pds : parkDiscountStrategyList) {
                    JSONObject fieldJson = new JSONObject();
                    fieldJson.put("id", pds.getId());
                    fieldJson.put("text", pds.getName());
                    fieldJson.put("open", 1);
                    fieldJsonArray.put(fieldJson);
                }
                fieldsJson.put("id", 0);
                fieldsJson.put("item", fieldJsonArray);
            } catch (JSONException e) {
                // A JSON error is logged and whatever object was built so far is still written.
                this.logger.error("JSONException", e);
            }
            printWriter(fieldsJson);
        }

        return null;
    }

    /**
     * 获取优惠策略名称
     * @param id
     * @param request
     * @return
     */
    public String getStrategyNameByShopId(Object id, HttpServletRequest request) {
        String name = "";
        // The shop id comes in as an Object and is converted through its string form, so it must
        // be numeric text.
        Set<ParkDiscountStrategy> parkDiscountStrategySet = this.parkShopBiz.get(Integer.parseInt(id.toString())).getParkDiscountStrategySet();
        if (Validator.isNotNull(parkDiscountStrategySet)) {
            for (ParkDiscountStrategy pds : parkDiscountStrategySet) {
                // Names are joined with "," and the trailing separator is removed before
                // returning; a shop with no strategies gets the "no deductions" message key.
                name = name + pds.getName() + ",";
            }
            return name.substring(0, name.length() - 1);
        }
        return "${park_discountStrategy_deductionsNo!}";
    }

    /**
     * 根据商店获取优惠策略
     * @return
     */
    public String getFieldTreeJsonByShopId() {
        JSONObject fieldsJson = new JSONObject();
        String shopId = this.request.getParameter("shopId");
        // A missing shop id or a shop without strategies returns without writing any response
        // body.
        if (Validator.isNull(shopId)) {
            return null;
        }
        Set<ParkDiscountStrategy> parkDiscountStrategySet = this.parkShopBiz.get(Integer.parseInt(shopId)).getParkDiscountStrategySet();
        if (Validator.isNull(parkDiscountStrategySet)) {
            return null;
        }
        try {
            JSONArray fieldJsonArray = new JSONArray();
            for (ParkDiscountStrategy pds : parkDiscountStrategySet) {
                JSONObject fieldJson = new JSONObject();
                fieldJson.put("id", pds.getId());
                fieldJson.put("text", pds.getName());
                fieldJson.put("discountType", pds.getDiscountType());
                // "amount" holds the value that matches the type; a free strategy gets an empty
                // string and an unknown type gets no "amount" key.
                switch (pds.getDiscountType()) {
                    case 1:
                        fieldJson.put("amount", "");
                        break;
                    case 2:
                        fieldJson.put("amount", pds.getDeductibleAmount());
                        break;
                    case 3:
                        fieldJson.put("amount", pds.getDeductibleHours());
                        break;
                    case 4:
                        fieldJson.put("amount", pds.getDeductiblePercent());
                        break;
                }
                fieldJson.put("open", 1);
                fieldJsonArray.put(fieldJson);
            }
            fieldsJson.put("id", 0);
            fieldsJson.put("item", fieldJsonArray);
        } catch (JSONException e) {
            this.logger.error("JSONException", e);
        }
        printWriter(fieldsJson);
        return null;
    }


}
