// Stand-in for the host platform's log-in page: GET /login shows the form, POST logs in through Shiro.
package com.zk.auth.web;

import com.zk.auth.shiro.UsernamePasswordLoginTypeToken;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;

@WebServlet("/login")
public class LoginServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        response.setContentType("text/html;charset=utf-8");
        response.getWriter().write("<form method='post' action='login'>User <input name='username'>"
                + " Password <input type='password' name='password'> <button>Log in</button></form>");
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        try {
            SecurityUtils.getSubject().login(new UsernamePasswordLoginTypeToken(request.getParameter("username"),
                    request.getParameter("password"), false, "NORMAL"));
            response.sendRedirect(request.getContextPath() + "/");
        } catch (AuthenticationException e) {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "wrong user name or password");
        }
    }
}
