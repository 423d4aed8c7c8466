/*
 * Checks the black-white plate list: storing plates with a state, then listing, viewing and
 * deleting them, and pushing the lists to the cameras. In the sync test, state 0 is expected to
 * send whitelisted plates plus plates with a current authorization, and state 1 to send
 * blacklisted plates. The stub camera log shows what each handle received. When the service has
 * closed one device, the authorization sync still answers ok but names that camera in msg.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkBlackWhite;
import com.zk.park.entity.ParkCarNumber;
import com.zk.park.init.ControllerHolderInit;

import java.sql.Timestamp;
import java.util.List;

import org.junit.Test;

public class ParkBlackWhiteActionTest extends ParkTestSupport {

    /**
     * Stores a plate with the given state and a validity window that is wide enough to cover the
     * time of the run.
     */
    private void entry(String carNumber, int state) {
        ParkBlackWhite entry = new ParkBlackWhite();
        entry.setCarNumber(carNumber);
        entry.setState((short) state);
        entry.setStratTime(Timestamp.valueOf("2026-01-01 00:00:00"));
        entry.setEndTime(Timestamp.valueOf("2099-12-31 00:00:00"));
        save(entry);
    }

    @Test
    public void listsGoToEveryDeviceAndADeviceThatAnswersAnErrorIsNamed() throws Exception {
        Site site = new Site();
        entry("WH111", 0);
        entry("BL222", 1);
        ParkCarNumber carNumber = new ParkCarNumber();
        carNumber.setCarNumber("AU333");
        save(carNumber);
        // The authorized plate is bound to the site's entrance area, and the test expects it in
        // list 0 next to the whitelisted plate.
        ParkAuthorize authorize = new ParkAuthorize();
        authorize.setParkCarType(carType("monthA"));
        authorize.setParkCarNumber(carNumber);
        authorize.setStratTime(Timestamp.valueOf("2026-01-01 00:00:00"));
        authorize.setEndTime(Timestamp.valueOf("2099-12-31 00:00:00"));
        authorize.getParkEntranceAreaSet().add(site.entrance);
        save(authorize);
        String in = handle(site.inCamera.getIpAddress());
        String out = handle(site.outCamera.getIpAddress());
        String ok = "{\"ret\":\"ok\",\"msg\":\"\"}";

        assertEquals(ok, action("/parkBlackWhiteAction!syncBlackWhitelist.action", "state", "0"));
        assertTrue(cameraLogged("ImportPlateList handle " + in + " list 0: WH111 2026-1-1..2099-12-31; AU333 2026-1-1..2099-12-31; "));
        assertTrue(cameraLogged("ImportPlateList handle " + out + " list 0: WH111 2026-1-1..2099-12-31; AU333 2026-1-1..2099-12-31; "));
        // Blacklist sync must send only BL222, as list 1.
        assertEquals(ok, action("/parkBlackWhiteAction!syncBlackWhitelist.action", "state", "1"));
        assertTrue(cameraLogged("ImportPlateList handle " + out + " list 1: BL222 2026-1-1..2099-12-31; "));

        // The service loses the exit camera; the module still holds its handle.
        ControllerHolderInit.parkWebSocketFun.deviceClose(Long.valueOf(out));
        // The log is cleared after the close, so the check below sees only what this sync sent.
        cameraLog.clear();
        // The closed exit camera is named in msg while ret stays ok, and the entry camera still
        // receives list 0.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Exit camera,plate list sync failed on these devices.\"}",
                action("/parkAuthorizeAction!syncAuthorizeToDev.action"));
        assertTrue(cameraLogged("ImportPlateList handle " + in + " list 0: WH111 2026-1-1..2099-12-31; AU333 2026-1-1..2099-12-31; "));
    }

    @Test
    public void platesAreBlackOrWhiteListedShownAndRemoved() throws Exception {
        login();
        // An edit without an id stores a new entry, which must record the logged-in admin as
        // creator along with a creation time.
        request.setParameter("entity.carNumber", "AB123");
        request.setParameter("entity.state", "1");
        request.setParameter("entity.stratTime", "2026-01-01 00:00:00");
        request.setParameter("entity.endTime", "2027-01-01 00:00:00");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkBlackWhiteAction!edit.action"));
        assertEquals(List.of("admin|t"), sql("select concat_ws('|', create_operator, create_time is not null) from park_black_white"));
        String id = sql("select id from park_black_white").get(0).toString();

        request.removeAllParameters();
        // Filtering by state 1 must find the one blacklisted entry.
        request.setParameter("entity.state", "1");
        assertTrue(action("/parkBlackWhiteAction!getAll.action").startsWith("{\"total\":1,"));
        request.removeAllParameters();
        request.setParameter("id", id);
        assertTrue(action("/parkBlackWhiteAction!getById.action").contains("AB123"));
        // Deleting by ids must leave the table empty.
        request.setParameter("ids", id);
        action("/parkBlackWhiteAction!del.action");
        assertEquals(0, count("select count(*) from park_black_white").intValue());
    }
}
