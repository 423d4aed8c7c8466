/*
 * Sends chart requests through EchartsServlet the way a browser would, after writing entry and
 * exit rows at set times, and checks the hourly chart for today and the monthly chart for the past
 * twelve months. The chart helper passes the resolver class, the method name and the lot id as
 * request parameters, and returns the response body as text. The test then matches fragments of
 * that JSON.
 */
package com.zk.park.echarts;

import static org.junit.Assert.assertTrue;

import com.zk.base.echarts.EchartsServlet;
import com.zk.park.ParkTestSupport;

import java.util.Calendar;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ParkChartResolverTest extends ParkTestSupport {

    private String chart(String method, Site site) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/echarts");
        request.setParameter("resolver", ParkChartResolver.class.getName());
        request.setParameter("method", method);
        request.setParameter("lotId", site.lot.getId().toString());
        MockHttpServletResponse response = new MockHttpServletResponse();
        new EchartsServlet().doGet(request, response);
        return response.getContentAsString();
    }

    @Test
    public void chartsCountTodaysHoursAndTheLastTwelveMonths() throws Exception {
        Site site = new Site();
        String lot = site.lot.getId() + ", " + site.area.getId();
        // Two rows fall in the 8 o'clock hour, one falls at 10:00 and one lies exactly twelve
        // months back. The hour buckets therefore expect 2, 0 and 1. The year-old row has the same
        // month number but must not be counted, so the current month expects 3, not 4.
        for (String time : new String[] {"current_date + time '08:10'", "current_date + time '08:50'",
                "current_date + time '10:00'", "now() - interval '12 months'"}) {
            sqlUpdate("insert into park_recordin (car_number, parking_lot_id, parking_area_id, check_in_time) values ('A1', " + lot + ", " + time + ")");
            sqlUpdate("insert into park_recordout (car_number, parking_lot_id, parking_area_id, check_out_time) values ('A1', " + lot + ", " + time + ")");
        }
        // Calendar months start at zero, so one is added to match the chart label; March gives 2 +
        // 1 = 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Each method name is built from a prefix plus In or Out, so this loop checks four charts
        // against the same expected counts.
        for (String direction : new String[] {"In", "Out"}) {
            String today = chart("getTodayFlow" + direction, site);
            // Hour keys have no leading zero and look like "8:00 h", and the object must start
            // with midnight at 0.
            assertTrue(today, today.startsWith("{\"0:00 h\":0,") && today.contains("\"8:00 h\":2,\"9:00 h\":0,\"10:00 h\":1,"));
            String months = chart("getMonthFlow" + direction, site);
            assertTrue(months, months.contains("\"" + month + " month\":3"));
        }
    }
}
