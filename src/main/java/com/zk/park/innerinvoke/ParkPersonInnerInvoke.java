/*
 * Keeps park person records and car plates in step with person module events. edit creates a
 * ParkPerson with the person's id if none exists, deletes the listed plates and merges the
 * submitted ones. delRealById refuses to delete while any plate of the given persons is
 * authorized. The import methods build ParkPerson rows from PersPerson records, operaPersonInfo
 * dispatches by method name through PersPersonUtil.invokeMethod, and three hooks do nothing.
 */
package com.zk.park.innerinvoke;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.ClassUtil;
import com.zk.common.util.StringUtil;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkAuthorizeBiz;
import com.zk.park.biz.IParkCarNumberBiz;
import com.zk.park.biz.IParkPersonBiz;
import com.zk.park.entity.ParkCarNumber;
import com.zk.park.entity.ParkPerson;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersPerson;
import com.zk.pers.innerinvoke.PersPersonInnerInvokeAbstract;
import com.zk.pers.util.PersPersonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**车辆系统和人员相关的交互
 * @ClassName: ParkPersonInnerInvoke
 *
 */
@Component
public class ParkPersonInnerInvoke extends PersPersonInnerInvokeAbstract {
	private static Logger logger  = Logger.getLogger(ParkPersonInnerInvoke.class);
	@Autowired
	private IPersPersonBiz persPersonBiz;
	@Autowired
	private IParkPersonBiz parkPersonBiz ;
	@Autowired
	private IParkCarNumberBiz parkCarNumberBiz;
	@Autowired
	private IParkAuthorizeBiz parkAuthorizeBiz;
	@Override
	public void edit(PersPerson person,Map<String,Object> parameter) {
		try {
			// If neither id nor pin is given, id stays empty and parseInt below throws
			// NumberFormatException, which is wrapped and rethrown.
			String id="";
			PersPerson persPerson = null;
			if(parameter.containsKey("id")) {
				id=parameter.get("id").toString();
				persPerson = this.persPersonBiz.get(Integer.parseInt(id));
			}else if(parameter.containsKey("pin")) {
				persPerson = this.persPersonBiz.getPersonByPin(parameter.get("pin")+"");
				id=persPerson.getId().toString();
			}
			// A park person shares its primary key with the person record.
			ParkPerson parkPerson=this.parkPersonBiz.get(Integer.parseInt(id));
			if(Validator.isNull(parkPerson)){//创建时，表中没有数据，保留空间时有数据
				parkPerson = new ParkPerson();
				parkPerson.setId(Integer.parseInt(id));
				parkPerson.setPerson(persPerson);
				parkPerson.setPeopleType((short)0);
				parkPersonBiz.merge(parkPerson);
			}
			// delCar is a comma-separated list of plate ids, removed before the submitted plates
			// are merged.
			String delCars = (String) parameter.get("delCar");
			if(Validator.isNotNull(delCars)) {
				String[] parkCarNumberIds = delCars.split(",");
				parkCarNumberBiz.deleteByIds(parkCarNumberIds);
			}
			String parkCarNumbers = (String) parameter.get("parkCarNumbers");
			if(Validator.isNull(parkCarNumbers)) {
				return;
			}
			// Each entry is a field prefix: prefix "car1" reads "car1#carNumber" and, if present,
			// "car1#carArea".
			String[] parkCarNumberArray = parkCarNumbers.split(",");
			for(int i = 0 ;i<parkCarNumberArray.length;i++) {
				// A missing key makes toString throw NullPointerException, and blank numbers are
				// skipped without saving.
				String carNumber = parameter.get(parkCarNumberArray[i]+"#carNumber").toString();
				if(StringUtils.isBlank(carNumber)) continue;//车牌号为空直接跳过，不保存
				ParkCarNumber parkCarNumber = (ParkCarNumber) ClassUtil.objectToBean(new ParkCarNumber(), parameter, parkCarNumberArray[i], "#");
				String carArea="";
				if(parameter.containsKey(parkCarNumberArray[i]+"#carArea")) {
					carArea = parameter.get(parkCarNumberArray[i]+"#carArea").toString();
				}
				carNumber = parameter.get(parkCarNumberArray[i]+"#carNumber").toString();
				// The area is prefixed to the number, so area "A" and number "12345" are stored as
				// "A12345".
				parkCarNumber.setCarNumber(carArea+carNumber);
				parkCarNumber.setParkPerson(parkPerson);
				this.parkCarNumberBiz.merge(parkCarNumber);
			}
		} catch (Exception e) {
			logger.error("exception",e);
			throw  new RuntimeException(e);
		}
	}
	@Override
	public void delFakeById(Map<String, Object> parameter) {
		
	}
	@Override
	public void delRealById(Map<String, Object> parameter) {
		// ids is comma-separated, and a missing key throws NullPointerException.
		String ids = parameter.get("ids").toString();
		if(Validator.isNotNull(ids)) {
			List<ParkCarNumber> carNumbers = this.parkCarNumberBiz.findIn("parkPerson.id", StringUtil.stringToList(ids));
			for(ParkCarNumber carNumber :carNumbers) {
				// Every plate is checked before anything is deleted, so one authorized plate
				// aborts the whole batch with a business exception.
				Boolean isExist = parkAuthorizeBiz.isExist(carNumber.getId().toString());
				if(isExist) {
					throw new ZKBusinessException("500",ApplicationContextUtil.getValue("park_authorize_authorizedNotDel"));
				}
			}
			List<ParkPerson> parkPersons = this.parkPersonBiz.findIn("id", StringUtil.stringToList(ids));
			if(parkPersons.size()>0) {
				this.parkPersonBiz.delete(parkPersons);
			}
		}
	}
	@Override
	public void updateToRecoverNormal(Map<String, Object> parameter) {
		
	}
	@Override
	public void doDimissionById(Map<String, Object> parameter) {
		
	}
	@Override
	public void saveImportPerson(Map<String, Object> params) {
		try {
			// Runs only when curSystem is absent or is not "park".
			if(Validator.isNull(params.get("curSystem"))||!"park".equals(params.get("curSystem").toString())) {//如果当前系统是停车不进行额外的操作
				String ids = params.get("ids").toString();
				if(Validator.isNotNull(ids)) {
					List<Integer> newIds = StringUtil.stringToList(ids);
					List<ParkPerson> savePersonList = new ArrayList<>();
					List<PersPerson> personList = persPersonBiz.findIn("id",newIds);
					if(personList.size()>0) {
						for(PersPerson person : personList) {
							ParkPerson parkPerson = new ParkPerson(person);
							savePersonList.add(parkPerson);
						}
						this.parkPersonBiz.addBatchTransaction(savePersonList);
					}
				}
			}
		} catch (Exception e) {
			logger.error("exception",e);
			throw  new RuntimeException(e);
		}
	}
	@Override
	public void operaPersonInfo(String method, Map<String, Object> params) {
		PersPersonUtil.invokeMethod(this, method, params);
	}
	@Override
	public void importPersonData(Map<String, Object> params) {
		// Persons whose pin is in updatePins already exist and are skipped. updatePins must be
		// non-null whenever persons is non-null.
		List<PersPerson> persons = (List<PersPerson>) params.get("persons");
		Set<String> updatePins = (Set<String>) params.get("updatePins");
		List<ParkPerson> savePersonList = new ArrayList<>();
		if(Validator.isNotNull(persons)){
			for(PersPerson person : persons){
				if(!updatePins.contains(person.getPin())) {
					ParkPerson parkPerson = new ParkPerson(person);
					savePersonList.add(parkPerson);
				}
			}
		}
		if(savePersonList.size()>0) {
			// Nothing is saved when every person was an update.
			this.parkPersonBiz.save(savePersonList);
		}
	}
}
