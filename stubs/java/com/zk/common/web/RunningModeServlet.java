// Stand-in for the host platform's licence layer switching the park module's running mode: GET /admin/runningMode?type=1
// (accReader) or ?type=0 (lprCamera) runs ParkCommonUtil.setParkRunningMode and answers the mode now set.
package com.zk.common.web;

import com.zk.common.util.PropertiesUtil;
import com.zk.park.util.ParkCommonUtil;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/admin/runningMode")
public class RunningModeServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        ParkCommonUtil.setParkRunningMode(Integer.parseInt(request.getParameter("type")));
        response.setContentType("text/plain;charset=utf-8");
        response.getWriter().println(PropertiesUtil.getValue("park.runningMode"));
    }
}
