/*
 * Copies person records into the park person table when the system.addModule property contains
 * "park". It returns null because the copy is saved by the business call itself.
 */
package com.zk.park.init.db;

import com.zk.common.bean.InitDBDataRunnable;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.PropertiesUtil;
import com.zk.park.biz.IParkPersonBiz;
import com.zk.park.biz.impl.ParkPersonBiz;

import java.util.List;

/**人员初始化
 * @ClassName: ParkPersonInit
 *
 */
public class ParkPersonInit  implements InitDBDataRunnable {
	
	private IParkPersonBiz parkPersonBiz;
	
	public ParkPersonInit() {
		parkPersonBiz = ApplicationContextUtil.getBean(ParkPersonBiz.class);
	}
	
	@Override
	public List<?> getInitDBData() {
		String addModuleValue = PropertiesUtil.getValue("system.addModule");
		// This is a substring match, and a null property value would throw NullPointerException.
		if(addModuleValue.contains("park")) {
			parkPersonBiz.copyPersPersonToPark();
		}
		return null;
	}

	@Override
	public int getInitOrder() {
		return 575;
	}

}
