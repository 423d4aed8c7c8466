/*
 * Checks parking persons from two sides. The web action lists persons, searches them by name or
 * pin, and offers their cards. The personnel business calls edit, import and delete persons, and
 * the parking rows follow them. Deleting a person removes its parking row, its plates and the
 * person, unless one of its plates has an authorization row; in that case nothing is removed.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zk.common.exception.ZKBusinessException;
import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkCarNumber;
import com.zk.pers.entity.PersCard;
import com.zk.pers.entity.PersPerson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ParkPersonActionTest extends ParkTestSupport {

    @Test
    public void parkingPersonsAreListedSearchedAndShownWithTheirFreeCards() throws Exception {
        login();
        ParkCarNumber plate = person("P1", "C1", "AB123");
        PersCard spare = new PersCard();
        spare.setCardNo("C2");
        spare.setPerson(persPersonBiz.getPersonByPin("P1"));
        save(spare);
        // This person exists only through SQL; getAll still answers a total of 1, so the list
        // leaves it out.
        sqlUpdate("insert into pers_person (id, pin, name, person_type, status) values (90, 'P9', 'Gone', 0, 1)");
        sqlUpdate("insert into park_person (id, people_type) values (90, 0)");

        assertTrue(action("/parkPersonAction!getAll.action").startsWith("{\"total\":1,"));
        request.setParameter("name", "An");
        // A name fragment finds the person, labelled as name followed by the pin in full-width
        // parentheses.
        assertEquals("<complete><option value=\"P1\">Ann Lee（P1）</option></complete>", action("/parkPersonAction!getSearchPerson.action"));
        request.removeAllParameters();
        request.setParameter("pin", "P1");
        assertEquals("<complete><option value=\"P1\">Ann Lee（P1）</option></complete>", action("/parkPersonAction!getSearchPerson.action"));
        // Only C2 is offered. C1, the card passed to person() with the plate, is added only when
        // it is sent back as cardNoOld, as when an existing plate is edited.
        assertEquals("<complete><option value=\"C2\">C2</option></complete>", action("/parkPersonAction!getCardByPin.action"));
        request.setParameter("cardNoOld", "C1");
        assertEquals("<complete><option value=\"C1\">C1</option><option value=\"C2\">C2</option></complete>",
                action("/parkPersonAction!getCardByPin.action"));
        request.removeAllParameters();
        request.setParameter("id", plate.getParkPerson().getId().toString());
        assertTrue(action("/parkPersonAction!getById.action").contains("AB123"));
    }

    @Test
    public void personnelModuleSavesImportsAndDeletesParkingPersonsThroughTheHook() {
        ParkCarNumber plate = person("P1", "C1", "AB123");
        Integer id = plate.getParkPerson().getId();
        // delCar names the plate ids to drop, and parkCarNumbers lists row prefixes whose fields
        // are read as prefix#field. Row a's area and number join to XCD456. Row b has an empty
        // plate and adds nothing.
        Map<String, Object> params = new HashMap<>();
        params.put("delCar", plate.getId().toString());
        params.put("parkCarNumbers", "a,b");
        params.put("a#carArea", "X");
        params.put("a#carNumber", "CD456");
        params.put("b#carNumber", "");
        persPersonBiz.editPerson(persPersonBiz.get(id), null, params);
        assertEquals(List.of("XCD456"), sql("select car_number from park_car_number where person_id = " + id));

        PersPerson p2 = new PersPerson();
        p2.setPin("P2");
        PersPerson p1 = new PersPerson();
        p1.setPin("P1");
        // P1 already has a parking row, so this import adds only P2's row; P3, imported with
        // "acc", brings the count to 3.
        persPersonBiz.importPersons(List.of(p1, p2), null);
        PersPerson p3 = new PersPerson();
        p3.setPin("P3");
        persPersonBiz.importPersons(List.of(p3), "acc");
        assertEquals(3, count("select count(*) from park_person").intValue());

        // Deleting P1 removes its parking row, its plate and the person itself, which leaves 2, 0
        // and 2 rows.
        persPersonBiz.delPersons(id.toString());
        assertEquals(2, count("select count(*) from park_person").intValue());
        assertEquals(0, count("select count(*) from park_car_number").intValue());
        assertEquals(2, count("select count(*) from pers_person").intValue());
    }

    @Test
    public void aPersonWithAnAuthorizedPlateIsNotDeleted() {
        login();
        ParkCarNumber plate = person("P1", "C1", "AB123");
        // An authorization row on the plate makes delPersons throw a business exception with code
        // "500", and every table keeps its row.
        sqlUpdate("insert into park_authorize (car_number_id) values (" + plate.getId() + ")");
        try {
            persPersonBiz.delPersons(plate.getParkPerson().getId().toString());
            fail();
        } catch (ZKBusinessException e) {
            assertEquals("500", e.getCode());
        }
        assertEquals(1, count("select count(*) from park_person").intValue());
        assertEquals(1, count("select count(*) from pers_person").intValue());
        assertEquals(1, count("select count(*) from park_car_number").intValue());
    }
}
