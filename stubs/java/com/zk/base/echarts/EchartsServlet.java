// Stand-in for the host platform's chart layer: GET /echarts?resolver=<class>&method=<name>&<param>=... calls that
// chart resolver method with the other parameters as its map and answers the chart data as JSON, labels translated.
package com.zk.base.echarts;

import com.zk.common.util.PageUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

@WebServlet("/echarts")
public class EchartsServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Map<String, Object> params = new HashMap<>();
        request.getParameterMap().forEach((name, values) -> params.put(name, values[0]));
        try {
            Object resolver = Class.forName(request.getParameter("resolver")).getDeclaredConstructor().newInstance();
            Map<?, ?> data = (Map<?, ?>) resolver.getClass().getMethod(request.getParameter("method"), Object.class)
                    .invoke(resolver, params);
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : data.entrySet()) {
                json.put(PageUtil.i18n(entry.getKey().toString()), entry.getValue());
            }
            response.setContentType("application/json;charset=utf-8");
            response.getWriter().write(json.toString());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IOException(e);
        }
    }
}
