/*
 * Exercises the booth's entry actions. It covers a manual entry with a stored photo and the
 * exit-side lookups of that entry, a card-based entry made while the lanes run in accReader mode,
 * and a lane where temporary cars wait for the booth to confirm them. Results are checked in
 * park_recordin and in messages pushed to a page on /charging, which awaitPush waits for in
 * browser.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class ParkRecordinActionTest extends ParkTestSupport {
    /** A booth page listening on /charging. */
    private List<String> browser;

    @Test
    public void boothEntersACarByHandAndFindsItsEntry() throws Exception {
        login();
        Site site = new Site();
        browser = chargingBrowser();
        site.allowTemporaryCars();
        // Writes the photo that edit finds by photoName; getRecordinCapture later returns its
        // three bytes.
        File photo = new File("/tmp/park/photo/test-in.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        request.setParameter("parkCarProvince", "");
        request.setParameter("parkPlateNumber", "AB123");
        request.setParameter("remark", "by hand");
        request.setParameter("devIp", site.inCamera.getIpAddress());
        request.setParameter("photoName", "test-in.jpg");
        request.setParameter("channelId", site.in.getId().toString());
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkRecordinAction!edit.action"));
        // The manual entry is stored with status 1, event type 5, the logged-in duty name and the
        // remark.
        assertEquals(1, count("select count(*) from park_recordin where car_number = 'AB123' and status = 1"
                + " and event_type = 5 and duty_name = 'admin' and remark = 'by hand'").intValue());
        awaitPush(browser, "\"msgType\":\"carInfo\"", "\"licenses\":\"AB123\"");

        request.removeAllParameters();
        request.setParameter("outCarNumber", "AB123");
        // The exit camera's address goes with the lookup; every field of the match comes back
        // wrapped in an array.
        request.setParameter("pavilioIp", "127.0.0.1");
        request.setParameter("deviceIp", site.outCamera.getIpAddress());
        String found = action("/parkRecordinAction!getRecordinInfo.action");
        assertTrue(found, found.startsWith("[{\"id\":[1],\"photoPathIn\":[\"test-in.jpg\"],")
                && found.endsWith("\"registerType\":[\"Temporary car A\"],\"channel\":[\"Entry\"],\"carNumber\":[\"AB123\"]}]"));
        request.setParameter("outCarNumber", "ZZ999");
        // A plate with no entry answers an empty array.
        assertEquals("[]", action("/parkRecordinAction!getRecordinInfo.action"));
        request.removeAllParameters();
        request.setParameter("carNum", "AB");
        // A plate prefix is enough for the search list.
        assertEquals("<complete><option value=\"AB123\">AB123</option></complete>", action("/parkRecordinAction!getSearchNumber.action"));
        request.removeAllParameters();
        String list = action("/parkRecordinAction!getAll.action");
        assertTrue(list, list.startsWith("{\"total\":1,"));
        request.setParameter("id", "1");
        action("/parkRecordinAction!getRecordinCapture.action");
        // The capture response is the raw photo, the three bytes written above.
        assertEquals(3, response.getContentAsByteArray().length);
        String page = action("/parkRecordinAction!getPhotoPathIn.action");
        assertTrue(page, page.contains("parkRecordinAction!getRecordinCapture.action?id=1"));

        // The PC entry of a car with a card (lanes are doors in accReader mode).
        request.removeAllParameters();
        request.setParameter("parkCarProvinceTemp", "");
        request.setParameter("parkPlateNumberTemp", "EF789");
        request.setParameter("cardNumberTemp", "C9");
        request.setParameter("carTypeTemp", "tempA");
        request.setParameter("channelNameTemp", site.in.getId().toString());
        // accReader mode is set only for this call; the finally block clears it so that later
        // calls run in the default mode.
        System.setProperty("park.runningMode", "accReader");
        try {
            assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkRecordinAction!vehicleRecordin.action"));
        } finally {
            System.clearProperty("park.runningMode");
        }
        request.removeAllParameters();
        request.setParameter("cardNumber", "C9");
        // The stored plate EF789 comes back split: its first character as the area, the rest as
        // the number.
        assertEquals("{\"carArea\":\"E\",\"plateNumber\":\"F789\",\"carType\":\"tempA\"}", action("/parkRecordinAction!backDataByRecordin.action"));
        request.setParameter("channelState", "1");
        // With channelState 1, the card's entry counts as an existing pass.
        assertEquals("true", action("/parkRecordinAction!isExistPass.action"));
        request.removeAllParameters();
        request.setParameter("recordinId", "1");
        // Restoring entry 1 deletes the manual AB123 entry.
        action("/parkRecordinAction!restoreData.action");
        assertEquals(0, count("select count(*) from park_recordin where car_number = 'AB123'").intValue());
    }

    @Test
    public void aCarAtAConfirmLaneWaitsForTheBooth() throws Exception {
        login();
        Site site = new Site();
        browser = chargingBrowser();
        site.allowTemporaryCars();
        // With temp_car_open_type set to 1 on the entry lane, a corrected plate is not entered:
        // the booth only gets a direct message, and park_recordin stays empty.
        sqlUpdate("update park_channel set temp_car_open_type = 1 where id = " + site.in.getId());
        request.setParameter("firCorrectNumber", "");
        request.setParameter("secCorrectNumber", "CD456");
        request.setParameter("phoPath", "x.jpg");
        request.setParameter("devIp", site.inCamera.getIpAddress());
        action("/parkRecordinAction!manualCorrect.action");
        awaitPush(browser, "\"msgType\":\"direct\"", "\"licenses\":\"CD456\"", "\"ipAddress\":\"127.0.0.11\"");
        assertEquals(0, count("select count(*) from park_recordin").intValue());

        request.removeAllParameters();
        request.setParameter("carNumber", "CD456");
        request.setParameter("photoPathIn", "x.jpg");
        request.setParameter("devIp", site.inCamera.getIpAddress());
        // confirm, with the same camera and photo, stores the entry and pushes carInfo.
        action("/parkRecordinAction!confirm.action");
        assertEquals(1, count("select count(*) from park_recordin where car_number = 'CD456' and status = 1").intValue());
        awaitPush(browser, "\"msgType\":\"carInfo\"", "\"licenses\":\"CD456\"");
    }
}
