/*
 * Runs a whole shift-closing cycle through the web actions. Charge rows for admin's duty are
 * inserted straight into the exit tables and the side tables. Two duty logins then create two
 * change-shift rows, and the first row is reconciled through the financial statements action.
 * Last, the daily and monthly reports are read back. The request object is reused for every action
 * call, so each step clears its parameters first; otherwise values from the previous call would be
 * sent to the next one.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.auth.entity.AuthUser;
import com.zk.park.ParkTestSupport;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ParkFinancialStatementsActionTest extends ParkTestSupport {

    /** The next user logs in at the booth, whose page then asks for the duty: the hand-over. */
    private void handOverTo(String username) throws Exception {
        // Clearing first keeps values set earlier in the test out of the login; the username also
        // serves as the password.
        request.removeAllParameters();
        request.setParameter("username", username);
        request.setParameter("password", username);
        action("/parkTerminalManagementAction!dutyLogin.action");
        // Parameters are cleared again so getDutyInfo runs without the login fields.
        request.removeAllParameters();
        action("/parkTerminalManagementAction!getDutyInfo.action");
    }

    /**
     * Posts the confirmation form for one change-shift row. Only the shift id and the counted
     * money vary; confirmer, time and remark are fixed, and the JSON reply is returned for
     * comparison.
     */
    private String reconcile(String changeShiftsId, String money) throws Exception {
        request.removeAllParameters();
        request.setParameter("entity.parkChangeShifts.id", changeShiftsId);
        request.setParameter("entity.confirmMoney", money);
        request.setParameter("entity.confirmUserid", "1");
        request.setParameter("entity.confirmUserName", "admin");
        request.setParameter("entity.opttime", "2026-12-12 18:00:00");
        request.setParameter("entity.remark", "counted");
        return action("/parkFinancialStatementsAction!edit.action");
    }

    @Test
    public void reconciledHandOversFillTheDailyAndMonthlyReports() throws Exception {
        login();
        Site site = new Site();
        // bob exists only so the duty can pass to another user and back.
        AuthUser bob = user("bob", false);
        // admin's duty took 12.5 (2.0 discount) at the exit lane,
        sqlUpdate("insert into park_recordout (car_number, duty_id, channel_out_id, check_out_time, event_type)"
                + " values ('AB123', 1, " + site.out.getId() + ", now(), 5)");
        // The meter points at recordout 1, the row just inserted into the empty table, so the two
        // inserts must stay in this order.
        sqlUpdate("insert into park_parking_meter (recordout_id, receive_amount, discount_amount, charge_time, charging_type)"
                + " values (1, 12.5, 2.0, now(), 1)");
        // and 2.5 for a car let out by hand, kept in the side tables.
        sqlUpdate("insert into park_recordout_side (car_number, user_id, channel_out_id, check_out_time, event_type)"
                + " values ('CD456', 1, " + site.out.getId() + ", now(), 5)");
        // The side meter likewise points at side row 1; together with the lane charge this makes a
        // turnover of 12.5 + 2.5 = 15.
        sqlUpdate("insert into park_parking_meter_side (recordout_side_id, receive_amount, discount_amount, charge_time, charging_type)"
                + " values (1, 2.5, 0, now(), 1)");
        // Passing the duty to bob and then back to admin closes two duties, which gives the two
        // change-shift rows counted next.
        handOverTo("bob");
        handOverTo("admin");
        assertEquals(2, count("select count(*) from park_change_shifts").intValue());
        request.removeAllParameters();
        String sideMeters = action("/parkParkingMeterSideAction!getAll.action");
        assertTrue(sideMeters, sideMeters.startsWith("{\"total\":1,") && sideMeters.contains("\"receiveAmount\":2.5"));

        request.removeAllParameters();
        // Requests the convertOpValue column keyed by id, which renders the Reconcile link checked
        // below.
        request.setParameter("columns", "convertOpValue:id");
        String shifts = action("/parkChangeShiftsAction!getAll.action");
        // Shift 1 belongs to admin and carries both charges: turnover 15, and openByHandNum 2 for
        // the two inserted exit rows.
        assertTrue(shifts, shifts.contains("\"dutyName\":\"admin\"") && shifts.contains("\"openByHandNum\":2") && shifts.contains("\"turnover\":15")
                && shifts.contains("('\\/parkChangeShiftsAction!getById.action?id=1^0^0^750^380^Reconcile')\\\">Reconcile<\\/a>"));
        request.removeAllParameters();
        request.setParameter("id", "1");
        // Before any confirmation, shift 1 still answers true.
        assertEquals("true", action("/parkChangeShiftsAction!isReconciliation.action"));
        String page = action("/parkChangeShiftsAction!getById.action");
        assertTrue(page, page.contains("action=\"parkFinancialStatementsAction!edit.action\"")
                && page.contains("name=\"entity.parkChangeShifts.id\" value=\"1\"") && page.contains("value=\"admin\""));

        // Shift 1 is confirmed at its turnover of 15, and shift 2 at 0, so both shifts are
        // reconciled before the reports are read.
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", reconcile("1", "15"));
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", reconcile("2", "0"));
        request.removeAllParameters();
        request.setParameter("id", "1");
        // After confirmation the same question answers false.
        assertEquals("false", action("/parkChangeShiftsAction!isReconciliation.action"));
        request.removeAllParameters();
        // Each getter column is keyed by parkChangeShifts.id, so every statement row shows its
        // shift's confirmation fields; the money comes back as the string "15.0".
        request.setParameter("columns", "getConfirmMoney:parkChangeShifts.id,getConfirmopttime:parkChangeShifts.id,"
                + "getConfirmUserName:parkChangeShifts.id,getConfirmRemark:parkChangeShifts.id");
        String statements = action("/parkFinancialStatementsAction!getAll.action");
        assertTrue(statements, statements.contains("\"getConfirmMoney\":\"15.0\",\"getConfirmopttime\":\"2026-12-12 18:00:00\","
                + "\"getConfirmUserName\":\"admin\",\"getConfirmRemark\":\"counted\""));

        request.removeAllParameters();
        String daily = action("/parkDailyReportAction!getAll.action");
        // The daily report has one row per shift, two in all, each labelled with the booth.
        assertTrue(daily, daily.startsWith("{\"total\":2,") && daily.contains("\"pavilioName\":\"Booth 1\"")
                && daily.contains("\"dutyName\":\"admin\"") && daily.contains("\"confirmMoney\":15"));
        // The rows were inserted with now(), so the current month finds them and folds them into
        // one monthly row, with the lane meter's discount of 2.
        request.setParameter("searchDate", new SimpleDateFormat("yyyy-MM").format(new Date()));
        String monthly = action("/parkMonthlyReportAction!getAll.action");
        assertTrue(monthly, monthly.startsWith("{\"total\":1,") && monthly.contains("\"turnover\":15")
                && monthly.contains("\"confirmMoney\":15") && monthly.contains("\"openByHandNum\":2") && monthly.contains("\"discountAmount\":2"));
        // A month with no data answers an empty list.
        request.setParameter("searchDate", "2020-01");
        assertEquals("{\"total\":0,\"rows\":[]}", action("/parkMonthlyReportAction!getAll.action"));
    }
}
