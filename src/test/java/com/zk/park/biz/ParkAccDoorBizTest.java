/*
 * Drives IParkAccDoorBiz.doorEvent with a door number and a card number, then checks what the park
 * made of each read. It looks at entry and exit rows, parking meter amounts, video photo paths and
 * the openDoor lines logged by AccRTMonitorBiz. Most tests build their lanes with doorLanes, which
 * binds door 1 to the entry channel and door 2 to the exit and gives each a video channel whose
 * address shows up in the photo names. Checks on a row or its photo path poll with await rather
 * than reading once. Log checks attach a WriterAppender to the AccRTMonitorBiz logger and remove
 * it in finally.
 */
package com.zk.park.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.impl.AccRTMonitorBiz;
import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkBlackWhite;
import com.zk.park.entity.ParkTemporaryCharge;
import com.zk.park.entity.ParkTemporaryChargeExtend;
import com.zk.park.init.ControllerHolderInit;

import java.io.StringWriter;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Cards read at access doors, reported by the access-control module as it does (doorEvent). */
public class ParkAccDoorBizTest extends ParkTestSupport {
    @Autowired
    private IParkAccDoorBiz parkAccDoorBiz;

    /** accReader mode, a site whose lanes are doors 1 (entry) and 2 (exit), each with a video channel, and the card 5001 of a fixed car. */
    private Site doorLanes() {
        accReaderMode();
        Site site = new Site();
        site.fixedCar();
        // The door number passed to doorEvent selects the lane through this binding: door 1 is the
        // entry and door 2 the exit.
        door(1, site.in);
        door(2, site.out);
        // Video channels 11 and 21 are tied to the entry and exit channels, and their addresses
        // are what the photo_path_in and photo_path_out patterns below look for.
        sqlUpdate("insert into park_vid_channel (vid_channel_id, avoption, ip_address, channel_id) values (11, 0, '10.0.0.11', "
                + site.in.getId() + "), (21, 0, '10.0.0.21', " + site.out.getId() + ")");
        return site;
    }

    @Test
    public void cardsReadAtTheLaneDoorsCheckTheCarInAndOutWithVideoPhotos() throws Exception {
        Site site = doorLanes();
        assertTrue(parkAccDoorBiz.doorEvent(new Date(), 1, "5001"));
        // Status 1 is the state of an entry whose car is still inside, and the photo name must
        // carry the entry video address.
        assertTrue(await(5, () -> count("select count(*) from park_recordin where car_number = 'AB123' and status = 1 and channel_in_id = "
                + site.in.getId() + " and photo_path_in like '%10.0.0.11_%.jpg'").intValue() == 1));

        assertTrue(parkAccDoorBiz.doorEvent(new Date(), 2, "5001"));
        // The exit read turns the entry row's status to 2, and the fixed car owes nothing at the
        // meter.
        assertEquals(2, ((Number) sql("select status from park_recordin").get(0)).intValue());
        assertEquals(0.0, ((Number) sql("select amount_receivable from park_parking_meter").get(0)).doubleValue(), 0);
        assertTrue(await(5, () -> count("select count(*) from park_recordout where car_number = 'AB123' and channel_out_id = "
                + site.out.getId() + " and photo_path_out like '%10.0.0.21_%.jpg'").intValue() == 1));
        // No video capture is left queued once both reads are handled.
        assertTrue(ControllerHolderInit.videoCaptureList.isEmpty());
    }

