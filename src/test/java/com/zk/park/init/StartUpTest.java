/*
 * Runs the host start-up hook twice on a refreshed context and expects the second run to change
 * nothing. The car types stay at eight seeded rows, and a person inserted beforehand appears
 * exactly once in park_person.
 */
package com.zk.park.init;

import static org.junit.Assert.assertEquals;

import com.zk.common.bean.HostInitRunner;
import com.zk.park.ParkTestSupport;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.ContextRefreshedEvent;

public class StartUpTest extends ParkTestSupport {
    @Autowired
    private HostInitRunner hostInitRunner;
    @Autowired
    private ApplicationContext context;

    @Test
    public void secondStartAddsNoCarTypeAndCopiesEachPersonOnce() {
        sqlUpdate("insert into pers_person (id, pin, name) values (7, '7', 'Ann')");
        // The repeat call is the point of the test: it must neither add car types nor copy the
        // person a second time.
        hostInitRunner.onApplicationEvent(new ContextRefreshedEvent(context));
        hostInitRunner.onApplicationEvent(new ContextRefreshedEvent(context));
        assertEquals(8, count("select count(*) from park_car_type where init_code = 'INIT_CODE_PARKTYPE'").intValue());
        assertEquals("Temporary car A", sql("select name from park_car_type where code = 'tempA'").get(0));
        assertEquals(1, count("select count(*) from park_person where id = 7").intValue());
    }
}
