/*
 * Sends plates through LprServiceEndpoint.plate for the entry or exit camera address and checks
 * how the park routes them. The results checked are entry, exit and meter rows in the database,
 * SetIOOutputAuto gate commands and SerialSend voice and display lines in cameraLog, and messages
 * pushed to a booth page opened by chargingBrowser. site() adds a temporary-car tariff billed per
 * started hour on top of the Site from ParkTestSupport. Rows and pushes are polled for with await.
 */
package com.zk.park.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkBlackWhite;
import com.zk.park.entity.ParkTemporaryCharge;
import com.zk.park.entity.ParkTemporaryChargeExtend;

import java.io.File;
import java.util.List;

import org.junit.Test;

import stub.lpr.LprServiceEndpoint;

/** Plates read by the cameras of the camera service stand-in, as routed by ParkDeviceBiz.routeBusiness. */
public class ParkDeviceBizTest extends ParkTestSupport {

    /**
     * Polls up to the await limit for any pushed message whose text holds the exact pair
     * "msgType":"<type>"; a push written with spaces around the colon would not match.
     */
    private boolean pushed(List<String> browser, String msgType) {
        return await(5, () -> browser.stream().anyMatch(m -> m.contains("\"msgType\":\"" + msgType + "\"")));
    }

    /** The site with temporary cars allowed and their tariff: 3 per started hour. */
    private Site site() {
        Site site = new Site();
        site.allowTemporaryCars();
        ParkTemporaryCharge tariff = new ParkTemporaryCharge();
        tariff.setName("tempA");
        tariff.setParkCarType(carType("tempA"));
        tariff.setParkParkingLot(site.lot);
        // Charge mode 2 bills by tiers of hours, and its one tier prices each 60-minute unit at 3.
        tariff.setChargeMode((short) 2);
        ParkTemporaryChargeExtend hours = new ParkTemporaryChargeExtend();
        hours.setParkTemporaryCharge(tariff);
        hours.setPeriodNumber((short) 1);
        hours.setHourLong((short) 0);
        hours.setUnitTime((short) 60);
        hours.setUnitTimeCharge(3.0);
        hours.setMaximumCharge(0.0);
        tariff.getTemporaryChargeExtendList().add(hours);
        save(tariff);
        return site;
    }

    @Test
    public void plateAtEntryThenExitMakesTheRecordsWithTheFeeOpensTheGateAndTellsTheBooth() throws Exception {
        Site site = site();
        site.boothCollectsAtExit();
        List<String> browser = chargingBrowser();

        LprServiceEndpoint.plate(site.inCamera.getIpAddress(), "AB123");
        assertTrue(await(5, () -> count("select count(*) from park_recordin where car_number = 'AB123' and status = 1").intValue() == 1));
        // This is the gate output on the entry camera, addressed by the handle that belongs to
        // that camera's address.
        assertTrue(cameraLogged("SetIOOutputAuto {\"Handle\":" + handle(site.inCamera.getIpAddress())));
        assertTrue(pushed(browser, "carInfo"));

        LprServiceEndpoint.plate(site.outCamera.getIpAddress(), "AB123");
        // An exit seconds after entry still costs one started hour, 3, and the meter row is found
        // through its exit record.
        assertTrue(await(5, () -> count("select count(*) from park_parking_meter m join park_recordout o"
                + " on m.recordout_id = o.id where o.car_number = 'AB123' and m.amount_receivable = 3").intValue() == 1));
        assertTrue(pushed(browser, "tempCarCharge"));
    }

    @Test
    public void driverIsWelcomedAtEntryAndToldTheFeeAtExitOnTheLaneDisplayAndVoice() throws Exception {
        Site site = site();
        LprServiceEndpoint.plate(site.inCamera.getIpAddress(), "AB123");
        // At entry the lane board greets the driver by voice and shows the plate on the display.
        assertTrue(cameraLogged("SerialSend voice H"));
        assertTrue(cameraLogged("SerialSend display AB123 / Welcome"));
        LprServiceEndpoint.plate(site.outCamera.getIpAddress(), "AB123");
        // 3 yuan, in the voice board's amount code
        assertTrue(cameraLogged("SerialSend voice D3E"));
        assertTrue(cameraLogged("SerialSend display AB123 / Fee,3.0"));
        // No booth collects in this test, so the exit gate output is expected as well.
        assertTrue(cameraLogged("SetIOOutputAuto {\"Handle\":" + handle(site.outCamera.getIpAddress())));
    }

    @Test
    public void blacklistedPlateIsRefusedAtEntry() throws Exception {
        Site site = site();
        ParkBlackWhite black = new ParkBlackWhite();
        black.setCarNumber("AB123");
        // State 1 marks a blacklist entry.
        black.setState((short) 1);
        save(black);
        List<String> browser = chargingBrowser();

        LprServiceEndpoint.plate(site.inCamera.getIpAddress(), "AB123");
        assertTrue(pushed(browser, "warning"));
        assertTrue(cameraLogged("SerialSend voice f"));
        assertEquals(0, count("select count(*) from park_recordin").intValue());
        // No gate command of any kind is sent for the refused car.
        assertFalse(cameraLog.stream().anyMatch(line -> line.startsWith("SetIOOutputAuto")));
    }

    @Test
    public void aMisreadPlateIsTakenForTheFixedCarItResemblesAtTheEntryPrecision() throws Exception {
        Site site = new Site();
        site.fixedCar();
        // The property is cleared in finally so the precision does not carry into other tests.
        System.setProperty("park.entryPrecision", "4");
        try {
            // AB123 read as BB123: of its patterns, only "_B123" matches AB123.
            LprServiceEndpoint.plate(site.inCamera.getIpAddress(), "BB123");
            assertTrue(await(5, () -> count("select count(*) from park_recordin where car_number = 'AB123'").intValue() == 1));
        } finally {
            System.clearProperty("park.entryPrecision");
        }
    }

    @Test
    public void samePlateOnTheLaneWithinTheIntervalIsDropped() throws Exception {
        Site site = site();
        // plate returns the path of the photo it wrote for this read.
        File first = new File(LprServiceEndpoint.plate(site.inCamera.getIpAddress(), "AB123"));
        Thread.sleep(5); // photos are named by the millisecond
        File second = new File(LprServiceEndpoint.plate(site.inCamera.getIpAddress(), "AB123"));
        // Exactly one of the two photo files remains, so one of the two reads was dropped along
        // with its photo.
        assertTrue(await(5, () -> first.exists() != second.exists()));
        // Waits so that a gate command from a late second read would show before exactly one is
        // counted.
        Thread.sleep(1500);
        assertEquals(1, cameraLog.stream().filter(line -> line.startsWith("SetIOOutputAuto")).count());
    }
}
