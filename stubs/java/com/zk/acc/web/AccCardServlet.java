// Stand-in for the access-control module reporting a card read: GET /acc/card?door=<acc door id>&card=<card number> runs the
// park module's doorEvent as that module does when a card is read at a door, and answers its result.
package com.zk.acc.web;

import com.zk.base.util.InvokeUtil;

import java.io.IOException;
import java.util.Date;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/acc/card")
public class AccCardServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Object ret = InvokeUtil.invokeObjMethod("parkAccDoorBiz", "doorEvent", new Class<?>[] { Date.class, Integer.class, String.class },
                new Object[] { new Date(), Integer.valueOf(request.getParameter("door")), request.getParameter("card") }, true);
        response.setContentType("text/plain;charset=utf-8");
        response.getWriter().println(ret);
    }
}
