/*
 * Builds temporary-car tariffs in a new lot, stores an entry record for each charge, and runs
 * ParkEngineProcess.chargeProcess to a given exit time. Each result is checked for its final
 * amount, charging type, relief, window start and the fees counted in that window. The helpers
 * share the lot and tariff fields: tariff creates both, period appends periods or tiers, and
 * charge saves the tariff again before each run, so a test can change tariff fields between
 * charges. In these tests charging type 2 goes with a zero amount, 4 with an amount held down by a
 * cap, and 1 with any other.
 */
package com.zk.park.dev;

import static org.junit.Assert.assertEquals;

import com.zk.park.ParkTestSupport;
import com.zk.park.bean.ChargingResults;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkCarNumber;
import com.zk.park.entity.ParkChargingParameter;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.entity.ParkRecordin;
import com.zk.park.entity.ParkTemporaryCharge;
import com.zk.park.entity.ParkTemporaryChargeExtend;
import com.zk.park.init.EngineInit;

import java.sql.Time;
import java.sql.Timestamp;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The charging rules (rules/park/charge.drl), run through ParkEngineProcess on stored tariffs and entries. */
public class ParkEngineProcessTest extends ParkTestSupport {
    @Autowired
    private ParkEngineProcess engine;

    private ParkParkingLot lot;
    private ParkTemporaryCharge tariff;

    /** A tempA tariff in a new lot; the test sets its fields, then adds periods or tiers. */
    private ParkTemporaryCharge tariff(int chargeMode) {
        lot = new ParkParkingLot();
        lot.setName("Lot");
        save(lot);
        tariff = new ParkTemporaryCharge();
        tariff.setName("tempA");
        tariff.setParkCarType(carType("tempA"));
        tariff.setParkParkingLot(lot);
        tariff.setChargeMode((short) chargeMode);
        return tariff;
    }

    /** A time-of-day period (start, end as hh:mm) or, with start null, a tier of hours. */
    private void period(int number, String start, String end, int hours, int unitMinutes, double unitCharge, double cap) {
        ParkTemporaryChargeExtend period = new ParkTemporaryChargeExtend();
        period.setParkTemporaryCharge(tariff);
        period.setPeriodNumber((short) number);
        period.setStartTime(start == null ? null : Time.valueOf(start + ":00"));
        period.setEndTime(end == null ? null : Time.valueOf(end + ":00"));
        period.setHourLong((short) hours);
        period.setUnitTime((short) unitMinutes);
        period.setUnitTimeCharge(unitCharge);
        period.setMaximumCharge(cap);
        tariff.getTemporaryChargeExtendList().add(period);
    }

    /** The worked example: free 15 min, 08:00-20:00 2 per 30 min capped at 20, 20:00-08:00 1 per hour capped at 5, 25 a calendar day. */
    private ParkTemporaryCharge dayAndNight() {
        tariff(1).setFreeMinutes((short) 15);
        tariff.setMaxfeePreday(25.0);
        tariff.setNaturalDays((short) 1);
        period(1, "08:00", "20:00", 0, 30, 2, 20);
        period(2, "20:00", "08:00", 0, 60, 1, 5);
        return tariff;
    }

    private ChargingResults charge(String carType, String carNumber, String in, String out) {
        inTransaction(() -> {
            // saveOrUpdate writes changes made since the last charge, such as a new flag, before
            // the engine runs on the tariff.
            sessionFactory.getCurrentSession().saveOrUpdate(tariff);
            return tariff;
        });
        ParkRecordin recordin = new ParkRecordin();
        recordin.setCarNumber(carNumber);
        recordin.setParkCarType(carType(carType));
        recordin.setParkingLotId(lot.getId());
        // The day digit and hh:mm are appended to a fixed year and month, so "2 10:00" is day 2 at
        // 10:00:00; only days 1 to 9 fit.
        recordin.setCheckInTime(Timestamp.valueOf("2026-03-0" + in + ":00"));
        recordin.setStatus((short) 1);
        save(recordin);
        // The car type code passed is always tempA, whatever type the entry holds, so every charge
        // uses this tariff.
        return engine.chargeProcess(recordin.getId(), "tempA", (short) 0, Timestamp.valueOf("2026-03-0" + out + ":00"));
    }

