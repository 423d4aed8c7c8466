/*
 * Tests site setup through the edit, list, lookup and delete actions for each level of the site:
 * lot, parking area, entrance area, pavilion and channel. It also covers car types and the lot
 * settings written to park.properties. Rows are created through the actions, their ids are read
 * back with SQL, and the ids are then used to check rendered pages, JSON and XML combos. Deletion
 * is checked to keep and name each parent that still has children. call resets the shared request
 * before each action. The settings test restores every property it changed.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zk.common.util.PropertiesUtil;
import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkDevice;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;

/** Site setup through the actions: lots, areas, entrance areas, pavilions, channels, car types, lot settings. */
public class SiteSetupTest extends ParkTestSupport {

    /** Runs the action with only these parameters (name, value, name, value, ...). */
    private String call(String uri, Object... params) throws Exception {
        // Every call starts from an empty parameter set, so one action's parameters never leak
        // into the next.
        request.removeAllParameters();
        // Parameters come in name, value pairs; an odd-length array would make params[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            // String.valueOf lets ids and numbers be passed directly; a null value becomes the
            // text null.
            request.setParameter((String) params[i], String.valueOf(params[i + 1]));
        }
        return action(uri);
    }

    /**
     * Returns the first element of the query result, such as a single id; an empty result makes
     * get(0) throw.
     */
    private Object one(String sql) {
        return sql(sql).get(0);
    }

    @Test
    public void lotsAreAddedListedEditedAndOfferedInTheCombos() throws Exception {
        // With no entity.id, edit creates a lot and answers ok.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", call("/parkParkingLotAction!edit.action", "entity.name", "Lot A", "entity.remark", "north"));
        call("/parkParkingLotAction!edit.action", "entity.name", "Lot B");
        Object a = one("select id from park_parking_lot where name = 'Lot A'");
        Object b = one("select id from park_parking_lot where name = 'Lot B'");
        assertTrue(call("/parkParkingLotAction!getById.action", "id", a).contains("name=\"entity.name\" value=\"Lot A\""));
        // With entity.id set, the same action updates Lot A in place instead of adding a row.
        call("/parkParkingLotAction!edit.action", "entity.id", a, "entity.name", "Lot A1", "entity.remark", "north");
        // Lots are listed in id order, and a lot with no remark has no remark key in its JSON.
        assertEquals("{\"total\":2,\"rows\":[{\"id\":" + a + ",\"name\":\"Lot A1\",\"remark\":\"north\"},{\"id\":" + b + ",\"name\":\"Lot B\"}]}",
                call("/parkParkingLotAction!getAll.action"));

        // Gives Lot B an overtime charge so the tree filters below can tell the two lots apart.
        sqlUpdate("insert into park_overtime_charge (name, parking_lot_id) values ('O', " + b + ")");
        String lotA = "{\"id\":" + a + ",\"text\":\"Lot A1\",\"open\":1}", lotB = "{\"id\":" + b + ",\"text\":\"Lot B\",\"open\":1}";
        assertEquals("{\"id\":0,\"item\":[" + lotA + "," + lotB + "]}", call("/parkParkingLotAction!getFieldTreeJson.action"));
        // With overTimeChargeSign, lots that already have an overtime charge are left out, so only
        // Lot A1 remains.
        assertEquals("{\"id\":0,\"item\":[" + lotA + "]}", call("/parkParkingLotAction!getFieldTreeJson.action", "overTimeChargeSign", "1"));
        // When editing Lot B's own charge, overTimeChargeSignEdit keeps Lot B in the tree.
        assertEquals("{\"id\":0,\"item\":[" + lotA + "," + lotB + "]}",
                call("/parkParkingLotAction!getFieldTreeJson.action", "overTimeChargeSignEdit", b));
        assertEquals("<complete><option value=\"" + a + "\">Lot A1</option><option value=\"" + b + "\">Lot B</option></complete>",
                call("/parkParkingLotAction!getParkingLotZone.action"));
        // The combo JSON starts with a blank choice that has an empty id and the text ------.
        assertEquals("[{\"parkingLotId\":\"\",\"parkingLotName\":\"------\"},{\"parkingLotId\":" + a + ",\"parkingLotName\":\"Lot A1\"},"
                + "{\"parkingLotId\":" + b + ",\"parkingLotName\":\"Lot B\"}]", call("/parkParkingLotAction!getFieldJson.action"));
        assertEquals("[[" + a + ",\"Lot A1\"],[" + b + ",\"Lot B\"]]", call("/parkParkingLotAction!getFieldJsonForReport.action"));
    }

    @Test
    public void deletionKeepsLotsAreasEntrancesAndPavilionsThatStillHaveRowsAndNamesThem() throws Exception {
        Site site = new Site();
        call("/parkParkingLotAction!edit.action", "entity.name", "Lot 2");
        call("/parkParkingLotAction!edit.action", "entity.name", "Lot 3");
        Object lot2 = one("select id from park_parking_lot where name = 'Lot 2'");
        Object lot3 = one("select id from park_parking_lot where name = 'Lot 3'");
        sqlUpdate("insert into park_temporary_charge (name, parking_lot_id) values ('T', " + lot2 + ")");

        // One delete of three lots answers ok with a message per refused lot: Lot 1 still has
        // areas, Lot 2 a temporary charge, and only Lot 3 is removed.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Lot 1 has parking areas and cannot be deleted.<br>"
                + "Lot 2 has temporary charges and cannot be deleted.<br>\"}",
                call("/parkParkingLotAction!del.action", "ids", site.lot.getId() + "," + lot2 + "," + lot3));
        // string_agg in id order confirms that only Lot 1 and Lot 2 remain.
        assertEquals("Lot 1,Lot 2", one("select string_agg(name, ',' order by id) from park_parking_lot"));
        // Each lower level keeps a row that still has children: the area because of its entrance
        // area, the entrance area because of its pavilion, and the pavilion because of its
        // channels.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Area 1 has entrance areas and cannot be deleted.<br>\"}",
                call("/parkParkingAreaAction!del.action", "ids", site.area.getId()));
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Gate 1 has pavilions and cannot be deleted.<br>\"}",
                call("/parkEntranceAreaAction!del.action", "ids", site.entrance.getId()));
        assertEquals("{\"ret\":\"ok\",\"msg\":\"Booth 1 has channels and cannot be deleted.<br>\"}",
                call("/parkPavilioAction!del.action", "ids", site.pavilio.getId()));
        assertEquals(1, count("select count(*) from park_parking_area").intValue());
        assertEquals(1, count("select count(*) from park_entrance_area").intValue());
        assertEquals(1, count("select count(*) from park_pavilio").intValue());
    }

    @Test
    public void areasAreAddedWithTheirLotAndListedInTheTreeAndCombos() throws Exception {
        Site site = new Site();
        Integer lot = site.lot.getId();
        // entity.parkingLot is a separate numeric column stored as 20, apart from the lot
        // reference in entity.parkParkingLot.id.
        call("/parkParkingAreaAction!edit.action", "entity.name", "Area 2", "entity.parkingLot", 20, "entity.parkParkingLot.id", lot);
        Object area2 = one("select id from park_parking_area where name = 'Area 2' and parking_lot = 20 and parking_lot_id = " + lot);
        String page = call("/parkParkingAreaAction!getById.action", "id", area2);
        // The area page carries the lot id in the field and shows the lot's name after it.
        assertTrue(page, page.contains("name=\"entity.parkParkingLot.id\" value=\"" + lot + "\" required></label>\nLot 1"));
        assertEquals("[{\"parkAreaId\":" + site.area.getId() + ",\"parkAreaName\":\"Area 1\"},{\"parkAreaId\":" + area2 + ",\"parkAreaName\":\"Area 2\"}]",
                call("/parkParkingAreaAction!getParkingJson.action"));
        String tree = call("/parkParkingAreaAction!getAreaEntCountTreeJson.action");
        // Tree node ids are built from a prefix plus the name, such as lotsLot 1, areaArea 2 and
        // entsGate 1.
        assertTrue(tree, tree.contains("{\"id\":\"lotsLot 1\",\"text\":\"Lot 1\",\"item\":[") && tree.contains("\"id\":\"areaArea 2\"")
                && tree.contains("\"item\":[{\"id\":\"entsGate 1\",\"text\":\"Gate 1\"}]"));
        // The zone combo and the report list are both limited to areas of the given lot.
        assertEquals("<complete><option value=\"" + site.area.getId() + "\">Area 1</option><option value=\"" + area2 + "\">Area 2</option></complete>",
                call("/parkParkingAreaAction!getParkingAreaZone.action", "lotId", lot));
        assertEquals("[[" + site.area.getId() + ",\"Area 1\"],[" + area2 + ",\"Area 2\"]]",
                call("/parkParkingAreaAction!getFieldJsonForReport.action", "parkingLotId", lot));
    }

    @Test
    public void entranceAreasAreAddedShownListedAndAFreeOneDeleted() throws Exception {
        Site site = new Site();
        call("/parkEntranceAreaAction!edit.action", "entity.name", "Gate 2", "entity.parkParkingArea.id", site.area.getId());
        Object gate2 = one("select id from park_entrance_area where name = 'Gate 2' and parking_area_id = " + site.area.getId());
        assertTrue(call("/parkEntranceAreaAction!getById.action", "id", gate2).contains("value=\"Gate 2\""));
        assertEquals("[{\"parkEntranceAreaId\":" + site.entrance.getId() + ",\"parkEntranceAreaName\":\"Gate 1\"},"
                + "{\"parkEntranceAreaId\":" + gate2 + ",\"parkEntranceAreaName\":\"Gate 2\"}]",
                call("/parkEntranceAreaAction!getAllEntranceAreaJsonData.action"));
        // Gate 2 has no pavilions, so the delete answers ok with an empty message and the count
        // drops back to 1.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", call("/parkEntranceAreaAction!del.action", "ids", gate2));
        assertEquals(1, count("select count(*) from park_entrance_area").intValue());
    }

    @Test
    public void aPavilionIsAddedWithItsFlagsCopiedToItsEntranceAreaAndGetsAWorkRecord() throws Exception {
        // Login is needed because adding a pavilion opens a work record for the logged-in user.
        login();
        Site site = new Site();
        // With no id, getById renders the new-pavilion form with the address field prefilled as
        // 127.0.0.1.
        assertTrue(call("/parkPavilioAction!getById.action").contains("name=\"entity.ipAddress\" value=\"127.0.0.1\""));
        // isExist answers false for a name already taken and true for a free one.
        assertEquals("false", call("/parkPavilioAction!isExist.action", "entity.name", "Booth 1"));
        assertEquals("true", call("/parkPavilioAction!isExist.action", "entity.name", "Booth 2"));
        call("/parkPavilioAction!edit.action", "entity.name", "Booth 2", "entity.ipAddress", "127.0.0.2",
                "entity.parkEntranceArea.id", site.entrance.getId(), "entity.reviseCarnoIn", 0, "entity.reviseCarnoOut", 0,
                "entity.opengagebyhandFlag", 1, "entity.tempcarQuickoutFlag", 0, "entity.widechannelFlag", 0, "entity.onechannelFlag", 0,
                "entity.fingerVerificationflag", 0, "entity.replacement", 0, "entity.temporaryCarFree", 1, "applyTo", 3);
        Object booth2 = one("select id from park_pavilio where name = 'Booth 2' and ip_address = '127.0.0.2'");
        // With applyTo 3, the two flags set to 1 are expected on both booths, count 2, not just on
        // the new one.
        assertEquals(2, count("select count(*) from park_pavilio where opengagebyhand_flag = 1 and temporary_car_free = 1").intValue());
        // The new booth gets an open work record for the admin who added it.
        assertEquals(1, count("select count(*) from park_work_record where handover_state = 1 and auth_user_name = 'admin'"
                + " and pavilio_id = " + booth2).intValue());
        assertTrue(call("/parkPavilioAction!getById.action", "id", booth2)
                .contains("<select name=\"entity.opengagebyhandFlag\"><option value=\"0\">No</option><option value=\"1\" selected>"));
        // Looks up the lot and area above the given entrance area.
        assertEquals("{\"ParkingLotName\":\"Lot 1\",\"ParkingAreaName\":\"Area 1\"}",
                call("/parkPavilioAction!showParkingInfo.action", "parkEntranceAreaId", site.entrance.getId()));
        // The fixture booth reports normal and the new booth, with no channels, reports blank.
        assertEquals("{\"pavilioState\":\"normal\"}", call("/parkPavilioAction!getPavilioState.action", "parkPavilioId", site.pavilio.getId()));
        assertEquals("{\"pavilioState\":\"blank\"}", call("/parkPavilioAction!getPavilioState.action", "parkPavilioId", booth2));
    }

    @Test
    public void aChannelIsAddedWithItsCameraKeptWhileACarIsInAndLimitedOpenedAndReleased() throws Exception {
        Site site = new Site();
        ParkDevice spare = new ParkDevice();
        spare.setName("Spare");
        spare.setIpAddress("127.0.0.13");
        spare.setPort(80);
        spare.setPriorities((short) 0);
        spare.setAvoption((short) 0);
        spare.setStatus((short) 1);
        // The spare camera starts unbound with priority 0, so the checks below show what binding
        // it changes.
        save(spare);
        // The fixture already has a channel named Entry, so the name is reported as taken (false).
        assertEquals("false", call("/parkChannelAction!isExist.action", "entity.name", "Entry"));
        call("/parkChannelAction!edit.action", "entity.name", "Exit 2", "entity.state", 2, "entity.parkPavilio.id", site.pavilio.getId(),
                "entity.monthCarOpenType", 2, "entity.tempCarOpenType", 1, "entity.restrictVehicleType", "tempA",
                "parkDeviceIpc1Address", spare.getId(), "parkDeviceIpc1AddressOld", "", "parkDeviceIpc1Avoption", 0);
        // limit_mode 0 and picture_capture_mode 1 are not sent, so the new channel is expected to
        // get them from the action.
        Object exit2 = one("select id from park_channel where name = 'Exit 2' and limit_mode = 0 and picture_capture_mode = 1");
        // Binding the spare camera sets its channel_id to the new channel and raises its priority
        // to 1.
        assertEquals(exit2, one("select channel_id from park_device where priorities = 1 and id = " + spare.getId()));
        // The markup in the name checks that the page escapes it; the finally restores the name
        // even if the call throws.
        sqlUpdate("update park_car_type set name = 'Fixed <b>A</b>' where code = 'monthA'");
        String page;
        try {
            page = call("/parkChannelAction!getById.action", "id", exit2);
        } finally {
            sqlUpdate("update park_car_type set name = 'Fixed car A' where code = 'monthA'");
        }
        // The bound camera's id and address are shown, the restricted type tempA is ticked, and
        // the markup appears escaped as text.
        assertTrue(page, page.contains("name=\"parkDeviceIpc1Address\" value=\"" + spare.getId() + "\"></label>\n127.0.0.13")
                && page.contains("value='tempA' name='optBox' checked='checked'") && page.contains(">Fixed &lt;b&gt;A&lt;/b&gt;</label>"));

        // A car still inside (status 1) that came in through the entry lane blocks that lane's
        // deletion with ret 500.
        sqlUpdate("insert into park_recordin (car_number, channel_in_id, status) values ('AB123', " + site.in.getId() + ", 1)");
        assertEquals("{\"ret\":\"500\",\"msg\":\"Cars that came in through this channel are still in the lot; the channel cannot be deleted.\"}",
                call("/parkChannelAction!del.action", "ids", site.in.getId()));
        // The refused delete leaves the entry lane's camera bound.
        assertEquals(site.in.getId(), one("select channel_id from park_device where ip_address = '127.0.0.11'"));
        call("/parkChannelAction!del.action", "ids", exit2);
        // Deleting Exit 2 unbinds the spare camera, leaving its channel_id null.
        assertEquals(0, count("select count(*) from park_device where channel_id is not null and id = " + spare.getId()).intValue());

        // The booth sends the ticked lanes and the others; with every lane ticked the second list is empty.
        call("/parkChannelAction!openRelieve.action", "openArry", site.in.getId() + "," + site.out.getId(), "relieveArry", "");
        // Both lanes are limited after the first call.
        assertEquals(2, count("select count(*) from park_channel where limit_mode = 1").intValue());
        call("/parkChannelAction!openRelieve.action", "openArry", site.out.getId(), "relieveArry", site.in.getId());
        // After the second call only the exit lane remains limited.
        assertEquals(site.out.getId(), one("select id from park_channel where limit_mode = 1"));
    }

    @Test
    public void carTypesAreListedOfferedAndNotDisabledWhileUsed() throws Exception {
        Site site = new Site();
        // The fixture holds 8 car types.
        assertTrue(call("/parkCarTypeAction!getAll.action").startsWith("{\"total\":8,"));
        Integer tempA = carType("tempA").getId(), tempB = carType("tempB").getId();
        // A temporary charge now uses tempA, which is what blocks disabling it below.
        sqlUpdate("insert into park_temporary_charge (name, car_type_id, parking_lot_id) values ('T', " + tempA + ", " + site.lot.getId() + ")");
        assertTrue(call("/parkCarTypeAction!getById.action", "id", tempA).contains("value=\"Temporary car A\""));
        // Setting status 0 on a type that a temporary charge uses is refused with ret 400 and the
        // type's name; tempB, which is unused, is disabled.
        assertEquals("{\"ret\":\"400\",\"msg\":\"Temporary car A is used by a temporary charge and cannot be disabled.\"}",
                call("/parkCarTypeAction!edit.action", "entity.id", tempA, "entity.type", 2, "entity.name", "Temporary car A",
                        "entity.code", "tempA", "entity.status", 0, "entity.initCode", "INIT_CODE_PARKTYPE"));
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", call("/parkCarTypeAction!edit.action", "entity.id", tempB, "entity.type", 2,
                "entity.name", "Temporary car B", "entity.code", "tempB", "entity.status", 0, "entity.initCode", "INIT_CODE_PARKTYPE"));
        assertEquals("tempB", one("select string_agg(code, ',') from park_car_type where status = 0"));

        String all = call("/parkCarTypeAction!getFieldTreeJson.action");
        // Counting split pieces minus one counts occurrences of open; this works because the reply
        // ends in a brace, so split drops no trailing match.
        assertEquals(8, all.split("\"open\"").length - 1);
        // Both findByType and type set to 1 narrow the tree to the 4 month types.
        assertEquals(4, call("/parkCarTypeAction!getFieldTreeJson.action", "findByType", 1).split("\"code\":\"month").length - 1);
        assertEquals(4, call("/parkCarTypeAction!getFieldTreeJson.action", "type", 1).split("\"code\":\"month").length - 1);
        String search = call("/parkCarTypeAction!getFieldTreeJson.action", "parkAuthorizeSearch", 1);
        // The authorise-search tree lists 7 types, leaving out the disabled tempB.
        assertEquals(7, search.split("\"open\"").length - 1);
        assertFalse(search.contains("tempB"));
        // The code tree uses each type's code, not its numeric id, as the node id.
        assertTrue(call("/parkCarTypeAction!getFieldTreeJsonCode.action").contains("{\"id\":\"tempA\",\"text\":\"Temporary car A\",\"open\":1}"));
        // Type 2 lists the temporary types still enabled: A, C and D.
        assertEquals("<complete><option value=\"" + tempA + "\">Temporary car A</option><option value=\"" + carType("tempC").getId()
                + "\">Temporary car C</option><option value=\"" + carType("tempD").getId() + "\">Temporary car D</option></complete>",
                call("/parkCarTypeAction!getCarTypeByType.action", "carType", 2));
        // Asked with the fixture booth's address, the change-type tree offers only tempA.
        assertEquals("{\"id\":0,\"item\":[{\"id\":" + tempA + ",\"text\":\"Temporary car A\",\"code\":\"tempA\",\"open\":1}]}",
                call("/parkCarTypeAction!getChangeCarType.action", "clientIp", site.pavilio.getIpAddress()));
    }

    @Test
    public void lotSettingsAreSavedToTheFileAndShownAgain() throws Exception {
        Properties before = new Properties();
        // Copies the current settings into a separate Properties so they can be compared and
        // restored after the edit.
        before.putAll(PropertiesUtil.getProperties());
        try {
            assertTrue(call("/parkParkingLotSetAction!getParam.action")
                    .contains("name=\"companyName\" value=\"" + before.getProperty("park.companyName") + "\""));
            // photoSavePath is sent back unchanged so that only the other values differ from the
            // snapshot.
            assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", call("/parkParkingLotSetAction!edit.action", "companyName", "Test Park",
                    "fixedCarWarningDay", 9, "entryPrecision", 5, "defaultPlate", "", "photoSavePath", before.getProperty("park.photoSavePath"),
                    "photoSaveDays", 20, "parkCarTypeIds", "monthA", "fixedCarGoMore", "true", "manualProcess", "free", "chargeOpen", 5));
            // The edit writes the new company name into the park.properties file found on the
            // classpath.
            assertTrue(new String(Files.readAllBytes(Paths.get(getClass().getResource("/park.properties").toURI())), "UTF-8")
                    .contains("park.companyName=Test Park"));
            // An empty defaultPlate is expected to leave the stored plate as it was.
            assertEquals(before.getProperty("park.defaultPlate"), PropertiesUtil.getValue("park.defaultPlate"));
            String page = call("/parkParkingLotSetAction!getParam.action");
            // The page shows the saved values: the name, the selected option 5, the ticked
            // fixedCarGoMore box and the selected manual process.
            assertTrue(page, page.contains("value=\"Test Park\"") && page.contains("<option value=\"5\" selected>")
                    && page.contains("name=\"fixedCarGoMore\" value=\"true\" checked") && page.contains("<option value=\"free\" selected>"));
        } finally {
            // Every property whose value now differs from the snapshot is written back, so later
            // tests see the original settings.
            for (String key : PropertiesUtil.getProperties().stringPropertyNames()) {
                if (!PropertiesUtil.getProperties().getProperty(key).equals(before.getProperty(key))) {
                    PropertiesUtil.setProperty(key, before.getProperty(key));
                }
            }
        }
    }
}
