/*
 * Tests the authorization screens for fixed and temporary cars through their web actions. It
 * covers granting a plate access to entrance areas, listing and searching grants, batch grants,
 * per-user filtering by department, cancelling grants, and extending grants that will soon expire.
 * Each change is expected to add a row to park_level_record whose operate_type tells the kind of
 * change: 1 for a grant, 2 for an extension and 0 for a cancel, as the asserted sequences show.
 * The authorize helper posts one grant with a fixed start, a debt of 100 and the entrance area
 * chosen by name. The gate helper builds a lot, an area and an entrance area by SQL.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.auth.entity.AuthUser;
import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkCarNumber;

import java.util.List;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.junit.Test;

public class ParkAuthorizeActionTest extends ParkTestSupport {

    private String authorize(ParkCarNumber plate, String end) throws Exception {
        // Parameters left over from the previous action are cleared first, so they cannot leak
        // into this grant.
        request.removeAllParameters();
        request.setParameter("parkAuthorize.parkCarType.id", carType("monthA").getId().toString());
        request.setParameter("parkAuthorize.parkCarNumber.id", plate.getId().toString());
        request.setParameter("parkAuthorize.parkFixedCharge.id", "");
        request.setParameter("parkAuthorize.stratTime", "2026-01-01 00:00:00");
        request.setParameter("parkAuthorize.endTime", end);
        request.setParameter("parkAuthorize.debt", "100");
        // Entrance areas are chosen by the string "entsGate 1", the same form the searches and the
        // temporary-car test use.
        request.setParameter("parkEntZoneIds", "entsGate 1");
        return action("/parkAuthorizeAction!edit.action");
    }

    /** Lot 1, Area 1, Gate 1 (no booth). */
    private void gate() {
        sqlUpdate("insert into park_parking_lot (name) values ('Lot 1')");
        // Each insert takes max(id) from the table before it, which chains lot to area to gate
        // without reading the generated ids.
        sqlUpdate("insert into park_parking_area (name, parking_lot, parking_lot_id) values ('Area 1', 100, (select max(id) from park_parking_lot))");
        sqlUpdate("insert into park_entrance_area (name, parking_area_id) values ('Gate 1', (select max(id) from park_parking_area))");
    }

    @Test
    public void fixedCarsAreAuthorizedListedBatchAuthorizedAndCancelled() throws Exception {
        gate();
        login();
        ParkCarNumber first = person("P1", "C1", "AB123");
        ParkCarNumber second = person("P2", "C2", "CD456");
        // The first grant must record the logged-in admin as operator, together with a register
        // time. It must also add one level record of type 1 that names the plate, car type, gate,
        // person and card.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", authorize(first, "2027-01-01 00:00:00"));
        assertEquals(List.of("admin|t"), sql("select concat_ws('|', operator_name, register_time is not null)"
                + " from park_authorize a join park_authorize_entrance_area e on e.authorize_id = a.id"));
        assertEquals(List.of("1|AB123|Fixed car A|Gate 1|Ann Lee|C1"), sql("select concat_ws('|', operate_type, car_number,"
                + " car_type_name, entrance_areas_name, person_name, card_number) from park_level_record"));
        Integer id = ((Number) sql("select id from park_authorize").get(0)).intValue();

        request.removeAllParameters();
        // The single grant must be found whichever of the three search strings is sent, whether by
        // lot, area or entrance area name.
        for (String search : List.of("lotsLot 1", "areaArea 1", "entsGate 1")) {
            request.setParameter("searchName", search);
            assertTrue(search, action("/parkAuthorizeAction!getAll.action").startsWith("{\"total\":1,"));
        }
        request.setParameter("parkCarNumber", first.getId().toString());
        // isExist wraps its answer in a data field, while isTempEditPage answers a bare true for
        // this grant.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\",\"data\":true}", action("/parkAuthorizeAction!isExist.action"));
        request.setParameter("id", id.toString());
        assertEquals("true", action("/parkAuthorizeAction!isTempEditPage.action"));
        assertTrue(action("/parkAuthorizeAction!getById.action").contains("entsGate 1"));
        // The batch page must include the first plate's id as a value.
        assertTrue(action("/parkAuthorizeAction!batchAdd.action").contains("value=\"" + first.getId() + "\""));

        request.removeAllParameters();
        // The id list starts with -1, which adds nothing, so only the second plate gets a grant
        // and the count reaches 2.
        request.setParameter("carNumberIds", "-1," + second.getId());
        request.setParameter("parkEntZoneIds", "entsGate 1");
        request.setParameter("parkAuthorize.parkCarType.id", carType("monthB").getId().toString());
        request.setParameter("parkAuthorize.endTime", "2027-01-01 00:00:00");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkAuthorizeAction!batchAddAuthorize.action"));
        assertEquals(2, count("select count(*) from park_authorize").intValue());
        // Without any entrance area chosen the batch fails, and says so.
        request.setParameter("parkEntZoneIds", "");
        assertEquals("{\"ret\":\"500\",\"msg\":\"Not every plate could be authorized.\"}", action("/parkAuthorizeAction!batchAddAuthorize.action"));
        // The failed batch stores nothing, so the count stays at 2.
        assertEquals(2, count("select count(*) from park_authorize").intValue());

        // A non-admin user is linked by SQL to the department of person P2 and then logged in.
        // From then on the list must show only the grant for P2's plate.
        AuthUser clerk = user("clerk", false);
        sqlUpdate("insert into auth_user_dept (auth_user_id, dept_id) select " + clerk.getId() + ", dept_id from pers_person where pin = 'P2'");
        SecurityUtils.getSubject().logout();
        SecurityUtils.getSubject().login(new UsernamePasswordToken("clerk", "clerk"));
        request.removeAllParameters();
        String mine = action("/parkAuthorizeAction!getAll.action");
        assertTrue(mine, mine.startsWith("{\"total\":1,") && mine.contains("\"parkCarNumber.id\":" + second.getId()));

        // Cancelling the first grant removes it and adds a level record of type 0 after the two
        // grants of type 1.
        request.setParameter("ids", id.toString());
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkAuthorizeAction!logout.action"));
        assertEquals(1, count("select count(*) from park_authorize").intValue());
        assertEquals(List.of((short) 1, (short) 1, (short) 0), sql("select operate_type from park_level_record order by id"));
    }

    @Test
    public void temporaryCarsAreLetInOnlyAtTheirEntranceAreas() throws Exception {
        Site site = new Site();
        login();
        sqlUpdate("insert into park_entrance_area (name, parking_area_id) values ('Gate 2', " + site.area.getId() + ")");
        // isTempExist answers true before the temporary-car grant is saved and false once editTemp
        // has stored it.
        assertEquals("true", action("/parkAuthorizeAction!isTempExist.action"));
        request.setParameter("parkEntZoneIds", "entsGate 2");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkAuthorizeAction!editTemp.action"));
        request.removeAllParameters();
        assertEquals("false", action("/parkAuthorizeAction!isTempExist.action"));
        // The grant covers only Gate 2, and the site's entry lane is admitted only after Gate 1 is
        // added below, so this first check answers noPermissions.
        request.setParameter("parkChannelId", site.in.getId().toString());
        assertEquals("{\"ret\":\"noPermissions\",\"msg\":\"Temporary cars are not authorized for this entrance area.\"}",
                action("/parkRecordinAction!validAuthorization.action"));

        // editTemp is given the id of the stored grant together with both gates, after which the
        // same lane check answers ok.
        request.setParameter("entity.id", sql("select id from park_authorize").get(0).toString());
        request.setParameter("parkEntZoneIds", "entsGate 1,entsGate 2");
        action("/parkAuthorizeAction!editTemp.action");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkRecordinAction!validAuthorization.action"));
    }

    @Test
    public void expiringAuthorizationsAreListedExtendedOnceAndCancelled() throws Exception {
        gate();
        login();
        // The end time lies 73 hours ahead, (3 × 24 + 1) × 3,600,000 ms, and is cut to whole
        // seconds by substring(0, 19). The extra hour keeps the remaining whole days at 3 while
        // the test runs.
        String soon = new java.sql.Timestamp(System.currentTimeMillis() + (3 * 24 + 1) * 3600_000L).toString().substring(0, 19);
        authorize(person("P1", "C1", "AB123"), soon);
        authorize(person("P2", "C2", "CD456"), "2099-01-01 00:00:00");
        Integer id = ((Number) sql("select min(id) from park_authorize").get(0)).intValue();
        request.removeAllParameters();
        request.setParameter("columns", "getWarnDayById:id");
        String list = action("/parkCarDelayAction!getAll.action");
        // The second grant ends far ahead and stays off the expiry list, so the total is 1 and its
        // warning shows 3 days.
        assertTrue(list, list.startsWith("{\"total\":1,") && list.contains("\"getWarnDayById\":\"3\""));
        request.setParameter("id", id.toString());
        assertTrue(action("/parkCarDelayAction!getById.action").contains("AB123"));

        request.removeAllParameters();
        request.setParameter("parkAuthorize.id", id.toString());
        request.setParameter("delayDebt", "50");
        request.setParameter("delayEndTime", "2027-06-01 00:00:00");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkCarDelayAction!edit.action"));
        // The debt grows by the amount once and the start stays.
        assertEquals(List.of("150|2026-01-01 00:00:00|2027-06-01 00:00:00"),
                sql("select concat_ws('|', debt, strat_time, end_time) from park_authorize where id = " + id));
        // The extension record takes the old end time as its start and the new end time as its
        // end, and carries only the added 50 as its debt.
        assertEquals(List.of("2|50|" + soon + "|2027-06-01 00:00:00"), sql("select concat_ws('|', operate_type, debt, start_time, end_time)"
                + " from park_level_record where operate_type = 2"));

        request.removeAllParameters();
        request.setParameter("ids", id.toString());
        // Deleting from the expiry screen cancels the grant and leaves only the far-off one.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkCarDelayAction!del.action"));
        assertEquals(1, count("select count(*) from park_authorize").intValue());
        request.removeAllParameters();
        String records = action("/parkLevelRecordAction!getAll.action");
        // There are four level records: two grants, one extension and one cancel. The pattern
        // expects the cancel first, then the extension, then a grant.
        assertTrue(records, records.matches("\\{\"total\":4,\"rows\":\\[\\{[^}]*\"operateType\":0.*\"operateType\":2.*\"operateType\":1.*"));

        // An authorization without entrance areas is extended too.
        sqlUpdate("delete from park_authorize_entrance_area");
        request.removeAllParameters();
        request.setParameter("parkAuthorize.id", sql("select id from park_authorize").get(0).toString());
        request.setParameter("delayDebt", "10");
        request.setParameter("delayEndTime", "2100-01-01 00:00:00");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkCarDelayAction!edit.action"));
        // With no areas left, the record's entrance_areas_name must be an empty string; a null
        // would not match this count.
        assertEquals(1, count("select count(*) from park_level_record where operate_type = 2 and entrance_areas_name = ''").intValue());
    }
}
