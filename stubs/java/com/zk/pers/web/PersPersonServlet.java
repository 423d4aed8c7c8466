// Stand-in for the host platform's person pages: POST /pers/person/edit (pin, [name, lastName], deptName, cardNo and the
// modules' fields, e.g. parkCarNumbers=p1&p1#carNumber=AB123), /pers/person/del (ids), /pers/person/import (person=pin,name,lastName
// repeated; curSystem when made for another module). Each runs the modules' person hooks; the answer is "ok <id>" or the refusal.
package com.zk.pers.web;

import com.zk.common.util.PageUtil;
import com.zk.common.util.Validator;
import com.zk.pers.biz.IPersDepartmentBiz;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@WebServlet({"/pers/person/edit", "/pers/person/del", "/pers/person/import"})
public class PersPersonServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
        IPersPersonBiz personBiz = context.getBean(IPersPersonBiz.class);
        response.setContentType("text/plain;charset=utf-8");
        try {
            String path = request.getServletPath();
            if (path.endsWith("edit")) {
                PersPerson person = personBiz.getPersonByPin(request.getParameter("pin"));
                if (person == null) {
                    person = new PersPerson();
                    person.setPin(request.getParameter("pin"));
                }
                if (request.getParameter("name") != null) {
                    person.setName(request.getParameter("name"));
                    person.setLastName(request.getParameter("lastName"));
                }
                String deptName = request.getParameter("deptName");
                if (Validator.isNotNull(deptName)) {
                    IPersDepartmentBiz departmentBiz = context.getBean(IPersDepartmentBiz.class);
                    PersDepartment dept = departmentBiz.findUniqueBy("name", deptName);
                    if (dept == null) {
                        dept = new PersDepartment();
                        dept.setName(deptName);
                        departmentBiz.save(dept);
                    }
                    person.setDept(dept);
                }
                Map<String, Object> params = new HashMap<>();
                request.getParameterMap().forEach((name, values) -> params.put(name, String.join(",", values)));
                response.getWriter().println("ok " + personBiz.editPerson(person, request.getParameter("cardNo"), params).getId());
            } else if (path.endsWith("del")) {
                personBiz.delPersons(request.getParameter("ids"));
                response.getWriter().println("ok");
            } else {
                List<PersPerson> list = new ArrayList<>();
                for (String line : request.getParameterValues("person")) {
                    String[] fields = (line + ",,").split(",");
                    PersPerson person = new PersPerson();
                    person.setPin(fields[0].trim());
                    person.setName(fields[1].trim());
                    person.setLastName(fields[2].trim());
                    list.add(person);
                }
                personBiz.importPersons(list, request.getParameter("curSystem"));
                response.getWriter().println("ok");
            }
        } catch (RuntimeException e) {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.getWriter().println(PageUtil.i18n(String.valueOf(e.getMessage())));
        }
    }
}
