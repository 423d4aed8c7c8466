// Stand-in for the host platform's action base: request and response, result fields and the JSON/text writers.
package com.zk.common.web;

import com.zk.common.util.PageUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class BaseAction implements ServletRequestAware, ServletResponseAware {
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected String retStr = "ok";
    protected String msgStr = "";
    protected JSONObject retJson = new JSONObject();
    protected Logger logger = Logger.getLogger(getClass());

    @Override
    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    /** The response writer, in UTF-8; JSON unless the caller set another content type first. */
    public PrintWriter getPrintWriter() {
        try {
            if (response.getContentType() == null) {
                response.setContentType("application/json;charset=utf-8");
            }
            response.setCharacterEncoding("UTF-8");
            return response.getWriter();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes String.valueOf(value) (JSON objects and arrays, booleans and numbers alike), ${key!} placeholders resolved. */
    public void printWriter(Object value) {
        getPrintWriter().write(PageUtil.i18n(String.valueOf(value)));
    }

    /** Writes {"ret":ret,"msg":msg} with the msg's ${key!} placeholders resolved. */
    public void writerRetResult(String ret, String msg) {
        writerRetData(ret, msg, null);
    }

    public void writerRetResult(boolean value) {
        printWriter(value);
    }

    public void writerRetData(String ret, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret);
            json.put("msg", PageUtil.i18n(msg));
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        printWriter(json);
    }
}
