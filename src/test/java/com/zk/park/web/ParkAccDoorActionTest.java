/*
 * Drives parkAccDoorAction through edit, view, list, disable and delete, using park doors that
 * point at access doors, and checks each JSON answer and the rows left behind. One park door is
 * bound to a site's entry channel as a lane and the other is free. The bound door must survive
 * both disable and delete, while the free one is renamed, disabled and deleted. The second test
 * expects the licence message when a door is added or enabled, and expects nothing to change.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkAccDoor;

import org.junit.Test;

public class ParkAccDoorActionTest extends ParkTestSupport {

    @Test
    public void storedDoorsAreEditedListedAndKeptWhileTheyAreLanes() throws Exception {
        ParkAccDoor lane = door(1, new Site().in);
        ParkAccDoor free = door(2, null);
        // Access door 3 has background verification switched on, which the second edit must
        // reject.
        sqlUpdate("insert into acc_door (id, name, background_verify) values (3, 'Verified door', true)");
        sqlUpdate("insert into acc_device (id, alias) values (1, 'Controller 1')");

        // Editing the free door by its id renames it and points it at access door 2 on controller
        // 1.
        request.setParameter("entity.id", free.getId().toString());
        request.setParameter("entity.name", "Back gate");
        request.setParameter("entity.doorId", "2");
        request.setParameter("entity.deviceId", "1");
        request.setParameter("entity.status", "1");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkAccDoorAction!edit.action"));
        assertEquals("Back gate", sql("select name from park_acc_door where door_id = 2").get(0));
        // The request is the same except for the verified door, so the answer is a 400 carrying
        // the reason instead of ok.
        request.setParameter("entity.doorId", "3");
        assertEquals("{\"ret\":\"400\",\"msg\":\"Background verification is enabled on this door; it cannot be used as a lane.\"}",
                action("/parkAccDoorAction!edit.action"));

        request.removeAllParameters();
        request.setParameter("id", lane.getId().toString());
        String page = action("/parkAccDoorAction!getById.action");
        // The edit page must carry the lane's channel id in the entity.parkChannel.id field, as
        // well as the door's name.
        assertTrue(page, page.contains("name=\"entity.parkChannel.id\" value=\"" + lane.getParkChannel().getId() + "\"")
                && page.contains("value=\"Lane door 1\""));
        request.removeAllParameters();
        // The stored access door ids come back comma-joined in msg. Doors 1 and 2 are stored, and
        // door 3 was refused above, so it is absent.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"1,2\"}", action("/parkAccDoorAction!getExistDoorIds.action"));
        request.setParameter("parkAccDoorId", lane.getId().toString());
        // Filtering by the lane's id still lists both doors, with the free one under its new name.
        String filtered = action("/parkAccDoorAction!getParkDoorFilterByChannel.action");
        assertTrue(filtered, filtered.contains("\"parkAccDoorName\":\"Back gate\"") && filtered.contains("\"parkAccDoorName\":\"Lane door 1\""));
        // Each columns entry pairs a method name with a field, so the grid shows the controller
        // alias and the door name instead of raw ids.
        request.setParameter("columns", "getDeviceAliasByDeviceId:deviceId,getDoorNameByAccDoorId:doorId");
        String grid = action("/parkAccDoorAction!getAll.action");
        assertTrue(grid, grid.contains("\"getDeviceAliasByDeviceId\":\"Controller 1\",\"getDoorNameByAccDoorId\":\"Door 1\""));

        request.removeAllParameters();
        // When both ids are disabled together, ret stays ok and msg names the skipped lane, while
        // the free door still drops to status 0.
        request.setParameter("ids", lane.getId() + "," + free.getId());
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Lane door 1 is bound to a channel and cannot be disabled; unbind it first.\"}",
                action("/parkAccDoorAction!disable.action"));
        assertEquals(0, ((Number) sql("select status from park_acc_door where door_id = 2").get(0)).intValue());
        // Delete treats the same lane as an error with ret 500. The remaining count of 1 shows
        // that the free door was deleted anyway.
        assertEquals("{\"ret\":\"500\",\"msg\":\"Lane door 1 is bound to a channel and cannot be deleted; unbind it first.\"}",
                action("/parkAccDoorAction!del.action"));
        assertEquals(1, count("select count(*) from park_acc_door").intValue());
    }

    @Test
    public void theLicenceRefusesANewDoorAndEnablingOne() throws Exception {
        sqlUpdate("insert into acc_door (id, name, background_verify) values (4, 'Side door', false)");
        request.setParameter("entity.name", "Side gate");
        request.setParameter("entity.doorId", "4");
        // The new door is refused before anything is stored, so park_acc_door stays empty.
        assertEquals("{\"ret\":\"500\",\"msg\":\"No licence for the parking module.\"}", action("/parkAccDoorAction!edit.action"));
        assertEquals(0, count("select count(*) from park_acc_door").intValue());

        ParkAccDoor door = door(5, null);
        // Status is forced to 0 by SQL so that the refused enable is visible: the row must still
        // read 0 afterwards.
        sqlUpdate("update park_acc_door set status = 0");
        request.removeAllParameters();
        request.setParameter("ids", door.getId().toString());
        assertEquals("{\"ret\":\"500\",\"msg\":\"No licence for the parking module.\"}", action("/parkAccDoorAction!enable.action"));
        assertEquals(0, ((Number) sql("select status from park_acc_door").get(0)).intValue());
    }
}
