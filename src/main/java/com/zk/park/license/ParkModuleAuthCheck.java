/*
 * Reports the park module to the module-authorization framework. It is always enabled and
 * identified as SystemModule.PARK, and its controlled count is read from the device license
 * service each time it is asked.
 */
package com.zk.park.license;

import com.zk.common.guard.annotation.InmutableClassSign;
import com.zk.common.guard.auth.IModuleAuthDefault;
import com.zk.common.guard.license.bean.SystemModule;
import com.zk.park.biz.IParkDeviceLicenseBiz;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * ParkModuleAuthCheck.java
 * @Description 停车模块验证
 *
 */
@Component
@InmutableClassSign(module = "park")
public class ParkModuleAuthCheck implements IModuleAuthDefault {
	
	@Autowired
	private IParkDeviceLicenseBiz parkDeviceLicenseBiz;

	@Override
	public boolean enable() {
		return true;
	}

	@Override
	public SystemModule module() {
		return SystemModule.PARK;
	}

	@Override
	public int controlCount() {
		// The count is fetched from the service on every call, with no caching here.
		return parkDeviceLicenseBiz.getBeforeLicensedCount();
	}
}
