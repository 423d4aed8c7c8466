package com.zk.park.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.acc.biz.impl.AccRTMonitorBiz;
import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkRedisUtil;

import java.io.StringWriter;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ParkAccDoorBizTest extends ParkTestSupport {
    @Autowired
    private IParkAccDoorBiz parkAccDoorBiz;

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void cardsReadAtTheLaneDoorsCheckTheCarInAndOutWithVideoPhotos() throws Exception {
        accReaderMode();
        Site site = new Site();
        site.fixedCar();
        sqlUpdate("update park_channel set month_car_open_type = 1 where id = " + site.in.getId());
        ParkAccDoor entry = door(1, site.in);
        door(2, site.out);
        sqlUpdate("insert into park_vid_channel (vid_channel_id, avoption, ip_address, channel_id) values (11, 0, '10.0.0.11', "
                + site.in.getId() + "), (21, 0, '10.0.0.21', " + site.out.getId() + ")");
        StringWriter accLog = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), accLog);
        Logger.getLogger(AccRTMonitorBiz.class).addAppender(appender);
        try {
            // The entry lane asks the booth first: nothing is saved until it confirms, with the event's photo id.
            assertFalse(parkAccDoorBiz.doorEvent(new Date(), 1, "5001"));
            assertEquals(0, count("select count(*) from park_recordin").intValue());
            await(() -> !ParkRedisUtil.keys("PARK_VIDCAPTURE_IN_*").isEmpty());
            String photoId = ParkRedisUtil.keys("PARK_VIDCAPTURE_IN_*").iterator().next().substring("PARK_VIDCAPTURE_IN_".length());
            request.setParameter("carNumber", "AB123");
            request.setParameter("photoPathIn", photoId);
            request.setParameter("accDoorId", entry.getId().toString());
            action("/parkRecordinAction!confirm.action");
            assertTrue(accLog.toString(), accLog.toString().contains("openDoor door 1 (Door 1)"));
            await(() -> count("select count(*) from park_recordin where car_number = 'AB123' and status = 1 and channel_in_id = "
                    + site.in.getId() + " and photo_path_in like '%10.0.0.11_%.jpg'").intValue() == 1);

            assertTrue(parkAccDoorBiz.doorEvent(new Date(), 2, "5001"));
            assertEquals(2, ((Number) sql("select status from park_recordin").get(0)).intValue());
            assertEquals(0.0, ((Number) sql("select amount_receivable from park_parking_meter").get(0)).doubleValue(), 0);
            await(() -> count("select count(*) from park_recordout where car_number = 'AB123' and channel_out_id = "
                    + site.out.getId() + " and photo_path_out like '%10.0.0.21_%.jpg'").intValue() == 1);
            assertTrue(ControllerHolderInit.videoCaptureList.isEmpty());
        } finally {
            Logger.getLogger(AccRTMonitorBiz.class).removeAppender(appender);
        }
    }

    @Test
    public void cardsThatNoCarHoldsAndDoorsThatAreNoLanesAreLetPass() {
        Site site = new Site();
        site.fixedCar();
        door(1, site.in);
        door(2, null);
        assertTrue(parkAccDoorBiz.doorEvent(new Date(), 1, "9999"));
        assertTrue(parkAccDoorBiz.doorEvent(new Date(), 2, "5001"));
        assertEquals(0, count("select count(*) from park_recordin").intValue());
        assertTrue(ControllerHolderInit.videoCaptureList.isEmpty());
    }
}
