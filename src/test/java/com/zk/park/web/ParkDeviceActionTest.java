/*
 * Tests the device action against the stub camera service: Site stores lanes with cameras, and
 * spare() stores a further camera on no lane and opens it as a stored device is opened. Each step
 * calls an action with name and value pairs, then checks the stored rows, the lines logged by the
 * camera service, the handles and the allDeviceMap entries, and Redis keys. Licence refusal, lane
 * binding, device search, enable and disable, and time sync are each checked.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkDevice;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.license.ParkModuleAuthCheck;
import com.zk.park.util.ParkRedisUtil;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import stub.lpr.LprServiceEndpoint;

public class ParkDeviceActionTest extends ParkTestSupport {
    /**
     * Its controlCount shows how many devices are counted against the licence.
     */
    @Autowired
    private ParkModuleAuthCheck parkModuleAuthCheck;

    /** A camera put into the database directly, on no lane, opened as the link opens every stored device. */
    private ParkDevice spare(String ip, short status) {
        ParkDevice device = new ParkDevice();
        device.setName("Spare");
        device.setIpAddress(ip);
        device.setPort(80);
        device.setVendorsType("1");
        device.setPriorities((short) 0);
        device.setAvoption((short) 0);
        device.setStatus(status);
        save(device);
        // Opens the camera link, then waits until the service reports it online, so handle() can
        // find it afterwards.
        controllerHolderInit.connDevWS(device);
        awaitOnline(ip);
        return device;
    }

    @Test
    public void storedDeviceIsShownFoundEditedAndDeleted() throws Exception {
        Site site = new Site();
        ParkDevice spare = spare("127.0.0.13", (short) 1);
        String id = String.valueOf(spare.getId());
        assertTrue(action("/parkDeviceAction!getById.action", "id", id).contains("127.0.0.13"));
        // "false" answers an address already stored; an unused one gets "true".
        assertEquals("false", action("/parkDeviceAction!isExist.action", "entity.ipAddress", "127.0.0.13"));
        assertEquals("true", action("/parkDeviceAction!isExist.action", "entity.ipAddress", "127.0.0.99"));
        assertTrue(action("/parkDeviceAction!getAllParkDeviceNameJsonData.action").contains("\"parkDeviceName\":\"Spare\""));
        String ipc1 = action("/parkDeviceAction!getIpcAddressJsonData.action", "type", "ipc1", "channelId", String.valueOf(site.in.getId()));
        // The entry lane is offered the spare camera on no lane but not the address .12.
        assertTrue(ipc1.contains("127.0.0.11") && ipc1.contains("127.0.0.13") && !ipc1.contains("127.0.0.12"));

        // Kept to check that the edit closes the old connection.
        String oldHandle = handle("127.0.0.13");
        // Changing the address closes the old handle, opens the new address and drops the old
        // address from allDeviceMap.
        assertTrue(action("/parkDeviceAction!edit.action", "entity.id", id, "entity.name", "Spare 2",
                "entity.ipAddress", "127.0.0.14", "entity.port", "80", "entity.priorities", "0", "entity.avoption", "0",
                "entity.status", "1").contains("\"ret\":\"ok\""));
        assertEquals("127.0.0.14", sql("select ip_address from park_device where id = " + id).get(0));
        assertTrue(cameraLogged("CloseDevice handle " + oldHandle));
        assertTrue(awaitOnline("127.0.0.14"));
        assertFalse(ControllerHolderInit.allDeviceMap.containsKey("127.0.0.13"));

        String newHandle = handle("127.0.0.14");
        assertTrue(action("/parkDeviceAction!del.action", "ids", id).contains("\"ret\":\"ok\""));
        assertEquals(0, count("select count(*) from park_device where id = " + id).intValue());
        assertTrue(cameraLogged("CloseDevice handle " + newHandle));
        // After the delete neither handle keeps its PARK_DEV_INFO_ key in Redis.
        assertFalse(ParkRedisUtil.exists("PARK_DEV_INFO_" + oldHandle) || ParkRedisUtil.exists("PARK_DEV_INFO_" + newHandle));
    }

    @Test
    public void withoutLicenceNoDeviceIsAddedOrEnabled() throws Exception {
        new Site();
        ParkDevice disabled = spare("127.0.0.13", (short) 0);
        // Taken before the refused calls and checked again after them.
        assertEquals(2, parkModuleAuthCheck.controlCount());
        // Cleared so the empty log at the end shows no device was touched.
        cameraLog.clear();
        String added = action("/parkDeviceAction!edit.action", "entity.name", "New", "entity.ipAddress", "127.0.0.15",
                "entity.port", "80", "entity.vendorsType", "1");
        assertEquals("{\"ret\":\"500\",\"msg\":\"No licence for the parking module.\"}", added);
        assertEquals(0, count("select count(*) from park_device where ip_address = '127.0.0.15'").intValue());
        String enabled = action("/parkDeviceAction!enable.action", "ids", String.valueOf(disabled.getId()));
        assertEquals("{\"ret\":\"500\",\"msg\":\"No licence for the parking module.\"}", enabled);
        assertEquals(2, parkModuleAuthCheck.controlCount());
        assertTrue(cameraLog.isEmpty());
    }

    @Test
    public void deviceBoundToALaneIsNeitherDeletedNorClosed() throws Exception {
        Site site = new Site();
        String answer = action("/parkDeviceAction!del.action", "ids", String.valueOf(site.inCamera.getId()));
        // The answer is ok but carries the refusal; both devices remain and the camera stays
        // online.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Entry camera is bound to a channel and cannot be deleted; unbind it first.\"}", answer);
        assertEquals(2, count("select count(*) from park_device").intValue());
        assertTrue(awaitOnline(site.inCamera.getIpAddress()));
        assertFalse(cameraLog.stream().anyMatch(line -> line.startsWith("CloseDevice")));
    }

    @Test
    public void searchFindsNewCamerasAndLiveControlReachesTheService() throws Exception {
        Site site = new Site();
        ParkDevice spare = spare("127.0.0.13", (short) 1);
        List<String> browser = chargingBrowser();
        // The search form posts to searchDev.
        assertTrue(action("/parkDeviceAction!getById.action", "type", "searchDev").contains("parkDeviceAction!searchDev.action"));
        action("/parkDeviceAction!searchDev.action");
        assertTrue(cameraLogged("StartFindDevice"));
        LprServiceEndpoint.found("127.0.0.11");
        // .11 is already stored, .21 is new.
        LprServiceEndpoint.found("127.0.0.21");
        assertTrue(await(5, () -> browser.stream().anyMatch(m -> m.contains("\"msgType\":\"search\"") && m.contains("127.0.0.21"))));
        // Gives a push for .11 time to arrive before checking that none came.
        Thread.sleep(1500);
        assertFalse(browser.stream().anyMatch(m -> m.contains("127.0.0.11")));
        action("/parkDeviceAction!stopSearchDev.action");
        assertTrue(cameraLogged("StopFindDevice"));

        assertTrue(action("/parkDeviceAction!disable.action", "ids", String.valueOf(spare.getId())).contains("\"ret\":\"ok\""));
        assertEquals(0, ((Number) sql("select status from park_device where id = " + spare.getId()).get(0)).intValue());
        // Disabling sets status 0 in the row and marks the allDeviceMap entry disable.
        assertEquals("disable", ControllerHolderInit.allDeviceMap.get("127.0.0.13").getString("enabled"));

        assertTrue(action("/parkDeviceAction!syncTime.action", "ids", String.valueOf(site.inCamera.getId())).contains("\"ret\":\"ok\""));
        // The time is set on the entry camera's handle.
        assertTrue(cameraLogged("SetDateTime {\"Handle\":" + handle(site.inCamera.getIpAddress())));
        // The service loses the exit camera; the module still holds its handle.
        ControllerHolderInit.parkWebSocketFun.deviceClose(Long.valueOf(handle(site.outCamera.getIpAddress())));
        // The exit camera's handle is gone from the service, so syncing its time fails with 400.
        assertEquals("{\"ret\":\"400\",\"msg\":\"Failed to set the device time.\"}",
                action("/parkDeviceAction!syncTime.action", "ids", String.valueOf(site.outCamera.getId())));
    }
}
