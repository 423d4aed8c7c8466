/*
 * Checks a booth's shift definitions. It saves shifts with hh:mm:ss times and expects overlaps
 * within the same pavilion to be refused, as well as times without seconds. It then reads the
 * current shift, the tree JSON and the name check, and finally deletes the shift. The edit helper
 * clears parameters and sets entity.id only when it is given, so a null id creates a shift and any
 * other id updates one.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;

import org.junit.Test;

public class ParkShiftDefinitionActionTest extends ParkTestSupport {

    private String edit(Site site, String id, String name, String start, String end) throws Exception {
        request.removeAllParameters();
        if (id != null) {
            request.setParameter("entity.id", id);
        }
        request.setParameter("entity.name", name);
        // Every shift here is saved as not crossing midnight.
        request.setParameter("entity.crossDay", "0");
        request.setParameter("entity.parkPavilio.id", site.pavilio.getId().toString());
        request.setParameter("startTime", start);
        request.setParameter("endTime", end);
        return action("/parkShiftDefinitionAction!edit.action");
    }

    @Test
    public void shiftsOfABoothRefuseOverlapsAndGiveTheShiftOfNow() throws Exception {
        login();
        Site site = new Site();
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", edit(site, null, "Day", "00:00:00", "23:59:59"));
        // Day already covers the whole day, so any span overlaps it and the save answers ret 400.
        assertEquals("{\"ret\":\"400\",\"msg\":\"The shift time overlaps another shift of this pavilion.\"}",
                edit(site, null, "Late", "10:00:00", "12:00:00"));
        // Updating shift 1 over its own span is allowed; its old span does not count as an
        // overlap.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", edit(site, "1", "Whole day", "00:00:00", "23:59:59"));
        // Times without seconds are refused.
        assertEquals("{\"ret\":\"400\",\"msg\":\"Start and end time must be given as hh:mm:ss.\"}",
                edit(site, "1", "Short", "10:00", "12:00"));

        request.removeAllParameters();
        // The only shift spans the whole day, so it is the current shift at whatever time the test
        // runs.
        assertEquals("{\"shiftName\":\"Whole day\",\"shiftId\":1}", action("/parkShiftDefinitionAction!getNowShift.action"));
        request.setParameter("id", "1");
        String page = action("/parkShiftDefinitionAction!getById.action");
        assertTrue(page, page.contains("value=\"Whole day\"") && page.contains("value=\"23:59:59\""));
        request.removeAllParameters();
        assertEquals("{\"id\":0,\"item\":[{\"id\":1,\"text\":\"Whole day\",\"open\":1}]}",
                action("/parkShiftDefinitionAction!getFieldTreeJson.action"));
        request.setParameter("pavilioId", site.pavilio.getId().toString());
        request.setParameter("shiftDefinitionName", "Whole day");
        // An existing name in the pavilion makes isNotExist answer false.
        assertEquals("false", action("/parkShiftDefinitionAction!isNotExist.action"));
        request.removeAllParameters();
        request.setParameter("ids", "1");
        // Deleting by ids leaves no shift definition.
        action("/parkShiftDefinitionAction!del.action");
        assertEquals(0, count("select count(*) from park_shift_definition").intValue());
    }
}
