/*
 * Tests the booth-terminal actions through the shared test support. They cover putting a user on
 * duty at a booth, reading back the duty and work-record state, and the booth console queries that
 * find the booth by the caller's address. Each test logs in, builds a Site fixture and drives the
 * actions through one shared mock request. Parameters are cleared between calls whenever a call
 * must not see earlier ones. Results are checked in the JSON or HTML reply and also directly in
 * the tables with count queries.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.auth.entity.AuthUser;
import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkChannel;

import org.junit.Test;

public class ParkTerminalManagementActionTest extends ParkTestSupport {

    /**
     * Sends only a user name and password to dutyLogin and returns the raw reply, so each call can
     * check the exact JSON.
     */
    private String dutyLogin(String username, String password) throws Exception {
        // Parameters stay on the shared request, so without this clear, values from an earlier
        // action in the same test would also be sent.
        request.removeAllParameters();
        request.setParameter("username", username);
        request.setParameter("password", password);
        return action("/parkTerminalManagementAction!dutyLogin.action");
    }

    @Test
    public void dutyLogInOfAnotherUserHandsTheShiftOver() throws Exception {
        // The logged-in admin is expected to hold the fixture booth's open shift as work record 1,
        // which the handover below closes.
        login();
        Site site = new Site();
        AuthUser bob = user("bob", false);
        // A wrong password answers ret 400 and must not start a shift: the list at the getAll call
        // counts only 2 records, admin's 1 and bob's 2, so this attempt adds none.
        assertEquals("{\"ret\":\"400\",\"msg\":\"Wrong user name or password.\"}", dutyLogin("bob", "wrong"));
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", dutyLogin("bob", "bob"));

        request.removeAllParameters();
        // Without changeShifts the reply is JSON naming whoever is now on duty, the booth and the
        // new work record id.
        String duty = action("/parkTerminalManagementAction!getDutyInfo.action");
        assertTrue(duty, duty.startsWith("{\"dutyName\":\"bob\",\"dutyPavilio\":\"Booth 1\",\"workRecordId\":2,"));
        // The handover is written as one change-shifts row that names the outgoing user and the
        // record being closed.
        assertEquals(1, count("select count(*) from park_change_shifts where duty_name = 'admin' and work_record_id = 1").intValue());
        // Bob's new record is open (handover_state 1) at the same booth the admin was on.
        assertEquals(1, count("select count(*) from park_work_record where handover_state = 1 and auth_user_name = 'bob'"
                + " and pavilio_id = " + site.pavilio.getId()).intValue());
        String workRecords = action("/parkWorkRecordAction!getAll.action");
        // Both records are listed, and at least one now has handover state 0, the shift that was
        // handed over.
        assertTrue(workRecords, workRecords.startsWith("{\"total\":2,") && workRecords.contains("\"handoverState\":0"));
        // Adding changeShifts makes getDutyInfo render a page rather than JSON; the test only
        // expects it to show the new user and the booth.
        request.setParameter("changeShifts", "1");
        String page = action("/parkTerminalManagementAction!getDutyInfo.action");
        assertTrue(page, page.contains("bob") && page.contains("Booth 1"));
    }

    @Test
    public void dutyLogInAtABoothWithNoShiftOnDutyIsTaken() throws Exception {
        login();
        new Site();
        user("bob", false);
        // With every work record removed, the booth has no open shift, so this is the case of a
        // login with nobody to hand over from.
        sqlUpdate("delete from park_work_record");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", dutyLogin("bob", "bob"));
    }

    @Test
    public void boothConsoleAnswersTheBoothsLanesAndCamerasByTheCallersAddress() throws Exception {
        login();
        Site site = new Site();
        // The request's own remote address picks the booth: ret 2 when a pavilion has that
        // address, with its area, lanes and the camera address bound to each lane.
        String client = action("/parkTerminalManagementAction!getClientParameter.action");
        assertTrue(client, client.contains("\"ret\":2") && client.contains("\"areaName\":\"Area 1\"")
                && client.contains("{\"devIp\":\"127.0.0.11\",\"channelId\":" + site.in.getId())
                && client.contains("\"ip\":\"127.0.0.12\""));
        // This query takes the pavilion id explicitly instead of the caller's address and is
        // expected to list the same camera.
        request.setParameter("pavilioId", site.pavilio.getId().toString());
        String control = action("/parkControlManagerAction!getPavilioParameter.action");
        assertTrue(control, control.contains("\"ip\":\"127.0.0.11\"") && control.endsWith("\"ret\":2}"));
        // Clears pavilioId so the following calls see only the client address.
        request.removeAllParameters();
        request.setParameter("clientIp", "127.0.0.1");
        // On a lot with no recorded cars, every count comes back 0.
        assertEquals("{\"fixCount\":0,\"overtimeCount\":0,\"tempCount\":0,\"shopCount\":0,\"isDiscount\":\"false\"}",
                action("/parkTerminalManagementAction!getBaseInfo.action"));
        request.setParameter("devIp", "127.0.0.11");
        // clientIp is still set; the capture reply is expected to contain the camera address
        // followed by an underscore.
        String capture = action("/parkTerminalManagementAction!anualCapture.action");
        assertTrue(capture, capture.contains("127.0.0.11_"));

        // The limit-line mode is allowed here because the caller's address belongs to a booth;
        // compare the ret 500 at the end.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkTerminalManagementAction!showLimitLineMode.action"));
        // Each lane is rendered as an optBox checkbox with its id as value, unticked while the
        // lane is not limited.
        String page = action("/parkTerminalManagementAction!getChannelList.action");
        assertTrue(page, page.contains("Booth 1") && page.contains("value='" + site.in.getId() + "' name='optBox' />"));
        request.setParameter("openArry", site.in.getId().toString());
        request.setParameter("relieveArry", site.out.getId().toString());
        // openArry lanes are put into limited mode and relieveArry lanes released, so afterwards
        // the entry lane's box is rendered checked.
        action("/parkChannelAction!openRelieve.action");
        page = action("/parkTerminalManagementAction!getChannelList.action");
        assertTrue(page, page.contains("value='" + site.in.getId() + "' name='optBox' checked='checked'/>"));

        // A lane without its camera yet.
        ParkChannel lane = new ParkChannel();
        lane.setName("Exit 2");
        lane.setState((short) 2);
        lane.setParkPavilio(site.pavilio);
        lane.setLimitMode((short) 0);
        save(lane);
        client = action("/parkTerminalManagementAction!getClientParameter.action");
        // A lane with no device bound is still listed, with an empty devIp, and the lookup does
        // not fail.
        assertTrue(client, client.contains("{\"devIp\":\"\",\"channelId\":" + lane.getId()));

        // No pavilion has this address, so the client lookup falls back to ret 1 and the
        // limit-line call refuses with ret 500.
        request.setRemoteAddr("10.0.0.9");
        assertEquals("{\"ret\":1}", action("/parkTerminalManagementAction!getClientParameter.action"));
        assertEquals("{\"ret\":\"500\",\"msg\":\"This computer is not set up as a pavilion.\"}",
                action("/parkTerminalManagementAction!showLimitLineMode.action"));
    }
}
