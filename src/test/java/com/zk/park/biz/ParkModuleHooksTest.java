/*
 * Calls the park module the way other modules do, either by bean name through InvokeUtil
 * reflection or through its autowired service interfaces. Each answer is checked against rows the
 * test inserts with SQL. The first test covers whether doors and video channels are in use, device
 * info and channel ids, record counts and JSON pages for a time window, entrance areas, car type
 * ids, the charge detail list and photo path updates. The second test has a fixed car check in at
 * a camera registered as an attendance point and expects an attendance transaction.
 */
package com.zk.park.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.base.util.InvokeUtil;
import com.zk.park.ParkTestSupport;
import com.zk.park.bean.ParkProcessParameter;
import com.zk.park.entity.ParkEntranceArea;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The calls other platform modules make into the park module, made as they make them: by bean name or through its service interfaces. */
public class ParkModuleHooksTest extends ParkTestSupport {
    @Autowired
    private IParkDeviceBiz parkDeviceBiz;
    @Autowired
    private IParkRecordinBiz parkRecordinBiz;
    @Autowired
    private IParkRecordoutBiz parkRecordoutBiz;
    @Autowired
    private IParkEntranceAreaBiz parkEntranceAreaBiz;
    @Autowired
    private IParkCarTypeBiz parkCarTypeBiz;
    @Autowired
    private IParkParkingMeterBiz parkParkingMeterBiz;

    private static Object call(String bean, String method, Class<?> type, Object arg) {
        // The single parameter type given must match the declared one (String or Set) for the
        // reflective lookup to find the method.
        return InvokeUtil.invokeObjMethod(bean, method, new Class<?>[] { type }, new Object[] { arg }, true);
    }

