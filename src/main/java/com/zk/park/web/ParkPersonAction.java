/*
 * Serves the web requests for parking persons, which are parking records linked to a person, a
 * person's cards and car-number records. The list view narrows the inherited query with an extra
 * HQL condition, and the edit page receives the person's car numbers. Two lookup handlers write
 * XML option lists straight to the response. One offers people matched by name or pin, the other
 * offers a person's cards. The card list is meant to be filled from the pin chosen in the people
 * list, and it hides cards already bound to car numbers.
 */
package com.zk.park.web;

import com.zk.common.util.Validator;
import com.zk.common.web.CrudAction;
import com.zk.park.biz.IParkCarNumberBiz;
import com.zk.park.biz.IParkPersonBiz;
import com.zk.park.entity.ParkCarNumber;
import com.zk.park.entity.ParkPerson;
import com.zk.pers.biz.IPersCardBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersCard;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

@Controller
@Scope("prototype")
public class ParkPersonAction extends CrudAction<ParkPerson, IParkPersonBiz> {

	/**
	 * Starts non-null, so form binding through the getter and setter always has an object to fill.
	 */
	private ParkPerson parkPerson = new ParkPerson();

	@Autowired
	private IPersPersonBiz persPersonBiz;

	@Autowired
	private IParkCarNumberBiz parkCarNumberBiz;

	@Autowired
	private IPersCardBiz persCardBiz;

	/** 获取所有实体对象(通用) */
	@Override
	public String getAll() {
		// Adds the condition before delegating, so only persons whose status is not 1 and whose
		// personType is 0 are listed.
		pager.putConnectHql(" and e.person.status != 1 and e.person.personType =0");
		super.getAll();
		return null;
	}

	public void getSearchPerson() {
		List<ParkPerson> parkPersonList = null;
		String name = request.getParameter("name");
		String pin = request.getParameter("pin");
		// Name takes precedence, and pin is used only when no name is given. With neither, or no
		// match, nothing is written.
		if (Validator.isNotNull(name)) {
			parkPersonList = biz.getParkPersonByPerPersonName(name);
		} else if (Validator.isNotNull(pin)) {
			parkPersonList = biz.findBy("person.pin", pin);
		}
		if (Validator.isNotNull(parkPersonList)) {
			response.setContentType("text/xml;charset=utf-8");
			response.setHeader("Cache-Control", "no-cache");
			StringBuffer result = new StringBuffer();
			result.append("<complete>");
			String personName;
			String lastName;
			for (ParkPerson pp : parkPersonList) {
				// 人员名
				personName = Validator.isNotNull(pp.getPerson().getName()) ? pp.getPerson().getName() : "";
				// 人员姓
				lastName = Validator.isNotNull(pp.getPerson().getLastName()) ? pp.getPerson().getLastName() : "";
				// Option value is the pin. The label is "name lastName（pin）", with both names
				// XML-escaped and blank parts replaced by empty strings.
				result.append("<option value=\"" + pp.getPerson().getPin() + "\">" + StringEscapeUtils.escapeXml(personName)
						+ " " + StringEscapeUtils.escapeXml(lastName) + "（"
						+ pp.getPerson().getPin() + "）" + "</option>");
			}
			result.append("</complete>");
			getPrintWriter().write(result.toString());
		}
	}

	public void getCardByPin() {
		List<PersCard> persCardList = null;
		List<ParkCarNumber> parkCarNumbers = null;
		String pin = request.getParameter("pin");
		String cardNoOld = request.getParameter("cardNoOld");
		if (Validator.isNotNull(pin)) {
			persCardList = persCardBiz.getCardListByPin(pin);
		}
		// Nothing is written when the pin is absent or has no cards.
		if (Validator.isNotNull(persCardList)) {
			// 查询这个人的车牌
			parkCarNumbers = parkCarNumberBiz.findBy("parkPerson.person.pin", pin);
			response.setContentType("text/xml;charset=utf-8");
			response.setHeader("Cache-Control", "no-cache");
			StringBuffer result = new StringBuffer();
			result.append("<complete>");
			for (PersCard persCard : persCardList) {
				// 已绑定车牌的卡不显示，当前编辑的原卡号除外
				boolean isShow = true;
				// A card matching a car number's card is hidden unless it equals cardNoOld. This
				// lets the car number being edited keep showing its current card.
				for (ParkCarNumber parkCarNumber : parkCarNumbers) {
					if (Validator.isNotNull(parkCarNumber.getCardNo())) {
						if (persCard.getCardNo().equals(parkCarNumber.getCardNo())) {
							if (Validator.isNotNull(cardNoOld) && persCard.getCardNo().equals(cardNoOld)) {
								isShow = true;
							} else {
								isShow = false;
								break;
							}
						}
					}
				}
				if (isShow) {
					result.append("<option value=\"" + persCard.getCardNo() + "\">" + persCard.getCardNo() + "</option>");
				}
			}
			result.append("</complete>");
			getPrintWriter().write(result.toString());
		}
	}

	public String getById() {
		// The edit page name is returned with or without an id. The car-number list is added only
		// for an existing record.
		if (Validator.isNotNull(id)) {
			List<ParkCarNumber> tempParkCarNumberList = parkCarNumberBiz.findBy("parkPerson.id", id);
			request.setAttribute("tempParkCarNumberList", tempParkCarNumberList);
		}
		return "editPersonPage";
	}

	public ParkPerson getParkPerson() {
		return parkPerson;
	}

	public void setParkPerson(ParkPerson parkPerson) {
		this.parkPerson = parkPerson;
	}
}
