// Stand-in for the video module's web call vid_channel/capture: a snapshot of the video channel (param channelId), here a
// blank placeholder image, answered as {"data": Base64 JPEG}.
package com.zk.vid.web;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

@WebServlet("/vid_channel/capture")
public class VidChannelCaptureServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(VidChannelCaptureServlet.class);

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        LOGGER.info("capture of video channel " + request.getParameter("channelId"));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        response.setContentType("application/json;charset=utf-8");
        try {
            response.getWriter().write(new JSONObject().put("data", Base64.getEncoder().encodeToString(jpeg.toByteArray())).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
