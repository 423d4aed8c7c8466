/*
 * Seeds the default car types: four fixed types coded monthA to monthD and four temporary types
 * coded tempA to tempD, with display names read by message key. The constructor fetches the car
 * type business bean from the application context. getInitDBData first looks for rows tagged with
 * the INIT_CODE_PARKTYPE marker and returns the eight new entities only when none exist.
 * getInitOrder returns 574, one below ParkPersonInit's 575.
 */
package com.zk.park.init.db;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.park.biz.IParkCarTypeBiz;
import com.zk.park.entity.ParkCarType;
import com.zk.park.util.ParkConstUtil;

import java.util.ArrayList;
import java.util.List;

/**车辆类型初始化
 * @ClassName: ParkCarTypeInit
 *
 */
public class ParkCarTypeInit  implements InitDBDataRunnable  {
	/**
	 * Every seeded row stores this value in initCode, and the lookup matches on it, so changing
	 * the value would make earlier rows invisible and seed them again.
	 */
	public static final String INIT_CODE_PARKTYPE="INIT_CODE_PARKTYPE";
	private IParkCarTypeBiz parkCarTypeBiz;
	public ParkCarTypeInit(){
		// The bean is fetched in the constructor, so the application context must be ready before
		// this object is created.
		parkCarTypeBiz = ApplicationContextUtil.getBean(IParkCarTypeBiz.class);
	}
	@Override
	public List<ParkCarType> getInitDBData() {
		List<ParkCarType> carTypes = new ArrayList<ParkCarType>();
		List<ParkCarType> seededCarTypes = this.parkCarTypeBiz.findBy("initCode",INIT_CODE_PARKTYPE);
		// A single matching row skips all eight, so types deleted one by one are not restored.
		if(seededCarTypes.size() == 0) {
			carTypes.add(new ParkCarType(ParkConstUtil.CAR_TYPE_FIX, ApplicationContextUtil.getValue("park_carType_type_fixedCarA"),ParkConstUtil.ENABLED,INIT_CODE_PARKTYPE,"monthA"));
			carTypes.add(new ParkCarType(ParkConstUtil.CAR_TYPE_FIX, ApplicationContextUtil.getValue("park_carType_type_fixedCarB"),ParkConstUtil.ENABLED,INIT_CODE_PARKTYPE,"monthB"));
			carTypes.add(new ParkCarType(ParkConstUtil.CAR_TYPE_FIX, ApplicationContextUtil.getValue("park_carType_type_fixedCarC"),ParkConstUtil.ENABLED,INIT_CODE_PARKTYPE,"monthC"));
			carTypes.add(new ParkCarType(ParkConstUtil.CAR_TYPE_FIX, ApplicationContextUtil.getValue("park_carType_type_fixedCarD"),ParkConstUtil.ENABLED,INIT_CODE_PARKTYPE,"monthD"));
			carTypes.add(new ParkCarType(ParkConstUtil.CAR_TYPE_TEMP, ApplicationContextUtil.getValue("park_carType_type_temporaryCarA"), ParkConstUtil.ENABLED,INIT_CODE_PARKTYPE,"tempA"));
			carTypes.add(new ParkCarType(ParkConstUtil.CAR_TYPE_TEMP, ApplicationContextUtil.getValue("park_carType_type_temporaryCarB"), ParkConstUtil.ENABLED,INIT_CODE_PARKTYPE,"tempB"));
			carTypes.add(new ParkCarType(ParkConstUtil.CAR_TYPE_TEMP, ApplicationContextUtil.getValue("park_carType_type_temporaryCarC"), ParkConstUtil.ENABLED,INIT_CODE_PARKTYPE,"tempC"));
			carTypes.add(new ParkCarType(ParkConstUtil.CAR_TYPE_TEMP, ApplicationContextUtil.getValue("park_carType_type_temporaryCarD"), ParkConstUtil.ENABLED,INIT_CODE_PARKTYPE,"tempD"));
		}
		// Empty when the data was seeded before.
		return carTypes;
	}
	@Override
	public int getInitOrder() {
		return 574;
	}

}
