/*
 * Tests ControllerHolderInit against the stub LPR service endpoint. When the websocket session
 * drops, the module must open a new one, resend the photo folder and bring each stored camera back
 * online, with its handle recorded in Redis. A second test checks that reply waits which time out
 * with -1 do not block a reply stored later. A third checks that a plate list sent to a camera
 * shows up in the camera log in the expected per-plate format.
 */
package com.zk.park.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkBlackWhite;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkRedisUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.websocket.Session;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import stub.lpr.LprServiceEndpoint;

public class ControllerHolderInitTest extends ParkTestSupport {

    @Test
    public void afterTheSessionDropsTheLinkReconnectsAndReopensEveryStoredDevice() throws Exception {
        Site site = new Site();
        // The old session is kept so the wait can tell a new connection from the dropped one. The
        // camera log is cleared first, so only messages sent after reconnecting count.
        Session before = ControllerHolderInit.session;
        cameraLog.clear();
        LprServiceEndpoint.closeAll();
        assertTrue(await(10, () -> ControllerHolderInit.session != before && ControllerHolderInit.session.isOpen()));
        assertTrue(cameraLogged("SetParamInfo photo folder /tmp/park/photo"));
        for (String ip : new String[] {site.inCamera.getIpAddress(), site.outCamera.getIpAddress()}) {
            assertTrue(awaitOnline(ip));
            // Both keys are built from the camera's handle: the handle key must map back to the
            // camera's IP, and the info key only needs to exist.
            assertEquals(ip, ParkRedisUtil.get("PARK_DEV_HANDLE_" + handle(ip)));
            assertTrue(ParkRedisUtil.exists("PARK_DEV_INFO_" + handle(ip)));
        }
        String list = action("/parkDeviceAction!getAll.action", "columns", "getParkDeviceStatus:ipAddress");
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // equals the number of Online matches, which is 2 for the entry and exit cameras.
        assertEquals(2, list.split("\"getParkDeviceStatus\":\"Online\"", -1).length - 1);
    }

    @Test
    public void repliesThatNeverComeDoNotKeepTheWaitsForLaterReplies() throws Exception {
        ExecutorService callers = Executors.newFixedThreadPool(5);
        List<Future<Integer>> waits = new ArrayList<>();
        // Five waits run at once, each on its own thread, for message ids that never get a reply,
        // and each must give up with -1.
        for (int i = 0; i < 5; i++) {
            String msgId = "never" + i;
            waits.add(callers.submit(() -> ParkCommonUtil.getOperationResults(msgId)));
        }
        for (Future<Integer> wait : waits) {
            assertEquals(-1, wait.get().intValue());
        }
        callers.shutdown();
        // A reply stored only after those timeouts, with Ret "0" under the PARK_WS_MSGID_ key,
        // must still be read back as 0.
        ParkRedisUtil.setJson("PARK_WS_MSGID_late", new JSONObject().put("Ret", "0"));
        assertEquals(0, ParkCommonUtil.getOperationResults("late"));
    }

    @Test
    public void plateListRecordIs24BytesOfGb2312PlateAndTwoDates() {
        Site site = new Site();
        ParkBlackWhite dated = new ParkBlackWhite();
        dated.setCarNumber("\u4eacA12345");
        dated.setStratTime(Timestamp.valueOf("2026-03-05 18:30:00"));
        dated.setEndTime(Timestamp.valueOf("2027-12-31 00:00:00"));
        ParkBlackWhite undated = new ParkBlackWhite();
        undated.setCarNumber("AB123");
        String handle = handle(site.inCamera.getIpAddress());
        // Dates are logged without leading zeros, and a plate stored without dates is logged with
        // zeros for both.
        assertEquals(0, controllerHolderInit.sendBlackWhiteToDev(Long.valueOf(handle), 1, List.of(dated, undated), List.of()));
        assertTrue(cameraLogged("ImportPlateList handle " + handle + " list 1: "
                + "\u4eacA12345 2026-3-5..2027-12-31; AB123 0-0-0..0-0-0; "));
    }
}
