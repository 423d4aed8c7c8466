/*
 * Exercises the admin actions for charge rules: temporary charges, overtime charges, fixed
 * charges, discount strategies with shops, release reasons and printed tickets. Before each test a
 * lot is inserted and its id and the tempA car type id are kept as strings for the request
 * parameters. Helpers build the edit request for a rule; the tests then compare the JSON or HTML
 * answer and read the stored rows back with SQL.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.util.ParkRedisUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ParkChargeRuleActionsTest extends ParkTestSupport {
    /**
     * The answer of a successful edit.
     */
    private static final String OK = "{\"ret\":\"ok\",\"msg\":\"\"}";
    private String lot;
    private String tempA;

    @Before
    public void lot() {
        sqlUpdate("insert into park_parking_lot (name) values ('Lot 1')");
        // The lot id is read back from the single row just inserted.
        lot = sql("select id from park_parking_lot").get(0).toString();
        tempA = carType("tempA").getId().toString();
    }

    /**
     * With a null id a new standard is stored (isTestSubmit false); with an id the existing one is
     * changed as a test submit. list is the parameter prefix of the period list, by time or by
     * cycle, and each call sends one period from 08:00 to 20:00 charging 2 per unit, capped at 20,
     * and 30 a day.
     */
    private String temporaryCharge(String id, String mode, String list, String unitTime) throws Exception {
        request.removeAllParameters();
        request.setParameter("isTestSubmit", String.valueOf(id != null));
        if (id != null) {
            request.setParameter("entity.id", id);
        }
        request.setParameter("entity.name", "Day rate");
        request.setParameter("entity.parkCarType.id", tempA);
        request.setParameter("entity.parkParkingLot.id", lot);
        request.setParameter("entity.chargeMode", mode);
        request.setParameter("entity.maxfeePreday", "30");
        request.setParameter("entity.naturalDays", "0");
        request.setParameter(list + "[0].periodNumber", "1");
        request.setParameter(list + "[0].maximumCharge", "20");
        request.setParameter(list + "[0].unitTime", unitTime);
        request.setParameter(list + "[0].unitTimeCharge", "2");
        request.setParameter(list + "[0].startTime", "08:00:00");
        request.setParameter(list + "[0].endTime", "20:00:00");
        return action("/parkTemporaryChargeAction!edit.action");
    }

    @Test
    public void temporaryChargeStandardsAreEditedTriedOutAndRestored() throws Exception {
        // The empty form already holds the by-cycle period fields.
        assertTrue(action("/parkTemporaryChargeAction!getById.action").contains("parkTemporaryChargeExtendByCycle[0].unitTime"));
        assertEquals(OK, temporaryCharge(null, "1", "parkTemporaryChargeExtendByTime", "60"));
        String id = sql("select id from park_temporary_charge").get(0).toString();
        request.removeAllParameters();
        request.setParameter("entity.parkCarType.id", tempA);
        request.setParameter("entity.parkParkingLot.id", lot);
        // "false" answers a lot and car type pair that already has a standard.
        assertEquals("false", action("/parkTemporaryChargeAction!isExist.action"));
        request.setParameter("parkingLotId", lot);
        // tempA is listed as the car type already charged in this lot.
        assertEquals("{\"carTypeList\":[{\"carTypeId\":" + tempA + "}]}", action("/parkTemporaryChargeAction!getCarTypeListByLot.action"));

        request.removeAllParameters();
        request.setParameter("id", id);
        assertTrue(action("/parkTemporaryChargeAction!getById.action").contains("value=\"60\""));
        assertEquals("false", action("/parkTemporaryChargeAction!isSameEdit.action"));
        // A test submit answers ret isTestSubmit with the id in msg, and the row below shows mode
        // 2 with unit 30 stored already.
        assertEquals("{\"ret\":\"isTestSubmit\",\"msg\":\"" + id + "\"}", temporaryCharge(id, "2", "parkTemporaryChargeExtendByCycle", "30"));
        assertEquals(List.of("2|30"), sql("select concat_ws('|', charge_mode, unit_time) from park_temporary_charge c"
                + " join park_temporary_charge_extend e on e.temporary_charge_id = c.id"));

        request.removeAllParameters();
        // Record id 0 and isEdit true go with the restore below.
        request.setParameter("parkRecordinId", "0");
        request.setParameter("parkTemporaryChargeId", id);
        request.setParameter("isEdit", "true");
        // Restores the standard as it was when its page was opened.
        action("/parkTemporaryChargeAction!delTestData.action");
        // Back to mode 1, unit 60 and start 08:00:00 as first stored.
        assertEquals(List.of("1|60|08:00:00"), sql("select concat_ws('|', charge_mode, unit_time, start_time) from park_temporary_charge c"
                + " join park_temporary_charge_extend e on e.temporary_charge_id = c.id"));
        action("/parkTemporaryChargeAction!delRedis.action");
        // After delRedis no key matching PARK_TEMPCHARGE_* is left.
        assertTrue(ParkRedisUtil.keys("PARK_TEMPCHARGE_*").isEmpty());
        request.setParameter("ids", id);
        action("/parkTemporaryChargeAction!del.action");
        // Deleting the standard also deletes its period rows.
        assertEquals(0, count("select count(*) from park_temporary_charge_extend").intValue());
    }

    /**
     * For an update the period row's id is sent too, so that row is changed rather than a new one
     * added; each call retains 1 minute and charges 5.
     */
    private String overtimeCharge(String id, String extendId) throws Exception {
        request.removeAllParameters();
        if (id != null) {
            request.setParameter("entity.id", id);
            request.setParameter("parkOvertimeChargeExtends[0].id", extendId);
        }
        request.setParameter("entity.name", "Retention");
        request.setParameter("entity.status", "1");
        request.setParameter("entity.parkParkingLot.id", lot);
        request.setParameter("parkOvertimeChargeExtends[0].parkCarType.id", tempA);
        request.setParameter("parkOvertimeChargeExtends[0].retentionTime", "1");
        request.setParameter("parkOvertimeChargeExtends[0].amount", "5");
        return action("/parkOvertimeChargeAction!edit.action");
    }

    @Test
    public void aLotHasOneActiveOvertimeCharge() throws Exception {
        // Splitting on the field name gives one piece more than its count: four retentionTime
        // fields give five pieces.
        assertEquals(4, action("/parkOvertimeChargeAction!getById.action").split("\\.retentionTime\"").length - 1);
        // The charge created next takes id 200, which the update below uses.
        sqlUpdate("alter sequence park_overtime_charge_id_seq restart with 200");
        assertEquals(OK, overtimeCharge(null, null));
        // A second active charge for the same lot is refused.
        assertEquals("{\"ret\":\"400\",\"msg\":\"Lot 1 already has an active overtime charge.\"}", overtimeCharge(null, null));
        String extendId = sql("select id from park_overtime_charge_extend").get(0).toString();
        // Its own id above 127 is no conflict.
        assertEquals(OK, overtimeCharge("200", extendId));
        request.setParameter("id", "200");
        // The form of charge 200 carries its period row id.
        assertTrue(action("/parkOvertimeChargeAction!getById.action").contains("value=\"" + extendId + "\""));
        request.removeAllParameters();
        request.setParameter("entity.name", "Retention");
        // "false" answers a name already taken.
        assertEquals("false", action("/parkOvertimeChargeAction!isExist.action"));
        request.setParameter("ids", "200");
        action("/parkOvertimeChargeAction!del.action");
        // Deleting the charge also deletes its period rows.
        assertEquals(0, count("select count(*) from park_overtime_charge_extend").intValue());
    }

    @Test
    public void fixedChargesAreEditedAndOfferedByCarType() throws Exception {
        String monthA = carType("monthA").getId().toString();
        request.setParameter("entity.name", "Monthly");
        request.setParameter("entity.parkCarType.id", monthA);
        request.setParameter("entity.parkParkingLot.id", lot);
        request.setParameter("entity.billingMethod", "1");
        request.setParameter("entity.hourLong", "720");
        request.setParameter("entity.amount", "300");
        assertEquals(OK, action("/parkFixedChargeAction!edit.action"));
        String id = sql("select id from park_fixed_charge").get(0).toString();
        request.removeAllParameters();
        request.setParameter("id", id);
        assertTrue(action("/parkFixedChargeAction!getById.action").contains("Monthly"));
        assertEquals("{\"id\":0,\"item\":[{\"id\":" + id + ",\"text\":\"Monthly\",\"open\":1}]}", action("/parkFixedChargeAction!getFixedChargeTreeJson.action"));
        request.setParameter("carTypeId", monthA);
        // The option value joins billing method, hours, amount and id, here 1, 720, 300 and the
        // new id.
        assertEquals("<complete><option value=\"1,720,300," + id + "\">Monthly</option></complete>", action("/parkFixedChargeAction!getFixedVehicle.action"));
        sqlUpdate("update park_fixed_charge set amount = 10.05");
        // The amount 10.05 appears as stored, with its decimals.
        assertTrue(action("/parkFixedChargeAction!getFixedVehicle.action").contains("value=\"1,720,10.05,"));
        request.setParameter("ids", id);
        action("/parkFixedChargeAction!del.action");
        assertEquals(0, count("select count(*) from park_fixed_charge").intValue());
    }

    /**
     * type picks the kind of discount and size its amount, hours or percentage, empty for free
     * parking.
     */
    private String strategy(String name, String type, String size) throws Exception {
        request.removeAllParameters();
        request.setParameter("entity.name", name);
        request.setParameter("entity.discountType", type);
        request.setParameter("parkDiscountSize", size);
        return action("/parkDiscountStrategyAction!edit.action");
    }

    @Test
    public void discountStrategiesAreUniqueAndKeptWhileAShopUsesThem() throws Exception {
        List<String> names = List.of("Free", "5 off", "2 hours", "Half");
        List<String> sizes = List.of("", "5", "2", "50");
        List<String> refusals = List.of("A free-parking strategy already exists.", "A strategy with this amount already exists.",
                "A strategy with this duration already exists.", "A strategy with this percentage already exists.");
        for (int i = 0; i < 4; i++) {
            // Types 1 to 4 are stored once each; the second call with the same type and size is
            // refused with that type's message.
            assertEquals(OK, strategy(names.get(i), String.valueOf(i + 1), sizes.get(i)));
            assertEquals("{\"ret\":\"400\",\"msg\":\"" + refusals.get(i) + "\"}", strategy("Again", String.valueOf(i + 1), sizes.get(i)));
        }
        // concat_ws skips null columns, so the free strategy shows only its type and the others
        // only the column they fill, such as 2|5.
        assertEquals(List.of("1", "2|5", "3|2", "4|50"), sql("select concat_ws('|', discount_type, deductible_amount,"
                + " deductible_hours, deductible_percent) from park_discount_strategy order by id"));
        request.removeAllParameters();
        assertTrue(action("/parkDiscountStrategyAction!getFieldTreeJson.action").contains("\"text\":\"Half\""));

        request.setParameter("entity.name", "Cafe");
        // Links the shop to the strategies with ids 1 and 2, Free and 5 off in insertion order.
        request.setParameter("StrategyIds", "1,2");
        assertEquals(OK, action("/parkShopAction!edit.action"));
        String shop = sql("select id from park_shop").get(0).toString();
        request.removeAllParameters();
        request.setParameter("shopId", shop);
        // Strategy 2 is listed for the shop with type 2 and amount 5.
        assertTrue(action("/parkDiscountStrategyAction!getFieldTreeJsonByShopId.action").contains("\"discountType\":2,\"amount\":5"));
        request.setParameter("ids", "2,4");
        // The answer is ok but names the strategy the shop uses; only strategy 4 is deleted,
        // leaving three.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"5 off is used by shops and cannot be deleted.\"}", action("/parkDiscountStrategyAction!del.action"));
        assertEquals(3, count("select count(*) from park_discount_strategy").intValue());
    }

    @Test
    public void shopsAreEditedWithTheirStrategiesAndDeleted() throws Exception {
        strategy("Free", "1", "");
        request.removeAllParameters();
        request.setParameter("entity.name", "Cafe");
        request.setParameter("entity.phone", "555");
        request.setParameter("StrategyIds", "1");
        assertEquals(OK, action("/parkShopAction!edit.action"));
        String shop = sql("select id from park_shop").get(0).toString();
        request.removeAllParameters();
        request.setParameter("id", shop);
        // The form lists the linked strategy id in StrategyIds, matched with its exact line break
        // and spacing.
        assertTrue(action("/parkShopAction!getById.action").contains("name=\"StrategyIds\"\n        value=\"1\""));
        assertEquals("{\"id\":0,\"item\":[{\"id\":" + shop + ",\"text\":\"Cafe\",\"open\":1}]}", action("/parkShopAction!getFieldTreeJson.action"));
        request.setParameter("ids", shop);
        action("/parkShopAction!del.action");
        assertEquals(0, count("select count(*) from park_shop").intValue());
        // Deleting the shop leaves its strategy stored.
        assertEquals(1, count("select count(*) from park_discount_strategy").intValue());
    }

    @Test
    public void releaseReasonsAndPrintedTicketsAreListed() throws Exception {
        request.setParameter("entity.name", "Ambulance");
        assertEquals(OK, action("/parkReleaseReasonAction!edit.action"));
        assertTrue(action("/parkReleaseReasonAction!getReason.action").contains("\"name\":\"Ambulance\""));
        request.removeAllParameters();
        request.setParameter("ids", sql("select id from park_release_reason").get(0).toString());
        action("/parkReleaseReasonAction!del.action");
        // With no reason left, getReason answers an empty object.
        assertEquals("{}", action("/parkReleaseReasonAction!getReason.action"));

        // A ticket is inserted directly so the list has one row.
        sqlUpdate("insert into park_printing_tickets (name, car_number, amount) values ('Cafe', 'AB123', 5)");
        request.removeAllParameters();
        assertTrue(action("/parkPrintingTicketsAction!getAll.action").matches("\\{\"total\":1,.*\"carNumber\":\"AB123\".*"));
    }
}
