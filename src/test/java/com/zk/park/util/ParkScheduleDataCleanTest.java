package com.zk.park.util;

import static org.junit.Assert.assertEquals;

import com.zk.park.ParkTestSupport;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ParkScheduleDataCleanTest extends ParkTestSupport {
    @Autowired
    private ParkScheduleDataClean parkScheduleDataClean;

    @Test
    public void deletesOnlyRowsOlderThanTheKeptMonths() {
        for (String age : new String[] {"4 months", "1 month"}) {
            sqlUpdate("insert into park_recordin (car_number, check_in_time) values ('A1', now() - interval '" + age + "')");
            sqlUpdate("insert into park_parking_meter (charge_time) values (now() - interval '" + age + "')");
            sqlUpdate("insert into park_recordout (car_number, check_out_time) values ('A1', now() - interval '" + age + "')");
        }
        parkScheduleDataClean.executeParkTableClean("3");
        assertEquals(1, count("select count(*) from park_recordin where check_in_time > now() - interval '2 months'").intValue());
        for (String table : new String[] {"park_recordin", "park_parking_meter", "park_recordout"}) {
            assertEquals(table, 1, count("select count(*) from " + table).intValue());
        }
    }
}
