/*
 * Covers the booth's exit actions. A manual exit is charged by parking time, a misread plate is
 * corrected, cars with no matching entry are released with or without a fee, a card-based exit is
 * made in accReader mode, and a charge is recounted with free minutes or a different car type.
 * Site sets the tariffs and parks cars a given number of minutes ago. Fees are checked in pushed
 * messages and in park_parking_meter rows, and each recount answers with the next meter id, 1, 2
 * and then 3.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ParkRecordoutActionTest extends ParkTestSupport {
    /** A booth page listening on /charging. */
    private List<String> browser;

    @Test
    public void boothLetsACarOutByHandAndListsItsExit() throws Exception {
        login();
        Site site = new Site();
        browser = chargingBrowser();
        site.allowTemporaryCars();
        site.chargeTemporaryCars("tempA", 2);
        site.boothCollectsAtExit();
        site.parked("AB123", 90);
        // Bytes 1, 2, 3 come back from getPhotoPathOut as the base64 text AQID inside a data URI.
        Files.write(new File("/tmp/park/photo/test-out.jpg").toPath(), new byte[] {1, 2, 3});
        request.setParameter("parkPlateNumber", "AB123");
        request.setParameter("remark", "by hand");
        request.setParameter("devIp", site.outCamera.getIpAddress());
        request.setParameter("channelId", site.out.getId().toString());
        request.setParameter("photoName", "test-out.jpg");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkRecordoutAction!edit.action"));
        // 91 started minutes: two hours at 2.
        awaitPush(browser, "\"msgType\":\"tempCarCharge\"", "\"licenses\":\"AB123\"", "\"amountReceivable\":4.0", "\"parkingMeterId\":1");
        // The exit row keeps the plate with event type 5, and the entry's status moves to 2.
        assertEquals(Arrays.asList("AB123", (short) 5, (short) 2), Arrays.asList((Object[]) sql(
                "select o.car_number, o.event_type, i.status from park_recordout o, park_recordin i").get(0)));

        request.removeAllParameters();
        request.setParameter("parkParkingMeterId", "1");
        // Meter 1 leads back to entry 1.
        assertEquals("{\"recordinId\":1}", action("/parkParkingMeterAction!getRecordinByMeterId.action"));
        request.removeAllParameters();
        // The car no longer appears among present entries, yet the entry report still lists it
        // with status 2.
        assertTrue(action("/parkRecordinAction!getAll.action").startsWith("{\"total\":0,"));
        String exits = action("/parkRecordoutAction!getAll.action");
        assertTrue(exits, exits.startsWith("{\"total\":1,") && exits.contains("\"carNumber\":\"AB123\""));
        String entries = action("/parkRecordinReportAction!getAll.action");
        assertTrue(entries, entries.startsWith("{\"total\":1,") && entries.contains("\"status\":2"));
        // The entry time depends on when the test runs, so only its leading digits are checked.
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
        // viewInfo sends plate and fee to the lane display, which the camera log shows.
        assertTrue(cameraLogged("SerialSend display AB123 / Fee,3.5"));
        request.removeAllParameters();
        // clearData empties the meter table.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkChargeDetailAction!clearData.action"));
        assertEquals(0, count("select count(*) from park_parking_meter").intValue());
    }

    /**
     * Releases a plate that has no matching entry at the exit camera. amount is sent only when it
     * is given; without it, the answer depends on park.manualProcess.
     */
    private String unmatched(Site site, String plate, String amount) throws Exception {
        request.removeAllParameters();
        request.setParameter("paIp", "127.0.0.1");
        request.setParameter("devIp", site.outCamera.getIpAddress());
        request.setParameter("unMatchCarNumber", plate);
        request.setParameter("phoPath", "x.jpg");
        if (amount != null) {
            request.setParameter("amount", amount);
        }
        return action("/parkRecordoutAction!getByDefault.action");
    }

    @Test
    public void boothCorrectsAMisreadPlateAndReleasesUnmatchedCars() throws Exception {
        login();
        Site site = new Site();
        browser = chargingBrowser();
        site.allowTemporaryCars();
        site.chargeTemporaryCars("tempA", 2);
        site.boothCollectsAtExit();
        // The camera read AB128, so the correction to AB123 with recordinId 1 also rewrites that
        // entry's plate, as the row read below shows.
        site.parked("AB128", 90);
        request.setParameter("firCorrectNumber", "");
        request.setParameter("secCorrectNumber", "AB123");
        request.setParameter("remark", "misread");
        request.setParameter("isManual", "true");
        request.setParameter("phoPath", "x.jpg");
        request.setParameter("devIp", site.outCamera.getIpAddress());
        request.setParameter("recordinId", "1");
        // The push carries the corrected plate, a fee of 4.0 and the booth's remark.
        action("/parkRecordoutAction!manualCorrect.action");
        awaitPush(browser, "\"msgType\":\"tempCarCharge\"", "\"licenses\":\"AB123\"", "\"amountReceivable\":4.0", "\"remark\":\"misread\"");
        assertEquals(Arrays.asList("AB123", "AB123", (short) 5), Arrays.asList((Object[]) sql(
                "select i.car_number as entry, o.car_number, o.event_type from park_recordin i, park_recordout o").get(0)));

        // The supplementary exit of a car with a card (lanes are doors in accReader mode).
        door(7, site.out);
        // door(7, site.out) above ties the exit lane to door 7, which comes back as accDoorId;
        // EF789, parked 90 minutes, is charged 4.0 like AB123.
        site.parked("EF789", 90);
        request.setParameter("parkCarProvinceTemp", "");
        request.setParameter("parkPlateNumberTemp", "EF789");
        request.setParameter("cardNumberTemp", "C9");
        request.setParameter("carTypeTemp", "tempA");
        request.setParameter("channelNameTemp", site.out.getId().toString());
        System.setProperty("park.runningMode", "accReader");
        try {
            assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkRecordoutAction!vehicleRecordout.action"));
        } finally {
            System.clearProperty("park.runningMode");
        }
        awaitPush(browser, "\"msgType\":\"tempCarCharge\"", "\"accDoorId\":7", "\"licenses\":\"EF789\"", "\"amountReceivable\":4.0");

        // park.manualProcess is not "free": the booth is asked to charge, the lane shows goodbye.
        assertEquals("{\"free\":\"false\",\"amount\":0}", unmatched(site, "ZZ999", null));
        // The call without an amount wrote no exit; the two rows are AB123's and EF789's.
        assertEquals(2, count("select count(*) from park_recordout").intValue());
        // With an amount, the car is let out and the fee is recorded.
        assertEquals("{\"free\":\"true\",\"amount\":5}", unmatched(site, "ZZ999", "5"));
        // With park.manualProcess set to free, a car is let out without an amount; the finally
        // block restores "true" for the steps that follow.
        com.zk.common.util.PropertiesUtil.setProperty("park.manualProcess", "free");
        try {
            assertEquals("{\"free\":\"true\",\"amount\":0}", unmatched(site, "YY888", null));
        } finally {
            com.zk.common.util.PropertiesUtil.setProperty("park.manualProcess", "true");
        }
        // Both releases are stored with event type 10 and a meter: ZZ999 with 5.0 and charging
        // type 1, YY888 with 0.0 and charging type 3.
        assertEquals(Arrays.asList(Arrays.asList("YY888", (short) 10, 0.0, (short) 3), Arrays.asList("ZZ999", (short) 10, 5.0, (short) 1)),
                sql("select o.car_number, o.event_type, m.receive_amount, m.charging_type from park_recordout o"
                        + " join park_parking_meter m on m.recordout_id = o.id where o.event_type = 10 order by o.car_number")
                        .stream().map(row -> Arrays.asList((Object[]) row)).collect(java.util.stream.Collectors.toList()));
        // The lane display for ZZ999 shows the goodbye text.
        assertTrue(cameraLogged("SerialSend display ZZ999 / Goodbye20"));

        // An unmatched car let out at the pay station (its exit has no lane), then undone by the booth.
        request.removeAllParameters();
        // Without devIp, the release comes from the pay station and has no lane.
        request.setParameter("paIp", "127.0.0.1");
        request.setParameter("unMatchCarNumber", "XX111");
        request.setParameter("amount", "5");
        action("/parkRecordoutAction!getByDefault.action");
        request.removeAllParameters();
        // Finds XX111's meter through its exit row; restoreData on that meter then removes the
        // exit.
        request.setParameter("parkParkingMeterId", sql("select m.id from park_parking_meter m join park_recordout o"
                + " on o.id = m.recordout_id where o.car_number = 'XX111'").get(0).toString());
        action("/parkRecordoutAction!restoreData.action");
        assertEquals(0, count("select count(*) from park_recordout where car_number = 'XX111'").intValue());
    }

    /**
     * Sends the recount fields shared by both recount methods. freeMinutes takes the car type as
     * carTypeId, while changeCarType takes carType, and minutes is sent only when given.
     * Parameters are not cleared here, so any check-in and check-out times set by the caller are
     * sent as well.
     */
    private String recount(String method, Site site, String meterId, String carType, String minutes) throws Exception {
        request.setParameter("centerPaymentChannelId", "0");
        request.setParameter("carNumber", "AB123");
        request.setParameter("clientIp", "127.0.0.1");
        request.setParameter("devIp", site.outCamera.getIpAddress());
        request.setParameter("parkParkingMeterId", meterId);
        request.setParameter(method.equals("freeMinutes") ? "carTypeId" : "carType", carType(carType).getId().toString());
        if (minutes != null) {
            request.setParameter("minutes", minutes);
        }
        request.setParameter("isManual", "true");
        return action("/parkRecordoutAction!" + method + ".action");
    }

    @Test
    public void boothRecountsAnExitWithFreeMinutesAndAnotherCarType() throws Exception {
        login();
        Site site = new Site();
        browser = chargingBrowser();
        site.allowTemporaryCars();
        site.chargeTemporaryCars("tempA", 2);
        site.chargeTemporaryCars("tempB", 1);
        site.boothCollectsAtExit();
        // Parking 150 minutes gives 151 started minutes at the exit.
        site.parked("AB123", 150);
        request.setParameter("parkPlateNumber", "AB123");
        request.setParameter("devIp", site.outCamera.getIpAddress());
        request.setParameter("channelId", site.out.getId().toString());
        action("/parkRecordoutAction!edit.action");
        // 151 started minutes: three hours at 2.
        awaitPush(browser, "\"msgType\":\"tempCarCharge\"", "\"amountReceivable\":6.0", "\"parkingMeterId\":1");

        request.removeAllParameters();
        request.setParameter("checkInTime", "2026-12-12 08:00:00");
        request.setParameter("checkOutTime", "2026-12-12 08:50:00");
        // The stay given here is 50 minutes, within 60 free minutes, so the answer is only isFree;
        // the next recount still gets meter 2, so this check writes none.
        assertEquals("{\"isFree\":true}", recount("freeMinutes", site, "1", "tempA", "60"));
        request.removeAllParameters();
        // Without the times, the free minutes apply to meter 1 itself.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", recount("freeMinutes", site, "1", "tempA", "60"));
        // 91 minutes left to pay: two hours at 2.
        awaitPush(browser, "\"msgType\":\"freeMinutes\"", "\"amountReceivable\":4.0", "\"parkingMeterId\":2");
        request.removeAllParameters();
        // Recounting meter 2 as tempB prices the same stay at 1 per hour.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", recount("changeCarType", site, "2", "tempB", null));
        // tempB pays 1 an hour: three hours.
        awaitPush(browser, "\"msgType\":\"tempCarCharge\"", "\"amountReceivable\":3.0", "\"parkingMeterId\":3");
        // The first meter read back is meter 3 at 3.0 for tempB.
        assertEquals(Arrays.asList(3, 3.0, carType("tempB").getId()), rows("select m.id, m.amount_receivable, m.car_type from park_parking_meter m").get(0));
        // Recounts add no exit row.
        assertEquals(1, count("select count(*) from park_recordout").intValue());
    }
}
