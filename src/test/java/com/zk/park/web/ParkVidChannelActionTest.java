/*
 * Tests the lane and video-channel actions. The first test edits a lane in acc-reader mode so that
 * it binds an access door and two indexed video channels, then checks the stored rows and the edit
 * page. The second test saves two video channels on one lane and checks the lookup by video
 * channel id and the per-lane grid columns.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkVidChannel;

import org.junit.Test;

public class ParkVidChannelActionTest extends ParkTestSupport {

    @Test
    public void aLaneEditedInAccReaderModeTakesADoorAndVideoChannels() throws Exception {
        // Switches the support into acc-reader mode before the site and the door are created.
        accReaderMode();
        Site site = new Site();
        ParkAccDoor door = door(1, null);
        // Sending the existing lane's id makes edit update that lane; its new name Entry must also
        // reach the video channel rows.
        request.setParameter("entity.id", site.in.getId().toString());
        request.setParameter("entity.name", "Entry");
        request.setParameter("entity.state", "1");
        request.setParameter("entity.parkPavilio.id", site.pavilio.getId().toString());
        request.setParameter("parkAccDoorId", door.getId().toString());
        // Indexed names bind to elements 0 and 1 of the submitted list, one per camera.
        request.setParameter("parkVidChannelList[0].vidChannelId", "11");
        request.setParameter("parkVidChannelList[0].ipAddress", "10.0.0.11");
        request.setParameter("parkVidChannelList[0].avoption", "0");
        request.setParameter("parkVidChannelList[1].vidChannelId", "12");
        request.setParameter("parkVidChannelList[1].ipAddress", "10.0.0.12");
        request.setParameter("parkVidChannelList[1].avoption", "1");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkChannelAction!edit.action"));
        // The door is linked to the edited lane by its channel_id.
        assertEquals(site.in.getId(), sql("select channel_id from park_acc_door").get(0));
        // Both video channels are stored against the lane, each with the lane's new name.
        assertEquals(2, count("select count(*) from park_vid_channel where channel_id = " + site.in.getId() + " and channel_name = 'Entry'").intValue());

        request.removeAllParameters();
        request.setParameter("id", site.in.getId().toString());
        String page = action("/parkChannelAction!getById.action");
        // The edit page shows the bound door id and both camera addresses as field values.
        assertTrue(page, page.contains("name=\"parkAccDoorId\" value=\"" + door.getId() + "\"")
                && page.contains("value=\"10.0.0.11\"") && page.contains("value=\"10.0.0.12\""));
    }

    @Test
    public void videoChannelsAreFoundByTheirIdAndShownPerLane() throws Exception {
        Site site = new Site();
        for (int i = 0; i < 2; i++) {
            ParkVidChannel channel = new ParkVidChannel();
            channel.setVidChannelId(11 + i);
            channel.setIpAddress("10.0.0.1" + i);
            channel.setAvoption((short) i);
            channel.setParkChannel(site.in);
            save(channel);
        }
        request.setParameter("vidChannelId", "11");
        // The answer is the plain text true or false: 11 is stored and 13 is not.
        assertEquals("true", action("/parkVidChannelAction!vidChannelIsExist.action"));
        request.setParameter("vidChannelId", "13");
        assertEquals("false", action("/parkVidChannelAction!vidChannelIsExist.action"));

        request.removeAllParameters();
        // Each entry pairs an output column name with parkChannel.id, so the grid gets computed
        // values per lane: the addresses and avoptions of its first and second video channel.
        request.setParameter("columns", "getParkVidChannel0:parkChannel.id,getParkVidChannel1:parkChannel.id,"
                + "getVidChannel0Avoption:parkChannel.id,getVidChannel1Avoption:parkChannel.id");
        String grid = action("/parkVidChannelAction!getAll.action");
        assertTrue(grid, grid.contains("\"getParkVidChannel0\":\"10.0.0.10\",\"getParkVidChannel1\":\"10.0.0.11\","
                + "\"getVidChannel0Avoption\":\"0\",\"getVidChannel1Avoption\":\"1\""));
    }
}
