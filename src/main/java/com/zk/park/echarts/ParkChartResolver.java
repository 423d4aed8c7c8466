/*
 * Builds per-hour and per-month counts of vehicle entry and exit records for charts, each public
 * method taking a parameter map with an optional "lotId". Each method fetches its business objects
 * from the application context by bean name and asks them for record rows in a time window. It
 * then fills a LinkedHashMap whose keys are pre-filled with zero counts in chart order. Entry rows
 * are queried by lot id directly, while exit rows are queried by the ids of the parking areas that
 * belong to that lot.
 */
package com.zk.park.echarts;

import com.zk.base.util.BaseTimeUtil;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.common.util.Validator;
import com.zk.park.biz.IParkParkingAreaBiz;
import com.zk.park.biz.IParkRecordinBiz;
import com.zk.park.biz.IParkRecordoutBiz;
import com.zk.park.entity.ParkParkingArea;

import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParkChartResolver {
    /**
     * Counts today's entry records per hour of the day; for example, a row stamped 14:35 adds one
     * to the key "14:00 ${common_hour!}".
     */
    public Object getTodayFlowIn(Object params) {
        Map<String, Object> map = (Map<String, Object>) params;
        // The id stays 0 unless Validator.isNotNull accepts the map's lotId; an accepted value
        // whose text is not an integer makes Integer.parseInt throw NumberFormatException.
        Integer lotId = 0;
        if (Validator.isNotNull(map.get("lotId"))) {
            lotId = Integer.parseInt(map.get("lotId").toString());
        }
        IParkRecordinBiz parkRecordinBiz = (IParkRecordinBiz) ApplicationContextUtil.getContext().getBean("parkRecordinBiz");
        Date beginTime = BaseTimeUtil.getTodayBeginTime();
        Date endTime = BaseTimeUtil.getTodayEndTime();
        // Only column 0 of each row is read below, and it must be a Timestamp or the cast throws
        // ClassCastException.
        List<Object[]> listTrans = parkRecordinBiz.findFlowByTimeIn(beginTime, endTime, lotId);

        // LinkedHashMap keeps insertion order, so the 24 buckets come out from 0 to 23 whatever
        // order rows arrive in. Since getHours returns 0 to 23 and each hour is pre-filled,
        // data.get always finds a value to add to.
        Map<String, Integer> data = new LinkedHashMap<>();
        // The placeholder text is kept verbatim in every key; nothing here substitutes it.
        String suffix = ":00 ${common_hour!}";
        for(int i = 0; i < 24; i++) {
            data.put(i + suffix, 0);
        }

        for(Object[] trans : listTrans) {
            Timestamp time = (Timestamp) trans[0];
            data.put(time.getHours() + suffix, data.get(time.getHours() + suffix) + 1);
        }

        return data;
    }

    /**
     * Counts today's exit records per hour with the same keys as the entry chart, but the lot is
     * matched through its parking areas.
     */
    public Object getTodayFlowOut(Object params) {
        Map<String, Object> map = (Map<String, Object>) params;
        Integer lotId = 0;
        if (Validator.isNotNull(map.get("lotId"))) {
            lotId = Integer.parseInt(map.get("lotId").toString());
        }
        IParkRecordoutBiz parkRecordoutBiz = (IParkRecordoutBiz) ApplicationContextUtil.getContext().getBean("parkRecordoutBiz");
        IParkParkingAreaBiz parkParkingAreaBiz = (IParkParkingAreaBiz) ApplicationContextUtil.getContext().getBean("parkParkingAreaBiz");
        Date beginTime = BaseTimeUtil.getTodayBeginTime();
        Date endTime = BaseTimeUtil.getTodayEndTime();

        List<ParkParkingArea> parkParkingAreaList = parkParkingAreaBiz.findBy("parkParkingLot.id", lotId);
        Integer[] parkParkingAreaIds = null;
        // Copies the id of each parking area of the lot, in list order, into the array that the
        // exit query takes in place of the lot id.
        if(Validator.isNotNull(parkParkingAreaList)) {
            parkParkingAreaIds = new Integer[parkParkingAreaList.size()];
            int index = 0;
            for(ParkParkingArea ppa : parkParkingAreaList) {
                parkParkingAreaIds[index] = ppa.getId();
                index++;
            }
        } else {
            // When Validator.isNotNull rejects the area list, the query still gets a one-element
            // array holding 0 rather than null.
            parkParkingAreaIds = new Integer[] {0};
        }

        List<Object[]> listTrans = parkRecordoutBiz.findFlowByTimeOut(beginTime, endTime, parkParkingAreaIds);

        Map<String, Integer> data = new LinkedHashMap<>();
        String suffix = ":00 ${common_hour!}";
        for(int i = 0; i < 24; i++) {
            data.put(i + suffix, 0);
        }

        for(Object[] trans : listTrans) {
            Timestamp time = (Timestamp) trans[0];
            data.put(time.getHours() + suffix, data.get(time.getHours() + suffix) + 1);
        }

        return data;
    }

    /**
     * Counts entry records per calendar month over a window of exactly 12 consecutive months, so
     * each key holds one month's records only.
     */
    public Object getMonthFlowIn(Object params) {
        Map<String, Object> map = (Map<String, Object>) params;
        Integer lotId = 0;
        if (Validator.isNotNull(map.get("lotId"))) {
            lotId = Integer.parseInt(map.get("lotId").toString());
        }
        IParkRecordinBiz parkRecordinBiz = (IParkRecordinBiz) ApplicationContextUtil.getContext().getBean("parkRecordinBiz");
        Date beginTime = BaseTimeUtil.getTodayBeginTime();
        Date endTime = BaseTimeUtil.getTodayEndTime();
        // The window starts on the first day of the month 11 months back, so it covers the 12
        // calendar months up to the end of today. Date.setMonth handles negative months by
        // rolling back the year; the day is set first so that no month overflows.
        beginTime.setDate(1);
        // In May, getMonth() is 4, so setMonth(-7) moves the start to the first of June a year
        // earlier.
        beginTime.setMonth(beginTime.getMonth() - 11);
        List<Object[]> listTrans = parkRecordinBiz.findFlowByTimeIn(beginTime, endTime, lotId);

        Map<String, Integer> data = new LinkedHashMap<>();
        String suffix = "${common_month!}";
        // Month buckets are keyed 1 to 12 by calendar month, one for each month of the window.
        for(int i = 1; i <= 12; i++) {
            data.put(i + suffix, 0);
        }

        for(Object[] trans : listTrans) {
            Timestamp time = (Timestamp) trans[0];
            // getMonth is 0-based, hence the + 1 to match keys 1 to 12; a row from March (month 2)
            // lands under "3${common_month!}".
            data.put((time.getMonth() + 1) + suffix, data.get((time.getMonth() + 1) + suffix) + 1);
        }

        return data;
    }

    /**
     * Counts exit records per calendar month over the same window, matching the lot's areas as the
     * daily exit chart does, including the fallback to an array holding 0.
     */
    public Object getMonthFlowOut(Object params) {
        Map<String, Object> map = (Map<String, Object>) params;
        Integer lotId = 0;
        if (Validator.isNotNull(map.get("lotId"))) {
            lotId = Integer.parseInt(map.get("lotId").toString());
        }
        IParkRecordoutBiz parkRecordoutBiz = (IParkRecordoutBiz) ApplicationContextUtil.getContext().getBean("parkRecordoutBiz");
        IParkParkingAreaBiz parkParkingAreaBiz = (IParkParkingAreaBiz) ApplicationContextUtil.getContext().getBean("parkParkingAreaBiz");
        Date beginTime = BaseTimeUtil.getTodayBeginTime();
        Date endTime = BaseTimeUtil.getTodayEndTime();
        // This is the same 12-month window as the month entry chart, so exit and entry charts
        // cover the same months.
        beginTime.setDate(1);
        beginTime.setMonth(beginTime.getMonth() - 11);

        List<ParkParkingArea> parkParkingAreaList = parkParkingAreaBiz.findBy("parkParkingLot.id", lotId);
        Integer[] parkParkingAreaIds = null;
        if(Validator.isNotNull(parkParkingAreaList)) {
            parkParkingAreaIds = new Integer[parkParkingAreaList.size()];
            int index = 0;
            for(ParkParkingArea ppa : parkParkingAreaList) {
                parkParkingAreaIds[index] = ppa.getId();
                index++;
            }
        } else {
            parkParkingAreaIds = new Integer[] {0};
        }

        List<Object[]> listTrans = parkRecordoutBiz.findFlowByTimeOut(beginTime, endTime, parkParkingAreaIds);

        Map<String, Integer> data = new LinkedHashMap<>();
        String suffix = "${common_month!}";
        for(int i = 1; i <= 12; i++) {
            data.put(i + suffix, 0);
        }

        for(Object[] trans : listTrans) {
            Timestamp time = (Timestamp) trans[0];
            data.put((time.getMonth() + 1) + suffix, data.get((time.getMonth() + 1) + suffix) + 1);
        }

        return data;
    }
}
