/*
 * Runs the park's timed jobs by hand and checks their effects. These are occupancy counting into
 * Redis with a parkLot push, the refusal of a temporary car once the lot is full, record
 * statistics with old-photo cleanup, the idle lane display content, and the cleaning of old rows.
 * It also checks that the scheduled task holders register four tasks in all. Entries come through
 * the manual entry action, and booth pushes are read from the browser field.
 */
package com.zk.park.biz.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.dev.ParkSendCmd;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkRedisUtil;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.config.ScheduledTaskHolder;

public class ParkTimedJobsTest extends ParkTestSupport {
    /** A booth page listening on /charging. */
    private List<String> browser;
    @Autowired
    private IParkRecordinBiz parkRecordinBiz;
    @Autowired
    private ParkSendCmd parkSendCmd;
    @Autowired
    private ApplicationContext context;

    private String enterByHand(Site site, String plate) throws Exception {
        // Clears the parameters of an earlier call so that only this plate, camera address and
        // channel are posted.
        request.removeAllParameters();
        request.setParameter("parkPlateNumber", plate);
        request.setParameter("devIp", site.inCamera.getIpAddress());
        request.setParameter("channelId", site.in.getId().toString());
        return action("/parkRecordinAction!edit.action");
    }

    @Test
    public void aFullLotRefusesATemporaryCarOnceOccupancyIsCounted() throws Exception {
        Site site = new Site();
        browser = chargingBrowser();
        site.allowTemporaryCars();
        // Every parking area gets one space, so one car fills it.
        sqlUpdate("update park_parking_area set parking_lot = 1");
        enterByHand(site, "AB123");
        // Occupancy is counted when this job runs; the count lands under the area's Redis key and
        // the push reports 0 free.
        parkRecordinBiz.totalParkingLot();
        assertEquals("1", ParkRedisUtil.get("PARK_AREAID_" + site.area.getId()));
        awaitPush(browser, "\"msgType\":\"parkLot\"", "\"areaId\":" + site.area.getId(), "\"parkLot\":0");

        // The second temporary car now finds the lot full: it gets a warning push, no entry row
        // and a Lot full display.
        enterByHand(site, "CD456");
        awaitPush(browser, "\"msgType\":\"warning\"", "The lot is full; temporary cars may not enter.");
        assertEquals(0, count("select count(*) from park_recordin where car_number = 'CD456'").intValue());
        assertTrue(cameraLogged("SerialSend display CD456 / Lot full"));
    }

    @Test
    public void timedJobsAreScheduledAndDoTheirWork() throws Exception {
        // Sums the tasks of every ScheduledTaskHolder bean.
        assertEquals(4, context.getBeansOfType(ScheduledTaskHolder.class).values().stream()
                .mapToInt(holder -> holder.getScheduledTasks().size()).sum());
        Site site = new Site();
        browser = chargingBrowser();
        // Stale record and old photos.
        sqlUpdate("insert into park_recordin (car_number, status, check_in_time) values ('OLD1', 1, now() - interval '40 days')");
        // OLD1 entered 40 days ago and NEW1 one day ago; statistics close only the stale entry,
        // setting its status to 2.
        sqlUpdate("insert into park_recordin (car_number, status, check_in_time) values ('NEW1', 1, now() - interval '1 day')");
        // Statistics remove the photo folder named for an early day and keep the one named for a
        // far future day, which the test then deletes itself.
        File oldPhotos = new File("/tmp/park/photo/2020-01-01");
        File newPhotos = new File("/tmp/park/photo/2999-01-01");
        oldPhotos.mkdirs();
        newPhotos.mkdirs();
        parkRecordinBiz.statisticsRecord();
        assertEquals("OLD1", sql("select car_number from park_recordin where status = 2").get(0));
        assertEquals(1, count("select count(*) from park_recordin where status = 1").intValue());
        assertFalse(oldPhotos.exists());
        assertTrue(newPhotos.delete());
        awaitPush(browser, "\"msgType\":\"diskInfo\"");

        // Idle lane displays: the entry alternates welcome and free spaces, the exit shows the time.
        parkSendCmd.viewDefaContent();
        // The second call shows the entry's other alternating text.
        parkSendCmd.viewDefaContent();
        assertTrue(cameraLogged("SerialSend display Car Park / Welcome"));
        assertTrue(cameraLogged("SerialSend display Free spaces / 100"));
        assertTrue(cameraLogged("SerialSend display Car Park / 20"));
        // A camera the link does not know (yet) is passed over.
        cameraLog.clear();
        // Drops the entry camera from the device map; the job must skip it and still write the
        // exit display.
        ControllerHolderInit.allDeviceMap.remove(site.inCamera.getIpAddress());
        parkSendCmd.viewDefaContent();
        assertTrue(cameraLogged("SerialSend display Car Park / 20"));

        // Old rows cleaned, the kept months taken from park.keptMonth (12).
        sqlUpdate("update park_recordin set check_in_time = now() - interval '13 months' where car_number = 'OLD1'");
        ((Runnable) context.getBean("parkTableClean")).run();
        // Thirteen months is past the twelve kept, so the cleaning removes OLD1 and keeps NEW1.
        assertEquals("NEW1", sql("select car_number from park_recordin").get(0));
        assertEquals(1, count("select count(*) from park_recordin").intValue());
    }
}
