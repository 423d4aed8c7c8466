/*
 * Runs a tariff trial the way the edit page does. A day-and-night tariff is saved as a trial, the
 * fee for one stay is asked for, and then the trial entry and the tariff are deleted. The test
 * expects the computed fee and empty tables afterwards.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkParkingLot;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class ParkTemporaryChargeActionTest extends ParkTestSupport {

    /**
     * params alternate name and value; an odd count would make params[i + 1] throw
     * ArrayIndexOutOfBoundsException. An empty reply gives null, and any other reply is parsed as
     * JSON.
     */
    private JSONObject call(String uri, String... params) throws Exception {
        request.removeAllParameters();
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        String answer = action(uri);
        return answer.isEmpty() ? null : new JSONObject(answer);
    }

    /** As the edit page does: save the tariff for the trial, try a stay, remove the trial entry and tariff. */
    private double trial(ParkParkingLot lot, String in, String out) throws Exception {
        String carType = String.valueOf(carType("tempA").getId());
        String period = "parkTemporaryChargeExtendByTime[";
        // The save's msg carries the trial tariff's id, which delTestData needs. The day period
        // charges 2 per half hour up to 20, the night period crosses midnight at 1 per hour up to
        // 5, and the tariff allows 15 free minutes and at most 25 per day.
        String tariffId = call("/parkTemporaryChargeAction!edit.action", "isTestSubmit", "true",
                "entity.name", "Day and night", "entity.parkCarType.id", carType,
                "entity.parkParkingLot.id", String.valueOf(lot.getId()), "entity.chargeMode", "1",
                "entity.freeMinutes", "15", "entity.maxfeePreday", "25", "entity.naturalDays", "1",
                period + "0].periodNumber", "1", period + "0].startTime", "08:00", period + "0].endTime", "20:00",
                period + "0].unitTime", "30", period + "0].unitTimeCharge", "2", period + "0].maximumCharge", "20",
                period + "1].periodNumber", "2", period + "1].startTime", "20:00", period + "1].endTime", "08:00",
                period + "1].crossDay", "1",
                period + "1].unitTime", "60", period + "1].unitTimeCharge", "1", period + "1].maximumCharge", "5")
                .getString("msg");
        JSONObject trial = call("/parkTemporaryChargeAction!testTemporaryCharge.action", "carType", carType,
                "parkingLot", String.valueOf(lot.getId()), "checkInTime", in, "checkOutTime", out);
        // The trial reply names the entry it created; with isEdit false, the tariff is deleted
        // along with that entry.
        call("/parkTemporaryChargeAction!delTestData.action", "parkRecordinId", trial.getString("parkRecordinId"),
                "parkTemporaryChargeId", tariffId, "isEdit", "false");
        return trial.getDouble("testMoney");
    }

    @Test
    public void aTrialOfANewTariffAnswersTheFeeAndLeavesNothing() throws Exception {
        login();
        ParkParkingLot lot = new ParkParkingLot();
        lot.setName("Lot 1");
        save(lot);
        // 07:45-08:00 at 1 per hour, 08:00-09:10 three half hours at 2
        assertEquals(7, trial(lot, "2026-03-02 07:30:00", "2026-03-02 09:10:00"), 0);
        // Entry, tariff and period rows are all gone after the trial.
        assertEquals(0, count("select count(*) from park_recordin").intValue());
        assertEquals(0, count("select count(*) from park_temporary_charge").intValue());
        assertEquals(0, count("select count(*) from park_temporary_charge_extend").intValue());
    }
}