    private ChargingResults charge(String in, String out) {
        return charge("tempA", "AB123", in, out);
    }

    private static void assertCharge(double amount, int chargingType, ChargingResults result) {
        assertEquals(amount, result.getFinalAmount(), 0);
        assertEquals(chargingType, result.getChargingType().intValue());
    }

    @Test
    public void periodsOfTheDayWithTheirCapsAndACrossMidnightOccurrence() {
        dayAndNight();
        // Fourteen minutes is inside the 15 free, so nothing is due.
        assertCharge(0, 2, charge("2 10:00", "2 10:14"));
        // 07:45-08:00 one hour at 1, 08:00-09:10 three half hours at 2
        assertCharge(7, 1, charge("2 07:30", "2 09:10"));
        // 08:15-20:00 would be 48, capped at 20; 20:00-21:30 is 2
        assertCharge(22, 4, charge("2 08:00", "2 21:30"));
        // 18:15-20:00 is 8; the night 20:00-08:00 is one occurrence capped at 5 over both days; 08:00-09:00 is 4
        ChargingResults overnight = charge("2 18:00", "3 09:00");
        assertCharge(17, 4, overnight);
        // Without the caps the stay costs 8 + 12 + 4 = 24, and 24 − 17 is the relief of 7.
        assertEquals(7, overnight.getReliefAmount(), 0);
        // With calendar days, the window starts at the midnight before the exit.
        assertEquals(Timestamp.valueOf("2026-03-03 00:00:00"), overnight.getLastCheckInTime());
        assertEquals(5, overnight.getHaveFees(), 0);
    }

    @Test
    public void freeMinutesAreDeductedUnlessIncludedAndShortStaysAreFree() {
        tariff(1).setFreeMinutes((short) 15);
        // A period from 00:00 to 00:00 covers the whole day, with 10-minute units at 1 and no cap.
        period(1, "00:00", "00:00", 0, 10, 1, 0);
        assertCharge(0, 2, charge("2 10:00", "2 10:15"));
        // 40 − 15 = 25 minutes, rounded up to 3 units.
        assertCharge(3, 1, charge("2 10:00", "2 10:40"));
        // With the including flag at 1 and 30 minutes, stays under 30 are free and longer ones pay
        // from the entry, so 40 minutes is 4 units.
        tariff.setIncludingFlag((short) 1);
        tariff.setCysFreeminute((short) 30);
        assertCharge(0, 2, charge("2 10:00", "2 10:29"));
        assertCharge(4, 1, charge("2 10:00", "2 10:40"));
    }

    @Test
    public void theDailyCapHoldsForCalendarDaysOrFor24HourWindows() {
        tariff(1).setMaxfeePreday(10.0);
        period(1, "00:00", "00:00", 0, 60, 1, 0);
        tariff.setNaturalDays((short) 1);
        // With calendar days, 20:00 to midnight is 4 and midnight to 08:00 is 8; each is under 10,
        // so the total is 12.
        assertCharge(12, 1, charge("2 20:00", "3 08:00"));
        // One 24-hour window holds all 12 hours, so the charge is capped at 10 with 2 relieved.
        tariff.setNaturalDays((short) 0);
        ChargingResults result = charge("2 20:00", "3 08:00");
        assertCharge(10, 4, result);
        assertEquals(2, result.getReliefAmount(), 0);
    }

