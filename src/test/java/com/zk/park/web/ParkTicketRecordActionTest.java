/*
 * Tests how the exit booth settles a temporary car's fee. It covers paying with a shop's discount
 * ticket, the booth waiving the fee, and the gate being opened by hand for a car without a plate.
 * Each test sets up a site whose temporary cars pay 2 an hour and whose booth collects at the
 * exit. chargedAtTheExit then records the exit and returns the parking-meter id that the settling
 * action must reference. The checks read the stored meter, ticket and charging rows, look in the
 * camera log for the output command to the right camera, and wait for the carInfo push to the
 * booth page.
 */
package com.zk.park.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.park.ParkTestSupport;
import com.zk.park.entity.ParkDiscountStrategy;
import com.zk.park.entity.ParkShop;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Collecting the fee at the exit: with a shop's discount ticket, waived, or the gate opened for a car without plate. */
public class ParkTicketRecordActionTest extends ParkTestSupport {
    /** A booth page listening on /charging. */
    private List<String> browser;

    /** The car, parked 90 minutes at 2 an hour, is charged 4 at the exit; answers its meter id. */
    private String chargedAtTheExit(Site site, String plate) throws Exception {
        // The fixture's car has been in for 90 minutes; the expected 4.0 means the stay is billed
        // as two hours at 2 each.
        site.parked(plate, 90);
        request.setParameter("parkPlateNumber", plate);
        request.setParameter("devIp", site.outCamera.getIpAddress());
        request.setParameter("channelId", site.out.getId().toString());
        // Recording the exit at the out lane with its camera address is what makes the booth page
        // receive the tempCarCharge push awaited next.
        action("/parkRecordoutAction!edit.action");
        // Blocks until the booth page gets a message containing all three fragments, and returns
        // that whole message.
        String push = awaitPush(browser, "\"msgType\":\"tempCarCharge\"", "\"licenses\":\"" + plate + "\"", "\"amountReceivable\":4.0");
        // Clears the exit's parameters so the settling call that follows sends only its own.
        request.removeAllParameters();
        // Keeps only the digits after parkingMeterId by replacing the whole message with the
        // captured group; if the key were absent, replaceAll would return the message unchanged.
        return push.replaceAll(".*\"parkingMeterId\":(\\d+).*", "$1");
    }

    @Test
    public void aDiscountTicketLowersTheFeeAndTheFeesPaidThenTheGateOpens() throws Exception {
        login();
        Site site = new Site();
        browser = chargingBrowser();
        site.allowTemporaryCars();
        site.chargeTemporaryCars("tempA", 2);
        site.boothCollectsAtExit();
        ParkDiscountStrategy threeOff = new ParkDiscountStrategy();
        threeOff.setName("3 off");
        // The strategy deducts a fixed 3.0, which the test expects to see stored as the discount
        // amount.
        threeOff.setDiscountType((short) 2);
        threeOff.setDeductibleAmount(3.0);
        save(threeOff);
        ParkShop shop = new ParkShop();
        shop.setName("Cafe");
        shop.setPhone("555");
        // The strategy is linked to the shop before the shop is saved, so the ticket below can
        // name both.
        shop.getParkDiscountStrategySet().add(threeOff);
        save(shop);
        String meter = chargedAtTheExit(site, "AB123");
        // Read back as text so the same value can be sent as a parameter and compared with the
        // stored last check-in time.
        String checkIn = sql("select check_in_time from park_recordin").get(0).toString();

        request.setParameter("checkInTime", checkIn);
        request.setParameter("checkOutTime", sql("select check_out_time from park_recordout").get(0).toString());
        request.setParameter("lastCheckInTime", checkIn);
        request.setParameter("parkParkingMeterId", meter);
        request.setParameter("carNumber", "AB123");
        request.setParameter("carType", carType("tempA").getId().toString());
        // Worked amounts: receivable 4.0 minus the 3.0 discount leaves 1.0 received.
        request.setParameter("receivableAmount", "4.0");
        request.setParameter("discountAmount", "3.0");
        request.setParameter("receiveAmount", "1.0");
        request.setParameter("allowDiscount", "true");
        // Although 4.0 is sent here, the test expects have_fees to be stored as 1.0, the amount
        // actually received.
        request.setParameter("haveFees", "4.0");
        request.setParameter("clientIp", "127.0.0.1");
        request.setParameter("devIp", site.outCamera.getIpAddress());
        // The ticket ties together the shop, its ticket number and the discount strategy used.
        request.setParameter("entity.parkShop.id", shop.getId().toString());
        request.setParameter("entity.ticketNumber", "T-1");
        request.setParameter("entity.parkDiscountStrategy.id", threeOff.getId().toString());
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkTicketRecordAction!saveRecord.action"));
        // The meter row keeps 4.0, 3.0 and 1.0 and links to ticket record 1 and printed ticket 1,
        // the first rows of those tables.
        assertEquals(Arrays.asList(4.0, 3.0, 1.0, 1, 1), rows("select amount_receivable, discount_amount, receive_amount,"
                + " ticket_record_id, printing_tickets_id from park_parking_meter").get(0));
        // The unjoined select is enough because each table holds exactly one row here.
        assertEquals(Arrays.asList("T-1", "Cafe", 1.0), rows("select t.ticket_number, p.name, p.amount"
                + " from park_ticket_record t, park_printing_tickets p").get(0));
        // The timestamp is cast to varchar so it compares equal to the check-in string read
        // earlier.
        assertEquals(Arrays.asList(1.0, checkIn), rows("select have_fees, cast(last_check_in_time as varchar) from park_charging_parameter"
                + " where car_number = 'AB123'").get(0));
        // An output command addressed to the out camera's handle is how the gate opening shows up
        // in the camera log.
        assertTrue(cameraLogged("SetIOOutputAuto {\"Handle\":" + handle(site.outCamera.getIpAddress())));
        awaitPush(browser, "\"msgType\":\"carInfo\"", "\"licenses\":\"AB123\"", "\"state\":\"out\"");
    }

