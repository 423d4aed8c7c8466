package com.zk.park.init;

import com.zk.common.bean.InitRunnable;

import org.kie.api.KieServices;
import org.kie.api.runtime.KieSession;
import org.springframework.stereotype.Component;

/**计费规则引擎初始化
 * @ClassName: EngineInit
 *
 * Creates at start-up the one stateful session of the charging rules (META-INF/kmodule.xml) that
 * ParkEngineProcess fills and fires for every charge.
 */
@Component
public class EngineInit implements InitRunnable {

	/**
	 * Null until init runs. It is static, so every charge uses this one stateful session.
	 */
	public static KieSession kieSession;

	@Override
	public void init() {
		// A session name missing from kmodule.xml makes this call throw, so start-up fails here.
		kieSession = KieServices.Factory.get().getKieClasspathContainer().newKieSession("parkChargeSession");
	}
}