    @Test
    public void cycleTiersRunOnceOrRollEveryDayUpToTheLimit() {
        tariff(2);
        // Tier 1 lasts one hour at 5 per 60 minutes, and tier 2, with hour length 0, takes the
        // rest at 1.
        period(1, null, null, 1, 60, 5, 0);
        period(2, null, null, 0, 60, 1, 0);
        // 5 for the first hour, then 29 hours at 1
        assertCharge(34, 1, charge("2 08:00", "3 14:00"));
        tariff.setEnableScrollingBilling((short) 1);
        // each 24 hours from the first tier again: 5 + 23, then 5 + 5
        assertCharge(38, 1, charge("2 08:00", "3 14:00"));
        tariff.setRollingChargeLimit(20.0);
        // The limit caps each 24-hour roll: 28 falls to 20 and the last 10 stays, 30 in all.
        assertCharge(30, 4, charge("2 08:00", "3 14:00"));
    }

    @Test
    public void anEarlierPaymentInTheSameWindowLowersItsCap() {
        tariff(1).setMaxfeePreday(20.0);
        period(1, "00:00", "00:00", 0, 60, 2, 0);
        // A payment of 15 in a window that opened at 08:00 on day 2.
        ParkChargingParameter paid = new ParkChargingParameter();
        paid.setCarNumber("AB123");
        paid.setLastCheckInTime(Timestamp.valueOf("2026-03-02 08:00:00"));
        paid.setHaveFees(15.0);
        save(paid);
        ChargingResults result = charge("2 10:00", "2 14:00");
        // 10:00 to 14:00 is 4 hours at 2, which is 8, held to 20 − 15 = 5; the window and its
        // fees, now 20, carry over.
        assertCharge(5, 4, result);
        assertEquals(Timestamp.valueOf("2026-03-02 08:00:00"), result.getLastCheckInTime());
        assertEquals(20, result.getHaveFees(), 0);
        // A day later the payment is past and the window starts again at the entry.
        result = charge("3 09:00", "3 12:00");
        assertCharge(6, 1, result);
        assertEquals(Timestamp.valueOf("2026-03-03 09:00:00"), result.getLastCheckInTime());
    }

    @Test
    public void anExpiredMonthlyCarPaysOnlyAfterTheEndOfItsAuthorization() {
        tariff(1);
        period(1, "00:00", "00:00", 0, 60, 2, 0);
        ParkCarNumber carNumber = new ParkCarNumber();
        carNumber.setCarNumber("MO777");
        save(carNumber);
        ParkAuthorize authorize = new ParkAuthorize();
        authorize.setParkCarType(carType("monthA"));
        authorize.setParkCarNumber(carNumber);
        authorize.setEndTime(Timestamp.valueOf("2026-03-02 09:00:00"));
        save(authorize);
        // The car is authorized until 09:00, so from then to 10:30 is two started hours at 2; an
        // exit at 08:50 is still inside the authorization.
        assertCharge(4, 1, charge("monthA", "MO777", "2 08:00", "2 10:30"));
        assertCharge(0, 2, charge("monthA", "MO777", "2 08:00", "2 08:50"));
    }

    @Test
    public void nothingOfOneCarIsLeftForTheNext() {
        dayAndNight();
        ParkChargingParameter paid = new ParkChargingParameter();
        paid.setCarNumber("AB123");
        paid.setLastCheckInTime(Timestamp.valueOf("2026-03-02 00:00:00"));
        paid.setHaveFees(25.0);
        save(paid);
        // The 25 already paid in the calendar day reaches the daily cap, so this stay costs
        // nothing.
        assertCharge(0, 2, charge("tempA", "AB123", "2 08:00", "2 10:00"));
        // No facts stay in the shared rule session after a run, so CD456 is charged on its own:
        // the 45 minutes left after the free 15 make two half hours, 4.
        assertEquals(0, EngineInit.kieSession.getFactCount());
        assertCharge(4, 1, charge("tempA", "CD456", "2 08:00", "2 09:00"));
        assertEquals(0, EngineInit.kieSession.getFactCount());
    }
}
