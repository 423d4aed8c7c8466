// Stand-in for the host platform's error reply: a ZKBusinessException from an action becomes {"ret":code,"msg":message}.
package com.zk.common.web;

import com.zk.common.exception.ZKBusinessException;
import com.zk.common.util.PageUtil;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import org.apache.struts2.ServletActionContext;
import org.codehaus.jettison.json.JSONObject;

public class BusinessExceptionInterceptor extends AbstractInterceptor {
    private static final long serialVersionUID = 1L;

    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
        try {
            return invocation.invoke();
        } catch (ZKBusinessException e) {
            ServletActionContext.getResponse().setContentType("application/json;charset=utf-8");
            ServletActionContext.getResponse().getWriter().write(new JSONObject()
                    .put("ret", e.getCode()).put("msg", PageUtil.i18n(e.getMessage())).toString());
            return null;
        }
    }
}
