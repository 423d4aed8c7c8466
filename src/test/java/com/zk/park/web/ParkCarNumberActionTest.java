/*
 * Drives the plate-number web action through the shared request of ParkTestSupport: each step sets
 * parameters, calls an action path and checks the returned text or the database rows. The first
 * test adds a second plate to a person and checks the existence checks, the option lists, the
 * counted list with and without filterIds, and the person page. The second test checks that
 * duplicate plates and cards are refused and that a delete stops at an authorized plate.
 * Parameters stay set across calls until removeAllParameters, so each call also sees every value
 * set before it.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkCarNumber;

import org.junit.Test;

public class ParkCarNumberActionTest extends ParkTestSupport {

    @Test
    public void platesAreAddedCheckedSearchedListedAndShown() throws Exception {
        login();
        // person() stores person P1 with card C1 and plate AB123 and returns the plate record; its
        // person id is used for the count below.
        ParkCarNumber first = person("P1", "C1", "AB123");
        request.setParameter("personPin", "P1");
        request.setParameter("entity.carNumber", "CD456");
        request.setParameter("entity.cardNo", "C2");
        // With personPin set, edit attaches the new plate CD456 and card C2 to P1's person.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkCarNumberAction!edit.action"));
        // Two plates for the person: AB123 from person() and CD456 from the edit.
        assertEquals(2, count("select count(*) from park_car_number where person_id = " + first.getParkPerson().getId()).intValue());

        request.removeAllParameters();
        request.setParameter("carNumber", "CD456");
        // "false" answers a plate that is already stored; the unused card C9 below gets "true".
        assertEquals("false", action("/parkCarNumberAction!isExist.action"));
        request.setParameter("cardNo", "C9");
        assertEquals("true", action("/parkCarNumberAction!isExistCard.action"));
        request.setParameter("pin", "P1");
        // carNumber and cardNo are still set, so this call sees them together with pin.
        assertEquals("true", action("/parkCarNumberAction!isExistCarNumber.action"));
        assertEquals("<complete><option value=\"AB123\">AB123</option><option value=\"CD456\">CD456</option></complete>",
                action("/parkCarNumberAction!getCarNumberByPin.action"));
        // Unlike getCarNumberByPin, this list uses the plate record's id as option value.
        assertTrue(action("/parkCarNumberAction!getSearchCarNumber.action").startsWith(
                "<complete><option value=\"" + first.getId() + "\">AB123</option>"));
        request.removeAllParameters();
        request.setParameter("pinEdit", "P1");
        assertTrue(action("/parkCarNumberAction!getSearchCarNumber.action").contains(">CD456</option>"));

        request.removeAllParameters();
        // Without filterIds every plate is listed.
        String all = action("/parkCarNumberAction!getAll.action");
        assertTrue(all, all.startsWith("{\"total\":2,"));
        request.setParameter("filterIds", first.getId().toString());
        // The listed id is left out, so one of the two plates remains.
        assertTrue(action("/parkCarNumberAction!getAll.action").startsWith("{\"total\":1,"));
        request.setParameter("filterIds", ",");
        // A lone comma names no id, so both plates are counted again.
        assertTrue(action("/parkCarNumberAction!getAll.action").startsWith("{\"total\":2,"));

        request.removeAllParameters();
        request.setParameter("id", first.getParkPerson().getId().toString());
        String page = action("/parkCarNumberAction!getParkPersonInfoById.action");
        assertTrue(page, page.contains("Sales") && page.contains("AB123"));
    }

    @Test
    public void duplicatePlateOrCardIsRefusedAndAnAuthorizedPlateKept() throws Exception {
        login();
        ParkCarNumber first = person("P1", "C1", "AB123");
        ParkCarNumber second = person("P2", "C2", "CD456");
        request.setParameter("personPin", "P1");
        request.setParameter("entity.carNumber", "AB123");
        // personPin P1 is still set; the plate already held by P1's record is refused with ret
        // 400.
        assertEquals("{\"ret\":\"400\",\"msg\":\"Plate number AB123 already exists.\"}", action("/parkCarNumberAction!edit.action"));
        // The second record keeps its own plate CD456 but asks for card C1, which P1 holds, so it
        // is refused.
        request.setParameter("entity.id", second.getId().toString());
        request.setParameter("entity.carNumber", "CD456");
        request.setParameter("entity.cardNo", "C1");
        assertEquals("{\"ret\":\"400\",\"msg\":\"Card number C1 is already in use.\"}", action("/parkCarNumberAction!edit.action"));

        // An authorization row is written directly for AB123's record.
        sqlUpdate("insert into park_authorize (car_number_id) values (" + first.getId() + ")");
        request.removeAllParameters();
        request.setParameter("ids", first.getId() + "," + second.getId());
        // The answer names only AB123, and the following query shows CD456 was deleted in the same
        // call.
        assertEquals("{\"ret\":\"500\",\"msg\":\"AB123 is authorized and cannot be deleted.\"}", action("/parkCarNumberAction!del.action"));
        assertEquals(java.util.List.of("AB123"), sql("select car_number from park_car_number"));
    }
}
