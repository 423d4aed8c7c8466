/*
 * Covers the central pay station: a site charges temporary cars 2 per started hour, has a pay lane
 * of state 5 and an overtime rule of 15 retained minutes then 3 per hour. pay() posts a plate to
 * carCenterCharge, and the booth page in browser receives the pushed result; the stub camera
 * service then reports the plate at the exit lane. paidAgo rewrites the time of the open payment
 * entry to stand for elapsed minutes. siteWithPayStation must run first in each test, as pay() and
 * the pushes rely on site, browser and payStation.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkOvertimeCharge;
import com.zk.park.entity.ParkOvertimeChargeExtend;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import stub.lpr.LprServiceEndpoint;

/** The booth's central pay station (a lane of state 5 without camera), then the exit lane. */
public class ParkCentralPaymentTest extends ParkTestSupport {
    /** A booth page listening on /charging. */
    private List<String> browser;
    /**
     * Set by siteWithPayStation; JUnit builds a new instance for each test, so it is never shared
     * between tests.
     */
    private Site site;
    private ParkChannel payStation = new ParkChannel();

    /** Cars of this site pay 2 per hour at the pay station and have 15 minutes to leave; later, 3 per hour more. */
    private void siteWithPayStation() throws Exception {
        login();
        site = new Site();
        browser = chargingBrowser();
        site.allowTemporaryCars();
        site.chargeTemporaryCars("tempA", 2);
        payStation.setName("Pay station");
        // The queries below find payment entries by channel_state 5, the state given to this lane.
        payStation.setState((short) 5);
        payStation.setParkPavilio(site.pavilio);
        payStation.setMonthCarOpenType((short) 2);
        payStation.setTempCarOpenType((short) 2);
        payStation.setLimitMode((short) 0);
        save(payStation);
        ParkOvertimeCharge overtime = new ParkOvertimeCharge();
        overtime.setName("Overtime");
        overtime.setStatus((short) 1);
        overtime.setParkParkingLot(site.lot);
        save(overtime);
        ParkOvertimeChargeExtend tempA = new ParkOvertimeChargeExtend();
        tempA.setParkOvertimeCharge(overtime);
        tempA.setParkCarType(carType("tempA"));
        // With includeRetentionTime 0 the 15 minutes are not charged; the overtime test charges 51
        // minutes less 15 as one started hour at 3.
        tempA.setRetentionTime((short) 15);
        tempA.setIncludeRetentionTime((short) 0);
        tempA.setAmount(3.0);
        tempA.setSortId(1);
        save(tempA);
    }

    private String pay(String plate) throws Exception {
        // Clearing first means each payment sends exactly these parameters, whatever an earlier
        // step set.
        request.removeAllParameters();
        request.setParameter("centerPaymentChannelId", payStation.getId().toString());
        request.setParameter("firNumber", "");
        // The plate goes in secNumber while firNumber stays empty.
        request.setParameter("secNumber", plate);
        request.setParameter("pavilioIP", "127.0.0.1");
        return action("/parkRecordoutAction!carCenterCharge.action");
    }

    /** Moves the car's payment (its central-pay entry) back by the given minutes. */
    private void paidAgo(String plate, int minutes) {
        // Only the plate's open entry on the pay lane moves; for example 50 makes the check-in 50
        // minutes earlier, past the 15-minute retention.
        sqlUpdate("update park_recordin set check_in_time = check_in_time - interval '" + minutes + " minutes'"
                + " where car_number = '" + plate + "' and channel_state = 5 and status = 1");
    }

