// Stand-in for the camera service's console: GET /lpr/plate?ip=<camera ip>&plate=<plate> makes that camera read the
// plate; GET /lpr/search?ip=<camera ip> makes a device search find a camera at that IP; GET /lpr/drop drops the links to
// the service, as when it restarts.
package stub.lpr;

import java.io.IOException;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONException;

@WebServlet({"/lpr/plate", "/lpr/search", "/lpr/drop"})
public class LprControlServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String ip = request.getParameter("ip");
        response.setContentType("text/plain;charset=utf-8");
        try {
            if (request.getServletPath().endsWith("plate")) {
                response.getWriter().println(LprServiceEndpoint.plate(ip, request.getParameter("plate")));
            } else if (request.getServletPath().endsWith("drop")) {
                LprServiceEndpoint.closeAll();
                response.getWriter().println("dropped");
            } else {
                LprServiceEndpoint.found(ip);
                response.getWriter().println("found " + ip);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