    @Test
    public void theBoothWaivesAFeeAndOpensTheGateForACarWithoutPlate() throws Exception {
        login();
        Site site = new Site();
        browser = chargingBrowser();
        site.allowTemporaryCars();
        site.chargeTemporaryCars("tempA", 2);
        site.boothCollectsAtExit();
        String meter = chargedAtTheExit(site, "CD456");
        // Clearing the log means the later check only sees commands sent by freeCharge.
        cameraLog.clear();
        request.setParameter("parkParkingMeterId", meter);
        request.setParameter("carNumber", "CD456");
        request.setParameter("clientIp", "127.0.0.1");
        request.setParameter("carType", carType("tempA").getId().toString());
        request.setParameter("devIp", site.outCamera.getIpAddress());
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkTicketRecordAction!freeCharge.action"));
        // A waived fee is stored as the whole 4.0 discounted and 0.0 received, with charging type
        // 3.
        assertEquals(Arrays.asList(4.0, 4.0, 0.0, (short) 3), rows("select amount_receivable, discount_amount, receive_amount,"
                + " charging_type from park_parking_meter").get(0));
        assertTrue(cameraLogged("SetIOOutputAuto {\"Handle\":" + handle(site.outCamera.getIpAddress())));
        awaitPush(browser, "\"msgType\":\"carInfo\"", "\"licenses\":\"CD456\"", "\"state\":\"out\"");

        cameraLog.clear();
        request.removeAllParameters();
        // An empty car number stands for the car without a plate; isManual marks the opening as
        // done by hand.
        request.setParameter("carNumber", "");
        request.setParameter("clientIp", "127.0.0.1");
        request.setParameter("inOutState", "in");
        request.setParameter("devIp", site.inCamera.getIpAddress());
        request.setParameter("isManual", "true");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkTicketRecordAction!openGrate.action"));
        assertTrue(cameraLogged("SetIOOutputAuto {\"Handle\":" + handle(site.inCamera.getIpAddress())));
        // A manual opening at the entry is pushed with an empty plate, state in and event type 5.
        awaitPush(browser, "\"msgType\":\"carInfo\"", "\"licenses\":\"\"", "\"state\":\"in\"", "\"eventType\":\"5\"");

        // A car type that is no longer stored gives an empty type name.
        cameraLog.clear();
        // The other parameters are still set from the previous opening; only the car type changes,
        // to an id with no stored type.
        request.setParameter("carType", "999");
        assertEquals("{\"ret\":\"ok\",\"msg\":\"\"}", action("/parkTicketRecordAction!openGrate.action"));
        assertTrue(cameraLogged("SetIOOutputAuto {\"Handle\":" + handle(site.inCamera.getIpAddress())));
    }
}