    @Test
    public void hooksAnswerFromTheStoredRows() throws Exception {
        Site site = new Site();
        site.fixedCar();
        door(1, site.in);
        // Video channel 11 is tied to the entry channel, so a set holding 11 is in use and a set
        // holding only 12 is not.
        sqlUpdate("insert into park_vid_channel (vid_channel_id, channel_id) values (11, " + site.in.getId() + ")");
        // The second entry falls on the next day, outside the window from and to, so the counts
        // and pages below see only AB123.
        sqlUpdate("insert into park_recordin (car_number, check_in_time, channel_in_id) values ('AB123', '2026-12-12 08:00:00', "
                + site.in.getId() + "), ('CD456', '2026-12-13 08:00:00', " + site.in.getId() + ")");
        sqlUpdate("insert into park_recordout (car_number, check_out_time, channel_out_id) values ('AB123', '2026-12-12 18:00:00', "
                + site.out.getId() + ")");
        Timestamp from = Timestamp.valueOf("2026-12-12 00:00:00");
        Timestamp to = Timestamp.valueOf("2026-12-12 23:59:59");

        // A comma list that includes 1, the door bound to the entry, gets the message, while a
        // list of 9 alone gets an empty string.
        assertEquals("Doors of this device are used as parking lanes.", call("parkAccDoorBiz", "isUseAccDevice", String.class, "1,9"));
        assertEquals("", call("parkAccDoorBiz", "isUseAccDevice", String.class, "9"));
        assertEquals(true, call("parkVidChannelBiz", "isUsedInPark", Set.class, Set.of(11)));
        assertEquals(false, call("parkVidChannelBiz", "isUsedInPark", Set.class, Set.of(12)));

        Map<?, ?> info = (Map<?, ?>) parkDeviceBiz.getInfoByDevId(site.outCamera.getId());
        // For a device bound to a channel, the map also holds the entrance area, with its id given
        // as text, and the channel state.
        assertEquals(Map.of("devName", "Exit camera", "entranceAreaId", site.entrance.getId().toString(), "entranceAreaName", "Gate 1",
                "channelState", "2"), info);
        sqlUpdate("insert into park_device (name, ip_address, port, status) values ('Spare', '127.0.0.13', 80, 1)");
        // A device bound to no channel yields only its name.
        assertEquals(Map.of("devName", "Spare"), parkDeviceBiz.getInfoByDevId((Integer) sql("select id from park_device where name = 'Spare'").get(0)));
        // Device ids in a comma list map to their channel ids, kept in the same order and joined
        // the same way.
        assertEquals(site.in.getId() + "," + site.out.getId(),
                parkDeviceBiz.getChanelIdByDevId(site.inCamera.getId() + "," + site.outCamera.getId()));
        // Both site cameras belong to the entrance area.
        assertEquals(2, parkDeviceBiz.getDevByEntranceAreaId(site.entrance.getId()).size());

        assertEquals(1L, parkRecordinBiz.getRecordinCount(from, to, site.inCamera.getId()).longValue());
        // Page 1 of size 10 holds the one entry inside the window.
        List<JSONObject> ins = parkRecordinBiz.getRecordinJsonList(from, to, site.inCamera.getId(), 1, 10);
        assertEquals("AB123", ins.get(0).getString("carNumber"));
        assertEquals(7, ins.get(0).getInt("personId"));
        assertEquals(1, ins.size());
        assertEquals(1L, parkRecordoutBiz.getRecordoutCount(from, to, site.outCamera.getId()).longValue());
        assertEquals(site.outCamera.getId().intValue(),
                parkRecordoutBiz.getRecordoutJsonList(from, to, site.outCamera.getId(), 1, 10).get(0).getInt("devId"));

        List<ParkEntranceArea> areas = parkEntranceAreaBiz.getEntranceAreaList();
        assertEquals("Gate 1", areas.get(0).getName());
        assertEquals(carType("tempA").getId().intValue(), parkCarTypeBiz.getCarTypeIdByCode("tempA"));
        // A car type code that matches none gives 0.
        assertEquals(0, parkCarTypeBiz.getCarTypeIdByCode("bus"));

        sqlUpdate("insert into park_parking_meter (amount_receivable) values (3)");
        assertEquals(1, parkParkingMeterBiz.getChargeDetail().size());
        // The video photo replaces the message id that stood for it.
        sqlUpdate("update park_recordin set photo_path_in = 'm1' where car_number = 'CD456'");
        sqlUpdate("update park_recordout set photo_path_out = 'm2'");
        // The new path holds a backslash and a quote and must be stored exactly as given; the
        // select below reads both paths back joined by '|'.
        assertTrue(parkRecordinBiz.updatePhotoPath("m1", "2026-12-12\\O'Neil_1.jpg"));
        assertTrue(parkRecordoutBiz.updatePhotoPath("m2", "2026-12-12\\O'Neil_2.jpg"));
        // The exit table has one row, so the cross join yields a single line for CD456.
        assertEquals(List.of("2026-12-12\\O'Neil_1.jpg|2026-12-12\\O'Neil_2.jpg"),
                sql("select concat_ws('|', i.photo_path_in, o.photo_path_out) from park_recordin i, park_recordout o where i.car_number = 'CD456'"));
    }

    @Test
    public void aFixedCarCheckingInAtAnAttendanceCameraIsPushedToAttendance() {
        Site site = new Site();
        site.fixedCar();
        // Registering the entry camera as an attendance point is what sends its check-ins to
        // attendance.
        sqlUpdate("insert into att_point (device_id) values (" + site.inCamera.getId() + ")");

        ParkProcessParameter parameter = new ParkProcessParameter();
        parameter.setLicense("AB123");
        parameter.setPhotoPath("x");
        parameter.setDevice(site.inCamera);
        parameter.setCheckinTime(Timestamp.valueOf("2026-12-12 08:00:00"));
        // checkinProcess takes the plate, photo path, device and time directly, and the attendance
        // row must carry that same time and device.
        assertTrue(parkRecordinBiz.checkinProcess(parameter));
        assertEquals(1, count("select count(*) from att_transaction where person_id = 7 and att_time = '2026-12-12 08:00:00'"
                + " and device_id = " + site.inCamera.getId()).intValue());
    }
}
