// Stand-in for the host platform's form binding of links: an empty "<link>.id" (a choice left unset) binds nothing, so the link stays null.
package com.zk.common.web;

import java.util.HashSet;
import java.util.Set;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import org.apache.commons.lang3.StringUtils;

public class UnsetLinkInterceptor extends AbstractInterceptor {
    private static final long serialVersionUID = 1L;

    @Override
    public String intercept(ActionInvocation invocation) throws Exception {
        ActionContext context = invocation.getInvocationContext();
        Set<String> unset = new HashSet<>();
        context.getParameters().forEach((name, value) -> {
            if (name.endsWith(".id") && StringUtils.isBlank(value.getValue())) {
                unset.add(name);
            }
        });
        context.setParameters(context.getParameters().remove(unset));
        return invocation.invoke();
    }
}