    @Test
    public void paidCarsLeaveFreeWithinTheRetentionAndPayOnPastIt() throws Exception {
        siteWithPayStation();
        site.boothCollectsAtExit();
        // Quick exit is switched on for every pavilion row.
        sqlUpdate("update park_pavilio set tempcar_quickout_flag = 1");
        site.parked("AB123", 90);
        site.parked("CD456", 90);
        // 90 parked minutes are two started hours at 2, so the push below carries 4.0.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", pay("AB123"));
        awaitPush(browser, "\"msgType\":\"centerCharge\"", "\"licenses\":\"AB123\"", "\"amountReceivable\":4.0");
        pay("CD456");
        // Each payment closed the car's entry (status 2) and opened a new entry on the pay lane,
        // so two of each.
        assertEquals(2, count("select count(*) from park_recordin where status = 2").intValue());
        assertEquals(2, count("select count(*) from park_recordin where status = 1 and channel_state = 5").intValue());
        // Two payments of 4.0 each.
        assertEquals(8.0, sql("select sum(receive_amount) from park_parking_meter").get(0));

        // AB123 leaves right after paying, inside the 15 minutes, so the push is a plain exit with
        // no charge.
        LprServiceEndpoint.plate(site.outCamera.getIpAddress(), "AB123");
        awaitPush(browser, "\"msgType\":\"carInfo\"", "\"licenses\":\"AB123\"", "\"state\":\"out\"");
        // CD456's payment is now 50 minutes old, past the retention.
        paidAgo("CD456", 50);
        LprServiceEndpoint.plate(site.outCamera.getIpAddress(), "CD456");
        // 51 started minutes since the payment, at the lot's tariff.
        awaitPush(browser, "\"msgType\":\"tempCarCharge\"", "\"licenses\":\"CD456\"", "\"amountReceivable\":2.0");
        // The camera's thread commits just after its push.
        for (int i = 0; i < 50 && count("select count(*) from park_parking_meter").intValue() < 4; i++) {
            Thread.sleep(100);
        }
        // Rows are ordered by plate: AB123 left with 0.0 and charging type 3, CD456 with 2.0 and
        // type 1.
        assertEquals(Arrays.asList(Arrays.asList("AB123", 0.0, (short) 3), Arrays.asList("CD456", 2.0, (short) 1)),
                rows("select o.car_number, m.amount_receivable, m.charging_type from park_parking_meter m"
                        + " join park_recordout o on o.id = m.recordout_id where o.channel_out_id = " + site.out.getId() + " order by 1"));
    }

    @Test
    public void withoutAnOvertimeChargePaidCarsLeaveFreeAtTheExitAndAtACentralExit() throws Exception {
        siteWithPayStation();
        // With no overtime rule for tempA, paid cars are not charged again at the exit.
        sqlUpdate("delete from park_overtime_charge_extend");
        site.boothCollectsAtExit();
        sqlUpdate("update park_pavilio set tempcar_quickout_flag = 1");
        site.parked("AB123", 90);
        site.parked("CD456", 90);
        pay("AB123");
        pay("CD456");
        LprServiceEndpoint.plate(site.outCamera.getIpAddress(), "AB123");
        awaitPush(browser, "\"msgType\":\"carInfo\"", "\"licenses\":\"AB123\"", "\"state\":\"out\"");
        // The second car meets the exit lane with state 6, the central exit of the test name, and
        // also leaves with no charge.
        sqlUpdate("update park_channel set state = 6 where id = " + site.out.getId());
        LprServiceEndpoint.plate(site.outCamera.getIpAddress(), "CD456");
        awaitPush(browser, "\"msgType\":\"carInfo\"", "\"licenses\":\"CD456\"", "\"state\":\"out\"");
    }

    @Test
    public void aSpecialPlateNeedsNoPaymentAtThePayStation() throws Exception {
        siteWithPayStation();
        site.parked("POL12", 90);
        // Its value POL matches the start of POL12; the property is cleared in finally so no later
        // test sees it.
        System.setProperty("park.matr\u00edculaEspecial", "POL");
        try {
            pay("POL12");
        } finally {
            System.clearProperty("park.matr\u00edculaEspecial");
        }
        awaitPush(browser, "\"msgType\":\"warning\"", "Whitelisted car; no payment needed.");
        // No meter row is written for the whitelisted car.
        assertEquals(0, count("select count(*) from park_parking_meter").intValue());
    }

