package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class ParkRecordoutActionTest extends ParkTestSupport {

    @Test
    public void boothLetsACarOutByHandAndListsItsExit() throws Exception {
        login();
        Site site = new Site();
        site.allowTemporaryCars();
        site.chargeTemporaryCars("tempA", 2);
        // The booth collects the fee at this exit.
        sqlUpdate("update park_channel set temp_car_open_type = 1 where id = " + site.out.getId());
        site.parked("AB123", 90);
        Files.write(new File("/tmp/park/photo/test-out.jpg").toPath(), new byte[] {1, 2, 3});
        request.setParameter("parkPlateNumber", "AB123");
        request.setParameter("remark", "by hand");
        request.setParameter("devIp", site.outCamera.getIpAddress());
        request.setParameter("channelId", site.out.getId().toString());
        request.setParameter("photoName", "test-out.jpg");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkRecordoutAction!edit.action"));
        // 91 started minutes: two hours at 2.
        awaitPush("\"msgType\":\"tempCarCharge\"", "\"licenses\":\"AB123\"", "\"amountReceivable\":4.0", "\"parkingMeterId\":1");
        assertEquals(Arrays.asList("AB123", (short) 5, (short) 2), Arrays.asList((Object[]) sql(
                "select o.car_number, o.event_type, i.status from park_recordout o, park_recordin i").get(0)));

        request.removeAllParameters();
        request.setParameter("parkParkingMeterId", "1");
        assertEquals("{\"recordinId\":1}", action("/parkParkingMeterAction!getRecordinByMeterId.action"));
        request.removeAllParameters();
        assertTrue(action("/parkRecordinAction!getAll.action").startsWith("{\"total\":0,"));
        String exits = action("/parkRecordoutAction!getAll.action");
        assertTrue(exits, exits.startsWith("{\"total\":1,") && exits.contains("\"carNumber\":\"AB123\""));
        String entries = action("/parkRecordinReportAction!getAll.action");
        assertTrue(entries, entries.startsWith("{\"total\":1,") && entries.contains("\"status\":2"));
        request.setParameter("columns", "getRecordinTimeById:recordinId");
        String charges = action("/parkChargeDetailAction!getAll.action");
        assertTrue(charges, charges.startsWith("{\"total\":1,") && charges.contains("\"amountReceivable\":4")
                && charges.contains("\"getRecordinTimeById\":\"20"));
        request.removeAllParameters();
        request.setParameter("id", "1");
        String page = action("/parkRecordoutAction!getPhotoPathOut.action");
        assertTrue(page, page.contains("src=\"data:image/jpeg;base64,AQID\""));

        request.removeAllParameters();
        request.setParameter("carNumber", "AB123");
        request.setParameter("devIp", site.outCamera.getIpAddress());
        request.setParameter("amount", "3.5");
        action("/parkRecordoutAction!viewInfo.action");
        for (int i = 0; i < 50 && !laneFrames.contains("display AB123 / Fee,3.5"); i++) {
            Thread.sleep(100);
        }
        assertTrue(laneFrames.toString(), laneFrames.contains("display AB123 / Fee,3.5"));
        request.removeAllParameters();
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkChargeDetailAction!clearData.action"));
        assertEquals(0, count("select count(*) from park_parking_meter").intValue());
    }
}
