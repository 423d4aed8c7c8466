/*
 * Before any ParkDeviceAction method runs, this aspect loads the SDK client if the mode is 0 and
 * the static parkNetlibSDK is still unset.
 */
package com.zk.park.web;

import com.zk.common.util.ApplicationContextUtil;
import com.zk.park.init.ControllerHolderInit;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ParkModuleInterceptor {
	
	/**
	 * The bean is fetched when the aspect is built, so the application context must already be
	 * available then.
	 */
	private ControllerHolderInit controllerHolderInit = ApplicationContextUtil.getBean(ControllerHolderInit.class);
    @Pointcut("execution(* com.zk.park.web.ParkDeviceAction.*(..))")
    private void parkDeviceActionMethods() {
    }
    @Before("parkDeviceActionMethods()")
    public void  before() {
    	if(ControllerHolderInit.initMode == 0 && ControllerHolderInit.parkNetlibSDK ==null){//如果是SDK模式且SDK尚未初始化，则加载sdk客户端
        	this.controllerHolderInit.initSDK();
		}
    }
}