    @Test
    public void anExpiredCardIsLetInAndChargedAsATemporaryCarWithTheDoorsOpenedByThePark() throws Exception {
        Site site = doorLanes();
        site.allowTemporaryCars();
        ParkTemporaryCharge tariff = new ParkTemporaryCharge();
        tariff.setName("tempA");
        tariff.setParkCarType(carType("tempA"));
        tariff.setParkParkingLot(site.lot);
        // Charge mode 1 bills by time-of-day periods, and the single period here spans the whole
        // day in 30-minute units at 2, capped at 20.
        tariff.setChargeMode((short) 1);
        tariff.setFreeMinutes((short) 0);
        ParkTemporaryChargeExtend allDay = new ParkTemporaryChargeExtend();
        allDay.setParkTemporaryCharge(tariff);
        allDay.setPeriodNumber((short) 1);
        allDay.setStartTime(Time.valueOf("00:00:00"));
        allDay.setEndTime(Time.valueOf("23:59:59"));
        allDay.setUnitTime((short) 30);
        allDay.setUnitTimeCharge(2.0);
        allDay.setMaximumCharge(20.0);
        tariff.getTemporaryChargeExtendList().add(allDay);
        save(tariff);
        // Every authorization bound to a car number ends an hour before now, so the car behind
        // card 5001 is no longer a valid fixed car.
        sqlUpdate("update park_authorize set end_time = now() - interval '1 hour' where car_number_id is not null");
        StringWriter accLog = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), accLog);
        Logger.getLogger(AccRTMonitorBiz.class).addAppender(appender);
        // Lets the expired fixed car enter as a temporary car; the property is cleared in finally
        // so it does not reach other tests.
        System.setProperty("park.fixedIntoTemporary", "true");
        try {
            parkAccDoorBiz.doorEvent(new Date(), 1, "5001");
            // The entry of the expired card is expected to be stored with event type 2.
            assertEquals(1, count("select count(*) from park_recordin where car_number = 'AB123' and event_type = 2").intValue());
            // Back-dating the entry by 130 minutes gives 130 / 30 = 4.33 units, rounded up to 5,
            // so 5 × 2 = 10, which stays under the cap of 20.
            sqlUpdate("update park_recordin set check_in_time = check_in_time - interval '130 minutes'");
            assertTrue(parkAccDoorBiz.doorEvent(new Date(), 2, "5001"));
            // five started half hours, waived at this open-at-once exit
            assertEquals(Arrays.asList(10.0, 0.0), Arrays.asList((Object[]) sql("select amount_receivable, receive_amount from park_parking_meter").get(0)));
            // The whole captured log is the failure message, and each door must have its own
            // openDoor line, so the park asked for both lanes to open.
            assertTrue(accLog.toString(), accLog.toString().contains("openDoor door 1 (Door 1)") && accLog.toString().contains("openDoor door 2 (Door 2)"));
        } finally {
            System.clearProperty("park.fixedIntoTemporary");
            // Detaching the appender keeps later tests from writing into this writer.
            Logger.getLogger(AccRTMonitorBiz.class).removeAppender(appender);
        }
    }

    @Test
    public void aWhitelistedCarHasTheLaneDoorsOpenedByThePark() throws Exception {
        doorLanes();
        ParkBlackWhite white = new ParkBlackWhite();
        white.setCarNumber("AB123");
        // State 0 marks a whitelist entry, and its window runs from an hour before now to an hour
        // after, so it is in force at both reads.
        white.setState((short) 0);
        white.setStratTime(new Timestamp(System.currentTimeMillis() - 3600_000L));
        white.setEndTime(new Timestamp(System.currentTimeMillis() + 3600_000L));
        save(white);
        StringWriter accLog = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), accLog);
        Logger.getLogger(AccRTMonitorBiz.class).addAppender(appender);
        try {
            parkAccDoorBiz.doorEvent(new Date(), 1, "5001");
            parkAccDoorBiz.doorEvent(new Date(), 2, "5001");
            assertTrue(accLog.toString(), accLog.toString().contains("openDoor door 1 (Door 1)") && accLog.toString().contains("openDoor door 2 (Door 2)"));
        } finally {
            Logger.getLogger(AccRTMonitorBiz.class).removeAppender(appender);
        }
    }

    @Test
    public void cardsThatNoCarHoldsAndDoorsThatAreNoLanesAreLetPass() {
        Site site = new Site();
        site.fixedCar();
        door(1, site.in);
        // Door 2 is bound to no channel, so it is no lane, and card 9999 belongs to no car.
        door(2, null);
        // Both reads are let pass with true, yet neither makes an entry row or a video capture.
        assertTrue(parkAccDoorBiz.doorEvent(new Date(), 1, "9999"));
        assertTrue(parkAccDoorBiz.doorEvent(new Date(), 2, "5001"));
        assertEquals(0, count("select count(*) from park_recordin").intValue());
        assertTrue(ControllerHolderInit.videoCaptureList.isEmpty());
    }
}
