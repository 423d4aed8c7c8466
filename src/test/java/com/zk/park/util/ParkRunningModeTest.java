/*
 * Switches the parking module between its camera mode and its reader mode and checks two effects:
 * which named module threads run, and which table rows survive. runningThreads filters all live
 * threads down to the known names. awaitThreads polls it and then asserts, so a mismatch reports
 * the exact set of threads found.
 */
package com.zk.park.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.zk.common.util.PropertiesUtil;
import com.zk.park.ParkTestSupport;
import com.zk.park.init.ControllerHolderInit;

import java.util.Set;
import java.util.TreeSet;

import javax.websocket.Session;

import org.junit.Test;

public class ParkRunningModeTest extends ParkTestSupport {
    private static final Set<String> CAMERA_THREADS = Set.of("ParkCallBackLicenseMonitorThread", "ParkCallBackOtherMonitorThread",
            "ParkDeviceMonitorThread", "ParkServiceMonitorThread");
    private static final Set<String> CAPTURE_THREADS = Set.of("ParkVideoCaptureThread", "ParkUpdateVideoCaptureThread");

    private static Set<String> runningThreads() {
        Set<String> running = new TreeSet<>();
        // The keys of getAllStackTraces are all live threads. Collecting their names in a TreeSet
        // keeps the order stable, so failing asserts print the same way each time.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (CAMERA_THREADS.contains(thread.getName()) || CAPTURE_THREADS.contains(thread.getName())) {
                running.add(thread.getName());
            }
        }
        return running;
    }

    /** Waits (up to 5 s) until exactly these of the module's threads run. */
    private static void awaitThreads(Set<String> expected) {
        // The result of await is ignored; the assert that follows reports the actual set if the
        // wait times out.
        await(5, () -> runningThreads().equals(expected));
        assertEquals(new TreeSet<>(expected), runningThreads());
    }

    @Test
    public void switchingModesSwapsTheCameraLinkForTheVideoCaptureThreads() throws Exception {
        // The current link is kept so the test can prove that switching back opens a new session
        // instead of keeping the old one.
        Session link = ControllerHolderInit.session;
        accReaderMode();
        assertEquals("accReader", PropertiesUtil.getValue("park.runningMode"));
        awaitThreads(CAPTURE_THREADS);

        ParkCommonUtil.setParkRunningMode(0);
        assertEquals("lprCamera", PropertiesUtil.getValue("park.runningMode"));
        awaitThreads(CAMERA_THREADS);
        assertNotSame(link, ControllerHolderInit.session);
        assertTrue(ControllerHolderInit.session.isOpen());
    }

    @Test
    public void eachModeClearsTheRowsOfTheOtherAndKeepsItsOwn() {
        new Site();
        sqlUpdate("insert into park_black_white (car_number, state) values ('AB123', 1)");
        // Entering reader mode must empty devices, channels and the black-white row. The sum of
        // the three counts is 0 only when all three tables are empty.
        accReaderMode();
        assertEquals(0, count("select (select count(*) from park_device) + (select count(*) from park_channel)"
                + " + (select count(*) from park_black_white)").intValue());

        // A new site brings channels back. With a door and a video channel bound to the entry
        // lane, reader mode must keep its own rows: 2 channels and 1 door.
        Site site = new Site();
        door(1, site.in);
        sqlUpdate("insert into park_vid_channel (vid_channel_id, channel_id) values (11, " + site.in.getId() + ")");
        accReaderMode();
        assertEquals(2, count("select count(*) from park_channel").intValue());
        assertEquals(1, count("select count(*) from park_acc_door").intValue());

        // Back in camera mode, doors, video channels and channels must all be gone.
        ParkCommonUtil.setParkRunningMode(0);
        assertEquals(0, count("select (select count(*) from park_acc_door) + (select count(*) from park_vid_channel)"
                + " + (select count(*) from park_channel)").intValue());
    }
}
