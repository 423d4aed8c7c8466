/*
 * Takes a temporary car through check-in and check-out on parkRecordResource, then checks the
 * stored exit row and the meter row that the charge produces. The call helper builds a mock GET
 * request, injects it into the resource and invokes the check-in or check-out process directly.
 * The tariff helper stores a one-period charge for the site's lot before any car arrives.
 */
package com.zk.park.resources;

import static org.junit.Assert.assertEquals;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkTemporaryCharge;
import com.zk.park.entity.ParkTemporaryChargeExtend;

import java.sql.Time;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.util.ReflectionTestUtils;

/** A temporary car checked in and out through /api/park_record, charged by the tariff of its lot. */
public class ChargedCheckOutTest extends ParkTestSupport {
    @Autowired
    private parkRecordResource resource;

    private String call(String path, String carNumber, String deviceIp, String time) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/api/park_record/" + path);
        request.setParameter("carNumber", carNumber);
        request.setParameter("deviceIp", deviceIp);
        // Check-in and check-out read differently named time parameters. Both calls use the same
        // day, so the length of the stay comes from the two times alone.
        request.setParameter(path.equals("addRecordin") ? "checkinTime" : "checkoutTime", "2026-03-02 " + time + ":00");
        request.setParameter("phoPath", "x");
        // The resource takes its request from a field, which is set here by reflection, so every
        // call replaces the request of the call before.
        ReflectionTestUtils.setField(resource, "request", request);
        return path.equals("addRecordin") ? resource.checkinProcess() : resource.checkoutProcess();
    }

    /** 15 free minutes, then 08:00-20:00 at 2 per half hour (at most 20). */
    private void tariff(Site site) {
        ParkTemporaryCharge tariff = new ParkTemporaryCharge();
        tariff.setName("tempA");
        tariff.setParkCarType(carType("tempA"));
        tariff.setParkParkingLot(site.lot);
        tariff.setChargeMode((short) 1);
        tariff.setFreeMinutes((short) 15);
        ParkTemporaryChargeExtend day = new ParkTemporaryChargeExtend();
        day.setParkTemporaryCharge(tariff);
        day.setPeriodNumber((short) 1);
        day.setStartTime(Time.valueOf("08:00:00"));
        day.setEndTime(Time.valueOf("20:00:00"));
        day.setUnitTime((short) 30);
        day.setUnitTimeCharge(2.0);
        day.setMaximumCharge(20.0);
        tariff.getTemporaryChargeExtendList().add(day);
        save(tariff);
    }

    @Test
    public void checkOutAfterTwoAndAHalfHoursLeavesTheExitAndTheMeterWithTheFee() {
        Site site = new Site();
        site.allowTemporaryCars();
        tariff(site);
        site.boothCollectsAtExit();
        assertEquals("SUCCESS", call("addRecordin", "AB123", site.inCamera.getIpAddress(), "08:00"));
        // Leaving at 10:30 after entering at 08:00 gives a stay of 2 h 30 min. At 2 per half hour
        // the fee is 5 × 2 = 10, below the cap of 20. The meter row expects that amount both as
        // receivable and as received, with charging type 1.
        assertEquals("SUCCESS", call("addRecordout", "AB123", site.outCamera.getIpAddress(), "10:30"));
        // Exactly one exit row may carry the requested check-out time, because the meter query
        // below joins on that row.
        assertEquals(1, count("select count(*) from park_recordout where car_number = 'AB123'"
                + " and check_out_time = '2026-03-02 10:30:00'").intValue());
        // 08:15-10:30 is five started half hours
        assertEquals(Arrays.asList(10.0, 10.0, (short) 1), Arrays.asList((Object[]) sql("select amount_receivable, receive_amount, charging_type"
                + " from park_parking_meter m join park_recordout o on o.id = m.recordout_id where o.car_number = 'AB123'").get(0)));
    }
}
