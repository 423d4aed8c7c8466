// Stand-in for the outside licence-plate camera service (it commands the cameras, so it is not rebuilt): answers each
// command of the module's websocket protocol, logs what the module sends, and sends the events a person asks for.
package stub.lpr;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.websocket.OnClose;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

@ServerEndpoint("/lpr")
public class LprServiceEndpoint {
    private static final Logger LOGGER = Logger.getLogger(LprServiceEndpoint.class);
    private static final Set<Session> SESSIONS = new CopyOnWriteArraySet<>();
    private static final Map<String, Long> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1000);
    private static volatile String picFilePath = System.getProperty("java.io.tmpdir");

    @OnOpen
    public void open(Session session) {
        SESSIONS.add(session);
    }

    @OnClose
    public void close(Session session) {
        SESSIONS.remove(session);
    }

    /** Drops every open link, as when the service restarts. */
    public static void closeAll() throws IOException {
        for (Session session : SESSIONS) {
            session.close();
        }
    }

    @OnMessage
    public String command(String text) throws JSONException, IOException {
        JSONObject command = new JSONObject(text);
        String op = command.getString("OpType");
        JSONObject data = command.optJSONObject("Data");
        JSONObject replyData = new JSONObject();
        long ret = 0;
        if (op.equals("IsDeviceConnected")) {
            replyData.put("CountryCode", "0");
        }
        if (data != null && data.has("Handle") && !HANDLES.containsValue(Long.valueOf(data.getString("Handle")))) {
            LOGGER.info(op + " refused: no open camera has handle " + data.get("Handle"));
            ret = -1;
        } else {
            switch (op) {
                case "OpenDevice":
                    ret = HANDLES.computeIfAbsent(data.getString("IpAddr"), ip -> NEXT_HANDLE.incrementAndGet());
                    replyData.put("Serialhandle", String.valueOf(ret + 1000)).put("CountryCode", "0");
                    LOGGER.info("OpenDevice " + data.getString("IpAddr") + " handle " + ret);
                    break;
                case "CloseDevice":
                    HANDLES.values().remove(Long.valueOf(data.getString("Handle")));
                    LOGGER.info("CloseDevice handle " + data.get("Handle"));
                    break;
                case "SetParamInfo":
                    picFilePath = data.getString("PicFilePath");
                    LOGGER.info("SetParamInfo photo folder " + picFilePath);
                    break;
                case "SaveSnapImageToJpeg":
                    writeBlankJpeg(data.getString("FilePathName"));
                    break;
                case "SerialSend":
                    LOGGER.info("SerialSend " + describeFrame(Base64.getDecoder().decode(data.getString("Data"))));
                    break;
                case "ImportPlateList":
                    LOGGER.info("ImportPlateList handle " + data.get("Handle") + " list " + data.get("t") + ": "
                            + describePlates(Base64.getDecoder().decode(data.getString("PlateList"))));
                    break;
                default:
                    LOGGER.info(op + " " + (data == null ? "" : data));
            }
        }
        return new JSONObject().put("MsgId", command.getString("MsgId")).put("OpType", op)
                .put("Ret", String.valueOf(ret)).put("Data", replyData).toString();
    }

    /** "display line1 / line2" for a display frame (type 1), "voice tags" for a voice frame (type 2). */
    static String describeFrame(byte[] frame) {
        String payload = new String(frame, 7, frame.length - 9, Charset.forName("GBK"));
        return (frame[6] == 1 ? "display " : "voice ") + payload.replace("\n", " / ");
    }

    /** The 24-byte records: plate (16 bytes, GB2312, zero-padded), from year/month/day, to year/month/day. */
    static String describePlates(byte[] list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i + 24 <= list.length; i += 24) {
            int end = i;
            while (end < i + 16 && list[end] != 0) {
                end++;
            }
            out.append(new String(list, i, end - i, Charset.forName("GB2312")))
                    .append(String.format(" %d-%d-%d..%d-%d-%d; ",
                            ((list[i + 16] & 0xFF) << 8) | (list[i + 17] & 0xFF), list[i + 18], list[i + 19],
                            ((list[i + 20] & 0xFF) << 8) | (list[i + 21] & 0xFF), list[i + 22], list[i + 23]));
        }
        return out.toString();
    }

    static void writeBlankJpeg(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    private static void send(String op, Object data) throws JSONException, IOException {
        String event = new JSONObject().put("MsgId", UUID.randomUUID().toString()).put("OpType", op)
                .put("Ret", "0").put("Data", data).toString();
        for (Session session : SESSIONS) {
            session.getBasicRemote().sendText(event);
        }
    }

    /** The camera at this IP reads the plate: a blank photo is written under the photo folder and OnPlateInfo sent. */
    public static String plate(String ip, String plate) throws JSONException, IOException {
        Long handle = HANDLES.get(ip);
        if (handle == null) {
            return "no open camera at " + ip;
        }
        Date now = new Date();
        String picFileName = picFilePath + File.separator + new SimpleDateFormat("yyyy-MM-dd").format(now) + "\\"
                + ip + "_" + new SimpleDateFormat("HHmmssSSS").format(now) + ".jpg";
        writeBlankJpeg(picFileName);
        JSONObject info = new JSONObject().put("License", plate).put("Handle", String.valueOf(handle))
                .put("PicFileName", picFileName);
        send("OnPlateInfo", Base64.getEncoder().encodeToString(info.toString().getBytes(StandardCharsets.UTF_8)));
        return picFileName;
    }

    /** A device search finds a camera at this IP: OnDeviceFound is sent. */
    public static void found(String ip) throws JSONException, IOException {
        send("OnDeviceFound", new JSONObject().put("IP", ip).put("DeviceName", "LPR " + ip).put("DeviceType", "1")
                .put("PortListen", "80"));
    }
}
