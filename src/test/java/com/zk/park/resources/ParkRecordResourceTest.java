/*
 * Calls parkRecordResource.checkinProcess with a mock request set into its request field, then
 * checks both its answer and what it writes to park_recordin. A known entry camera on a site that
 * allows temporary cars must answer SUCCESS and leave one row with status 1. An unknown camera
 * must answer anything else and leave no row at all.
 */
package com.zk.park.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zk.park.ParkTestSupport;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.util.ReflectionTestUtils;

public class ParkRecordResourceTest extends ParkTestSupport {
    @Autowired
    private parkRecordResource resource;

    private String addRecordin(String carNumber, String deviceIp) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/api/park_record/addRecordin");
        request.setParameter("carNumber", carNumber);
        request.setParameter("deviceIp", deviceIp);
        request.setParameter("checkinTime", "2026-12-12 08:00:00");
        request.setParameter("phoPath", "x");
        ReflectionTestUtils.setField(resource, "request", request);
        return resource.checkinProcess();
    }

    @Test
    public void checkInOfATemporaryCarMakesTheEntryRecord() {
        Site site = new Site();
        site.allowTemporaryCars();
        // The row is identified by status 1 together with the exact check-in time taken from the
        // request.
        assertEquals("SUCCESS", addRecordin("AB123", site.inCamera.getIpAddress()));
        assertEquals(1, count("select count(*) from park_recordin where car_number = 'AB123' and status = 1"
                + " and check_in_time = '2026-12-12 08:00:00'").intValue());
    }

    @Test
    public void unknownCameraAnswersTheErrorAndSavesNothing() {
        new Site().allowTemporaryCars();
        // Only the camera address differs from the passing case, so the refusal and the empty
        // table come from the unknown device.
        assertNotEquals("SUCCESS", addRecordin("AB123", "127.0.0.99"));
        assertEquals(0, count("select count(*) from park_recordin").intValue());
    }
}
