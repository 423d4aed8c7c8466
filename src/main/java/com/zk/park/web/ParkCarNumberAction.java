/*
 * Handles plate records (ParkCarNumber) that belong to park persons. It covers listing with
 * excluded ids, XML option lists looked up by person pin, uniqueness checks for plate and card
 * number, saving, the add-plate page for one person, and deletion. edit calls parkCarNumberExist
 * first and answers 400 without saving when a plate or card number is already taken. del leaves
 * plates that still have authorizations. Plate text written into XML goes through escapeXml.
 * this.biz and the injected parkCarNumberBiz are both IParkCarNumberBiz; only
 * getParkPersonInfoById uses the second.
 */
package com.zk.park.web;

import com.zk.common.aop.annotation.LogDB;
import com.zk.common.aop.annotation.LogDBItem;
import com.zk.common.aop.annotation.LogRequest;
import com.zk.common.aop.annotation.RequiresShiro;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkCarNumberBiz;
import com.zk.park.biz.IParkPersonBiz;
import com.zk.park.entity.ParkCarNumber;
import com.zk.park.entity.ParkPerson;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkCarNumberAction extends CrudAction<ParkCarNumber, IParkCarNumberBiz> {
    @Autowired
    private IParkPersonBiz parkPersonBiz;
    @Autowired
    private IParkCarNumberBiz parkCarNumberBiz;

    /**
     * 排除filterIds中的记录后加载列表
     * 
     * @return
     */
    @Override
    public String getAll() {
        String filterPersonIds = request.getParameter("filterIds");
        // 只允许数字和逗号进入查询语句
        if (filterPersonIds != null) {
            // Every character except digits and commas is removed before the value is spliced into
            // HQL, and so are empty items; "1,,2;x," becomes "1,2".
            filterPersonIds = filterPersonIds.replaceAll("[^0-9,]", "").replaceAll(",+", ",").replaceAll("^,|,$", "");
        }
        // Without filterIds, or when no id of it is left, nothing is excluded.
        if (Validator.isNotNull(filterPersonIds)) {
            // The cleaned list is spliced in directly. For example, "3,5" adds " and e.id not
            // in(3,5)" to the pager's HQL before the base listing runs.
            this.pager.putConnectHql(" and e.id not in(" + filterPersonIds + ")");
        }
        // The base listing's return value is discarded and null is returned instead.
        super.getAll();
        return null;
    }

    /**
     * 根据person的人员编号或登陆名查询对应的车牌
     */
    public void getSearchCarNumber() {
        List<ParkCarNumber> parkCarNumberList = null;
        String pin = request.getParameter("pin");// 黑白名单，车牌AutoComplete时调用的方法
        String pinEdit = request.getParameter("pinEdit");// 黑白名单，编辑时，调用的方法
        // pin wins when both parameters are sent. pin is looked up through getCarNumberByPerName,
        // while pinEdit is an exact match on the person's pin.
        if (Validator.isNotNull(pin)) {
            parkCarNumberList = this.biz.getCarNumberByPerName(pin);
        } else if (Validator.isNotNull(pinEdit)) {
            parkCarNumberList = this.biz.findBy("parkPerson.person.pin", pinEdit);
        }
        // No XML is written when Validator.isNotNull rejects the list. That includes the case
        // where neither parameter was given and the list stays null.
        if (Validator.isNotNull(parkCarNumberList)) {
            response.setContentType("text/xml;charset=utf-8");
            response.setHeader("Cache-Control", "no-cache"); // 无缓存
            StringBuffer result = new StringBuffer();
            result.append("<complete>"); // 添加根节点
            for (ParkCarNumber pcn : parkCarNumberList) {
                // The option value is the record id and the option text is the escaped plate.
                result.append("<option value=\"" + pcn.getId() + "\">" + escapeXml(pcn.getCarNumber()) + "</option>");
            }
            result.append("</complete>");
            this.getPrintWriter().write(result.toString());
        }
    }

    /**
     * 根据person的人员编号或登陆名查询对应的车牌
     */
    public void getCarNumberByPin() {
        List<ParkCarNumber> parkCarNumberList = null;
        String pin = request.getParameter("pin");// 黑白名单，车牌AutoComplete时调用的方法
        if (Validator.isNotNull(pin)) {
            parkCarNumberList = this.biz.findBy("parkPerson.person.pin", pin);
        }

        if (Validator.isNotNull(parkCarNumberList)) {
            response.setContentType("text/xml;charset=utf-8");
            response.setHeader("Cache-Control", "no-cache"); // 无缓存
            StringBuffer result = new StringBuffer();
            result.append("<complete>"); // 添加根节点
            for (ParkCarNumber pcn : parkCarNumberList) {
                String carNumberXml = escapeXml(pcn.getCarNumber());
                // Here the value and the text are both the escaped plate, so the client receives
                // plates rather than ids.
                result.append("<option value=\"" + carNumberXml + "\">" + carNumberXml + "</option>");
            }
            result.append("</complete>");
            this.getPrintWriter().write(result.toString());
        }
    }

    /**
     * Replaces the five XML-special characters with entities. For example, A&B<1> becomes
     * A&amp;B&lt;1&gt;. A null value becomes the text "null" through String.valueOf.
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
     * 检查车牌号
     */
    public String isExist() {
        String carNumber = request.getParameter("carNumber");
        this.entity.setCarNumber(carNumber);
        // The answer is inverted: true means no record with this plate exists, so the plate is
        // free to use.
        this.isExist = !this.biz.isExist(this.entity);
        writerRetResult(isExist);
        return null;
    }

    /**
     * 
     * 检查车辆编号
     */
    public String isExistCard() {
        String cardNo = request.getParameter("cardNo");
        this.entity.setCardNo(cardNo);
        this.isExist = !this.biz.isExist(this.entity);
        // Same inversion for cardNo, but the answer is sent through printWriter instead of
        // writerRetResult.
        printWriter(isExist);
        return null;
    }

    /**
     * 检查一个通行权限人员，是否有关联车牌
     */
    public String isExistCarNumber() {
        boolean isExist = false;
        String pin = request.getParameter("pin");
        List<ParkCarNumber> parkCarNumberList = this.biz.findBy("parkPerson.person.pin", pin);
        // Answers true only when the person with this pin has plates that pass Validator's test.
        // Unlike isExist, the answer is not inverted.
        if (Validator.isNotNull(parkCarNumberList)) {
            isExist = true;
        }
        writerRetResult(isExist);
        return null;

    }

    /**
     * 编辑车牌，判断是否重复
     * 
     * @return
     */
    @LogRequest(requestParams = "entity.name")
    @RequiresShiro
    public String edit() {
        // 校验车牌、车辆编号重复性
        String msgStrTemp = "";
        // An existing record is compared with its stored copy, so keeping its own plate or card
        // number is not counted as a duplicate.
        if (Validator.isNotNull(this.entity.getId())) {
            ParkCarNumber parkCarNumber = this.biz.get(this.entity.getId());

            if (!this.entity.getCarNumber().equals(parkCarNumber.getCarNumber())) {
                msgStrTemp = parkCarNumberExist(this.entity.getCarNumber(), null);
            }
            // The card number is checked only when the plate check passed, a card number was given
            // and it differs from the stored one.
            if (Validator.isNull(msgStrTemp) && Validator.isNotNull(this.entity.getCardNo()) && !this.entity.getCardNo().equals(parkCarNumber.getCardNo())) {
                msgStrTemp = parkCarNumberExist(null, this.entity.getCardNo());
            }

        } else {
            // A new record checks both values. parkCarNumberExist reports the plate first and
            // stops there.
            msgStrTemp = parkCarNumberExist(this.entity.getCarNumber(), this.entity.getCardNo());

        }

        if (Validator.isNotNull(msgStrTemp)) {
            // On a duplicate the reply carries 400 and the message, and nothing is saved.
            retStr = "400";
            msgStr = msgStrTemp;
            writerRetResult(retStr, msgStr);
            return null;
        }

        String personPin = request.getParameter("personPin");
        // personPin selects the park person who owns the plate, matched on the person's pin.
        ParkPerson parkPerson = parkPersonBiz.findUniqueBy("person.pin", personPin);
        this.entity.setParkPerson(parkPerson);
        String carNumber = entity.getCarNumber();
        String sysLaug = ApplicationContextUtil.getValue("system.language");
        if ("zh_CN".equals(sysLaug)) {
            // Under zh_CN the first character becomes carArea, so the plate must be non-empty
            // here. For example, "XA12345" stores "X". Pages later strip carArea.length()
            // characters to show the rest of the plate.
            String carArea = carNumber.substring(0, 1);
            entity.setCarArea(carArea);
        }
        this.biz.merge(this.entity);
        writerRetResult(retStr, msgStr);
        return null;

    }

    /**
     * 检查车牌，车辆编号是否重复 如果重复，提示车牌或车辆编号重复
     * 
     * @return
     */
    public String parkCarNumberExist(String carNumber, String cardNo) {

        // Returns an empty string when neither value is taken, and otherwise a message with the
        // value between two placeholder keys. Each check builds a probe entity with only that one
        // field set and passes it to isExist.
        String ret = "";
        if (Validator.isNotNull(carNumber)) {

            ParkCarNumber parkCarNumber = new ParkCarNumber();
            parkCarNumber.setCarNumber(carNumber);
            if (this.biz.isExist(parkCarNumber)) {
                ret = "${park_blackWhite_carNumber!} " + carNumber + " ${park_person_existedCarNumber!}";
                return ret;
            }

        }
        if (Validator.isNotNull(cardNo)) {

            ParkCarNumber parkCarNumber = new ParkCarNumber();
            parkCarNumber.setCardNo(cardNo);
            if (this.biz.isExist(parkCarNumber)) {
                ret = "${park_recordin_cardNumber!} " + cardNo + " ${park_person_existedCardNo!}";
                return ret;
            }

        }
        return ret;

    }

    /**
     * 添加车牌跳转
     */
    public String getParkPersonInfoById() {
        if (Validator.isNotNull(this.id)) {
            ParkPerson parkPerson = parkPersonBiz.findUniqueBy("id", this.id);
            this.request.setAttribute("parkPersonId", parkPerson.getId());
            this.request.setAttribute("parkPersonName", parkPerson.getPerson().getName());
            this.request.setAttribute("parkPersonLastName", parkPerson.getPerson().getLastName());
            this.request.setAttribute("parkPersonPin", parkPerson.getPerson().getPin());
            this.request.setAttribute("parkPersonDeptName", parkPerson.getPerson().getDept().getName());

            String carNumber;
            String parkPlateNumber;
            // The lookup goes through parkCarNumberBiz. When the person has several plates, only
            // the first in the returned list is loaded.
            List<ParkCarNumber> parkCarNumbers = parkCarNumberBiz.findBy("parkPerson.id", this.id);
            if (Validator.isNotNull(parkCarNumbers)) {
                this.entity = parkCarNumbers.get(0);
                this.request.setAttribute("entity", this.entity);

                carNumber = this.entity.getCarNumber();
                String carArea = this.entity.getCarArea();
                String sysLaug = ApplicationContextUtil.getValue("system.language");
                parkPlateNumber = carNumber;
                if ("zh_CN".equals(sysLaug)) {
                    // Same area stripping as in ParkBlackWhiteAction.getById. For example,
                    // "XA12345" with area "X" shows "A12345".
                    parkPlateNumber = carNumber.substring(carArea.length(), carNumber.length());
                }
                this.request.setAttribute("parkPlateNumber", parkPlateNumber);
            }
            // editPage is false even when an existing plate was loaded, unlike the true set by the
            // getById methods.
            this.request.setAttribute("editPage", false);
        }
        return "addCarNumber";
    }

    /**
     * 车牌的删除
     */
    @LogDB(items = @LogDBItem(entityClass = "{entityClass}", entityFields = "carNumber"))
    public String del() {
        String msgTemp = "";
        for (Integer id : this.idsArr) {
            ParkCarNumber parkCarNumber = this.biz.get(id);
            // Plates with authorizations are skipped and collected, and the others are deleted at
            // once, so a mixed selection partly succeeds.
            if (Validator.isNotNull(parkCarNumber.getParkAuthorizeSet())) {
                msgTemp = msgTemp + parkCarNumber.getCarNumber() + "，";
            } else {
                this.biz.deleteById(id);
            }
        }

        if (Validator.isNotNull(msgTemp)) {
            retStr = "500";
            // The trailing full-width comma is one character and is cut off. For example, "A1，B2，"
            // becomes "A1，B2". The result is appended to the existing msgStr, with code 500.
            msgStr = msgStr + msgTemp.substring(0, msgTemp.length() - 1) + " ${park_carNumber_isAuthorized!}";
        }
        writerRetResult(retStr, msgStr);
        return null;
    }

}