    @Test
    public void theBoothRecountsAPaymentOfThePayStationInAccessReaderMode() throws Exception {
        siteWithPayStation();
        site.parked("EF789", 90);
        pay("EF789");
        request.removeAllParameters();
        request.setParameter("centerPaymentChannelId", payStation.getId().toString());
        request.setParameter("carNumber", "EF789");
        request.setParameter("clientIp", "127.0.0.1");
        // Names the payment's meter row by id 1.
        request.setParameter("parkParkingMeterId", "1");
        request.setParameter("carTypeId", carType("tempA").getId().toString());
        request.setParameter("minutes", "60");
        // The running mode applies only to this call and is cleared in finally.
        System.setProperty("park.runningMode", "accReader");
        try {
            // No door: the recount is the pay station's.
            assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkRecordoutAction!freeMinutes.action"));
        } finally {
            System.clearProperty("park.runningMode");
        }
        // 91 started minutes less the 60 free: one hour at 2.
        awaitPush(browser, "\"msgType\":\"freeMinutes\"", "\"licenses\":\"EF789\"", "\"amountReceivable\":2.0");
    }

    @Test
    public void aCarLingeringPastTheRetentionPaysTheOvertimeAtThePayStation() throws Exception {
        siteWithPayStation();
        site.parked("EF789", 90);
        pay("EF789");
        // The second payment of the same stay is refused with the warning below.
        pay("EF789");
        awaitPush(browser, "\"msgType\":\"warning\"", "Already paid at the central pay station.");
        paidAgo("EF789", 50);
        pay("EF789");
        // 51 minutes less the 15 retained: one started hour at 3.
        awaitPush(browser, "\"msgType\":\"overTimeCharge\"", "\"licenses\":\"EF789\"", "\"amountReceivable\":3.0");
        // Ordered by meter id: the first payment of 4.0 (charging type 1, event 1), then the
        // overtime of 3.0 (charging type 5, event 4).
        assertEquals(Arrays.asList(Arrays.asList(4.0, (short) 1, (short) 1), Arrays.asList(3.0, (short) 5, (short) 4)),
                rows("select m.receive_amount, m.charging_type, o.event_type from park_parking_meter m"
                        + " join park_recordout o on o.id = m.recordout_id order by m.id"));
        // The overtime payment left one open pay-lane entry, created within the last minute.
        assertEquals(1, count("select count(*) from park_recordin where status = 1 and channel_state = 5"
                + " and check_in_time > now() - interval '1 minute'").intValue());

        // The booth undoes the overtime payment: the earlier payment's entry is in the lot again.
        request.removeAllParameters();
        // Meter row 2 is the overtime payment.
        request.setParameter("parkParkingMeterId", "2");
        action("/parkRecordoutAction!restoreData.action");
        // Only the first payment's meter row remains.
        assertEquals(1, count("select count(*) from park_parking_meter").intValue());
        // The open pay-lane entry is again the one moved 50 minutes back.
        assertEquals(1, count("select count(*) from park_recordin where status = 1 and channel_state = 5"
                + " and check_in_time < now() - interval '45 minutes'").intValue());
    }

    @Test
    public void theEntryTheBoothChoosesAtThePayStationIsTheOneChargedForOvertime() throws Exception {
        siteWithPayStation();
        site.parked("EF789", 90);
        pay("EF789");
        paidAgo("EF789", 50);
        // A later entry of the same plate is in the lot too.
        site.parked("EF789", 5);
        // The open pay-lane entry, the one that was paid.
        Integer paid = (Integer) sql("select id from park_recordin where status = 1 and channel_state = 5").get(0);
        request.removeAllParameters();
        request.setParameter("secCorrectNumber", "EF789");
        request.setParameter("recordinId", paid.toString());
        request.setParameter("paIp", "127.0.0.1");
        // The correction names the paid entry by recordinId, so the overtime is charged on it and
        // not on the newer entry.
        action("/parkRecordoutAction!manualCorrect.action");
        awaitPush(browser, "\"msgType\":\"overTimeCharge\"", "\"licenses\":\"EF789\"", "\"amountReceivable\":3.0");
        // count() returns the single selected value, here the status: 2 shows the chosen entry was
        // closed.
        assertEquals(2, count("select status from park_recordin where id = " + paid).intValue());
    }
}
