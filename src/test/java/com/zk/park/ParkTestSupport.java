package com.zk.park;

import com.zk.auth.entity.AuthUser;
import com.zk.common.util.MD5;
import com.zk.common.util.PropertiesUtil;
import com.zk.park.entity.ParkAccDoor;
import com.zk.park.entity.ParkAuthorize;
import com.zk.park.entity.ParkCarNumber;
import com.zk.park.entity.ParkCarType;
import com.zk.park.entity.ParkChannel;
import com.zk.park.entity.ParkDevice;
import com.zk.park.entity.ParkEntranceArea;
import com.zk.park.entity.ParkParkingArea;
import com.zk.park.entity.ParkParkingLot;
import com.zk.park.entity.ParkPavilio;
import com.zk.park.entity.ParkTemporaryCharge;
import com.zk.park.entity.ParkTemporaryChargeExtend;
import com.zk.park.entity.ParkWorkRecord;
import com.zk.park.init.ControllerHolderInit;
import com.zk.park.util.ParkCommonUtil;
import com.zk.park.util.ParkRedisUtil;
import com.zk.park.web.ParkChargingWebSocket;
import com.zk.pers.biz.IPersPersonBiz;
import com.zk.pers.entity.PersDepartment;
import com.zk.pers.entity.PersPerson;
import com.zk.vid.web.VidChannelCaptureServlet;

import com.opensymphony.xwork2.ActionContext;

import java.net.InetSocketAddress;
import java.net.URI;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.Session;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.websocket.jsr356.server.deploy.WebSocketServerContainerInitializer;
import org.hibernate.SessionFactory;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.util.ThreadContext;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import stub.lpr.LprControlServlet;
import stub.lpr.LprServiceEndpoint;

/**
 * The module's own Spring context on park_test, started as the program starts it, linked to the
 * camera service stand-in on a server of its own; each test begins with empty tables (the seeded
 * car types stay), no PARK_ keys in Redis and no devices known to the link. Actions run through
 * Struts as the program runs them: set request parameters, then executeAction("/x!m.action").
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public abstract class ParkTestSupport extends StrutsSpringJUnit4TestCase<Object> {
    @Autowired
    protected SessionFactory sessionFactory;
    @Autowired
    private PlatformTransactionManager transactionManager;
    @Autowired
    protected ControllerHolderInit controllerHolderInit;
    @Autowired
    protected IPersPersonBiz persPersonBiz;

    /**
     * One server for the whole JVM. Every test class shares it, its port and the system properties
     * that point at it.
     */
    private static Server cameraService;
    /** What the camera service stand-in logged since the test began: the commands it received. */
    protected static final List<String> cameraLog = new CopyOnWriteArrayList<>();

    /** Starts the camera service stand-in (and the video module's capture call) once and points park.wsPort (system.webUrl) at it. */
    private static synchronized void startCameraService() throws Exception {
        // The synchronized null check prevents a second start, which would bind another port and
        // move park.wsPort away from the server the link uses.
        if (cameraService == null) {
            // Port 0 lets the system pick a free port. The real port is read from the connector
            // after the start.
            cameraService = new Server(new InetSocketAddress("127.0.0.1", 0));
            ServletContextHandler handler = new ServletContextHandler();
            // Plate and search calls are served by the same servlet class.
            handler.addServlet(LprControlServlet.class, "/lpr/plate");
            handler.addServlet(LprControlServlet.class, "/lpr/search");
            handler.addServlet(VidChannelCaptureServlet.class, "/vid_channel/capture");
            cameraService.setHandler(handler);
            // /charging runs on this server too, so chargingBrowser can derive its address from
            // park.wsPort.
            WebSocketServerContainerInitializer.configure(handler,
                    (servletContext, container) -> {
                        container.addEndpoint(LprServiceEndpoint.class);
                        container.addEndpoint(ParkChargingWebSocket.class);
                    });
            cameraService.start();
            // Added once, together with the server, so each log line is recorded only once.
            // emptyTables clears the list before every test.
            Logger.getLogger(LprServiceEndpoint.class).addAppender(new AppenderSkeleton() {
                protected void append(LoggingEvent event) {
                    cameraLog.add(event.getRenderedMessage());
                }

                public void close() {
                }

                public boolean requiresLayout() {
                    return false;
                }
            });
            // Read after start, because before it the connector has no local port.
            int port = ((ServerConnector) cameraService.getConnectors()[0]).getLocalPort();
            // Set before emptyTables calls createService, so the link is made to this server.
            System.setProperty("park.wsPort", "ws://127.0.0.1:" + port + "/lpr");
            System.setProperty("system.webUrl", "http://127.0.0.1:" + port + "/");
        }
    }

    /**
     * The order matters: data, Redis and the device map are emptied first. The link is started
     * only if none is open.
     */
    @Before
    public void emptyTables() throws Exception {
        // Drops a subject logged in on this thread by an earlier test, so each test starts logged
        // out.
        ThreadContext.unbindSubject();
        // park_car_type is left out because carType() looks up its seeded rows.
        List<?> tables = sql("select tablename from pg_tables where schemaname = 'public' and tablename <> 'park_car_type'");
        // restart identity resets the sequences, so generated ids start at 1 again in every test.
        sqlUpdate("truncate " + String.join(",", (List<String>) tables) + " restart identity cascade");
        // Resets every seeded car type to status 1, whatever an earlier test left.
        sqlUpdate("update park_car_type set status = 1");
        // Only keys with the PARK_ prefix are removed.
        ParkRedisUtil.del(ParkRedisUtil.keys("PARK_*").toArray(new String[0]));
        // Devices reappear only when a test connects them again, as Site does for each camera.
        ControllerHolderInit.allDeviceMap.clear();
        cameraLog.clear();
        // An open session is reused, so the server and link are built only on the first test or
        // after the session closed.
        if (ControllerHolderInit.session == null || !ControllerHolderInit.session.isOpen()) {
            startCameraService();
            controllerHolderInit.createService();
        }
    }

    /** Switches the module to accReader, as the platform does; it is switched back to lprCamera after the test. */
    protected void accReaderMode() {
        // Must run before new Site(), because lane() reads the mode and adds no cameras in
        // accReader.
        ParkCommonUtil.setParkRunningMode(1);
    }

    @After
    public void lprCameraMode() {
        // Switches back only when a test changed the mode.
        if ("accReader".equals(PropertiesUtil.getValue("park.runningMode"))) {
            ParkCommonUtil.setParkRunningMode(0);
        }
    }

    /** The pages are read from the webapp folder, as the server reads them. */
    @Override
    protected void initServletMockObjects() {
        // The relative path resolves against the working directory, so the tests must run from the
        // module root.
        servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        response = new MockHttpServletResponse();
        request = new MockHttpServletRequest(servletContext);
        pageContext = new MockPageContext(servletContext, request, response);
    }

    /** Runs the action as a request of its own (params from request), answering what it wrote. */
    protected String action(String uri) throws Exception {
        // A fresh response, so the answer holds only this action's output.
        response = new MockHttpServletResponse();
        // A request of its own, as in the server: no earlier action is on the value stack (the
        // struts chaining interceptor would copy its properties, entity included, into this one).
        ActionContext.setContext(null);
        // The value stack sits on the shared request, so clearing the context alone would leave it
        // there.
        request.removeAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY);
        return executeAction(uri);
    }

    /** Runs the action with just these request parameters: name, value, name, value, ... */
    protected String action(String uri, String... params) throws Exception {
        // Earlier parameters are removed first. An odd number of arguments throws
        // ArrayIndexOutOfBoundsException on the last name.
        request.removeAllParameters();
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        return action(uri);
    }

    /** An active superuser admin/admin, logged in. */
    protected AuthUser login() {
        // The user is saved and committed before the login, so the login can find it by name.
        AuthUser user = user("admin", true);
        SecurityUtils.getSubject().login(new UsernamePasswordToken("admin", "admin"));
        return user;
    }

    /** An active user whose password is its name. */
    protected AuthUser user(String name, boolean superuser) {
        AuthUser user = new AuthUser();
        user.setUsername(name);
        // The password is stored through MD5.entype, and login() passes the plain name as the
        // password.
        user.setLoginPwd(MD5.entype(name));
        user.setIsActive(true);
        user.setIsSuperuser(superuser);
        return save(user);
    }

    protected <T> T save(T entity) {
        // Saved and committed in its own transaction, so the following actions and native queries
        // see the row. save sets the id on this same object.
        return inTransaction(() -> {
            sessionFactory.getCurrentSession().save(entity);
            return entity;
        });
    }

    protected List<?> sql(String sql) {
        return inTransaction(() -> sessionFactory.getCurrentSession().createNativeQuery(sql).list());
    }

    protected int sqlUpdate(String sql) {
        return inTransaction(() -> sessionFactory.getCurrentSession().createNativeQuery(sql).executeUpdate());
    }

    /** The rows of a query, each as a list of its columns. */
    protected List<List<Object>> rows(String sql) {
        // Use this only for queries of two or more columns. A one-column query yields plain
        // values, and the Object[] cast fails.
        return sql(sql).stream().map(row -> java.util.Arrays.asList((Object[]) row)).collect(java.util.stream.Collectors.toList());
    }

    protected Number count(String sql) {
        // Needs a one-column query that returns at least one row. Otherwise it throws
        // IndexOutOfBoundsException or ClassCastException.
        return (Number) sql(sql).get(0);
    }

    protected <T> T inTransaction(java.util.function.Supplier<T> work) {
        // Each call commits on its own. Nothing rolls back between tests, which is why emptyTables
        // truncates.
        return new TransactionTemplate(transactionManager).execute(status -> work.get());
    }

    /** Waits up to this many seconds until the condition holds; answers whether it does. */
    protected static boolean await(int seconds, BooleanSupplier condition) {
        try {
            // Polls every 100 ms, so 5 seconds gives 50 checks, plus the time the checks
            // themselves take.
            for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        // Checked once more, so a condition that turns true during the last sleep still counts.
        return condition.getAsBoolean();
    }

    /** Waits (up to 5 s) until the camera link has the device at this IP online. */
    protected boolean awaitOnline(String ip) {
        // get runs only after containsKey, so a device not yet known gives false instead of
        // NullPointerException.
        return await(5, () -> ControllerHolderInit.allDeviceMap.containsKey(ip)
                && "onLine".equals(ControllerHolderInit.allDeviceMap.get(ip).optString("state")));
    }

    /** The handle under which the camera link has the device at this IP open. */
    protected String handle(String ip) {
        // Throws NullPointerException when no device with this IP is in the map, so call it after
        // awaitOnline.
        return ControllerHolderInit.allDeviceMap.get(ip).optString("handle");
    }

    /** Waits (up to 5 s) until the camera service stand-in has logged a line with this text. */
    protected boolean cameraLogged(String text) {
        // Also matches lines logged before this call, back to the start of the test.
        return await(5, () -> cameraLog.stream().anyMatch(line -> line.contains(text)));
    }

    /** A browser on /charging: the list gets every message pushed to it. */
    protected List<String> chargingBrowser() throws Exception {
        List<String> messages = new CopyOnWriteArrayList<>();
        // Taken before connecting, so the wait below ends once the server has registered this new
        // browser.
        int browsers = ParkChargingWebSocket.onlineUsers.size();
        // The address is park.wsPort with /lpr replaced by /charging on the same server.
        ContainerProvider.getWebSocketContainer().connectToServer(new Endpoint() {
            public void onOpen(Session session, EndpointConfig config) {
                session.addMessageHandler(new MessageHandler.Whole<String>() {
                    public void onMessage(String message) {
                        messages.add(message);
                    }
                });
            }
        }, ClientEndpointConfig.Builder.create().build(),
                URI.create(System.getProperty("park.wsPort").replace("/lpr", "/charging")));
        // Without this wait, a push sent just after the call could find no browser registered yet.
        await(5, () -> ParkChargingWebSocket.onlineUsers.size() > browsers);
        return messages;
    }

    /** Waits (up to 5 s) for a message to the browser that contains all these parts, and answers it. */
    protected static String awaitPush(List<String> browser, String... parts) {
        // A supplier, so each poll reads the list again as messages arrive on the socket thread.
        java.util.function.Supplier<java.util.Optional<String>> found = () -> browser.stream()
                .filter(message -> java.util.Arrays.stream(parts).allMatch(message::contains)).findFirst();
        if (!await(5, () -> found.get().isPresent())) {
            throw new AssertionError("no message with " + java.util.Arrays.toString(parts) + " in " + browser);
        }
        // The earliest matching message wins over later ones.
        return found.get().get();
    }

    /** A door of the access-control module (acc door id doorId, on acc device 1) taken into park, bound to the lane if given. */
    protected ParkAccDoor door(int doorId, ParkChannel lane) {
        // A raw insert with this explicit id, so each doorId may be used only once per test.
        sqlUpdate("insert into acc_door (id, name, background_verify) values (" + doorId + ", 'Door " + doorId + "', false)");
        ParkAccDoor door = new ParkAccDoor();
        door.setName("Lane door " + doorId);
        door.setDoorId(doorId);
        // Device id 1 is written as is; no access device row is inserted here.
        door.setDeviceId(1);
        door.setStatus((short) 1);
        door.setParkChannel(lane);
        return save(door);
    }

    protected ParkCarType carType(String code) {
        // uniqueResult gives null for an unknown code and throws when two car types share one.
        return inTransaction(() -> (ParkCarType) sessionFactory.getCurrentSession()
                .createQuery("from ParkCarType where code = :code").setParameter("code", code).uniqueResult());
    }

    /** A person of department "Sales" saved as the personnel module saves one (the hooks run), with a card and that card's plate. */
    protected ParkCarNumber person(String pin, String cardNo, String plate) {
        PersDepartment dept = new PersDepartment();
        dept.setName("Sales");
        PersPerson person = new PersPerson();
        person.setPin(pin);
        person.setName("Ann");
        person.setLastName("Lee");
        // The department is saved first, so the person refers to a stored row.
        person.setDept(save(dept));
        Map<String, Object> params = new HashMap<>();
        // One row, prefix "p1", is listed in parkCarNumbers, and its fields are keyed "p1#".
        params.put("parkCarNumbers", "p1");
        params.put("p1#carNumber", plate);
        params.put("p1#cardNo", cardNo);
        persPersonBiz.editPerson(person, cardNo, params);
        // Null when the save stored no car number with this plate.
        return inTransaction(() -> (ParkCarNumber) sessionFactory.getCurrentSession()
                .createQuery("from ParkCarNumber where carNumber = :plate").setParameter("plate", plate).uniqueResult());
    }

    /** A lot with one area, entrance area and booth, an entry and an exit lane with a camera each. */
    protected class Site {
        public final ParkParkingLot lot = new ParkParkingLot();
        public final ParkParkingArea area = new ParkParkingArea();
        public final ParkEntranceArea entrance = new ParkEntranceArea();
        public final ParkPavilio pavilio = new ParkPavilio();
        public final ParkChannel in = new ParkChannel();
        public final ParkChannel out = new ParkChannel();
        public final ParkDevice inCamera = new ParkDevice();
        public final ParkDevice outCamera = new ParkDevice();

        /**
         * Built in dependency order, each save after its parent. The ids are set when the
         * constructor returns.
         */
        public Site() {
            lot.setName("Lot 1");
            save(lot);
            area.setName("Area 1");
            area.setParkingLot(100);
            area.setParkParkingLot(lot);
            save(area);
            entrance.setName("Gate 1");
            entrance.setParkParkingArea(area);
            save(entrance);
            pavilio.setName("Booth 1");
            pavilio.setIpAddress("127.0.0.1");
            pavilio.setParkEntranceArea(entrance);
            // Every booth option starts at 0, so a test switches on only what it exercises.
            for (java.util.function.Consumer<Short> flag : List.<java.util.function.Consumer<Short>>of(
                    pavilio::setReviseCarnoIn, pavilio::setReviseCarnoOut, pavilio::setOpengagebyhandFlag,
                    pavilio::setTempcarQuickoutFlag, pavilio::setWidechannelFlag, pavilio::setOnechannelFlag,
                    pavilio::setFingerVerificationflag, pavilio::setReplacement, pavilio::setTemporaryCarFree)) {
                flag.accept((short) 0);
            }
            save(pavilio);
            // Each camera gets its own address, because the link keys devices by IP in
            // allDeviceMap.
            lane(in, "Entry", (short) 1, inCamera, "127.0.0.11");
            lane(out, "Exit", (short) 2, outCamera, "127.0.0.12");
            save(new ParkWorkRecord("admin", 1, pavilio.getName(), pavilio.getId(), null, null,
                    new Timestamp(System.currentTimeMillis()), null, (short) 1, null));
        }

        private void lane(ParkChannel channel, String name, short state, ParkDevice camera, String ip) {
            channel.setName(name);
            channel.setState(state);
            channel.setParkPavilio(pavilio);
            // boothCollectsAtExit later sets the exit lane's temporary-car value to 1 in the
            // database.
            channel.setMonthCarOpenType((short) 2);
            channel.setTempCarOpenType((short) 2);
            channel.setLimitMode((short) 0);
            save(channel);
            // The mode is read per lane, so accReaderMode() must come before the Site is built.
            if ("accReader".equals(PropertiesUtil.getValue("park.runningMode"))) {
                return; // lanes are access doors there
            }
            camera.setName(name + " camera");
            camera.setIpAddress(ip);
            camera.setPort(80);
            camera.setVendorsType("1");
            camera.setParkChannel(channel);
            camera.setPriorities((short) 1);
            camera.setAvoption((short) 0);
            camera.setStatus((short) 1);
            save(camera);
            // As the camera link does for every stored device at start.
            controllerHolderInit.connDevWS(camera);
            // Waits up to 5 s per camera. The result is not checked here.
            awaitOnline(ip);
        }

        /** The fixed car AB123 of person 7, with the card 5001, authorized (monthA) here for a month. */
        public void fixedCar() {
            // Uses fixed id 7, which depends on the emptied tables.
            sqlUpdate("insert into pers_person (id, pin, name) values (7, '7', 'Ann')");
            sqlUpdate("insert into park_person (id, people_type) values (7, 0)");
            sqlUpdate("insert into park_car_number (car_number, card_no, person_id) values ('AB123', '5001', 7)");
            // The subselects need exactly one row each. park_car_number may hold only AB123, or
            // the insert fails.
            sqlUpdate("insert into park_authorize (car_type_id, car_number_id, strat_time, end_time) values ((select id from"
                    + " park_car_type where code = 'monthA'), (select id from park_car_number), now() - interval '1 day', now() + interval '30 days')");
            // park_authorize must hold only this row for the subselect to return one id.
            sqlUpdate("insert into park_authorize_entrance_area (authorize_id, entrance_area_id) values ((select id from park_authorize), "
                    + entrance.getId() + ")");
        }

        /** The temporary-car authorization (car type tempA) for this site's entrance area. */
        public ParkAuthorize allowTemporaryCars() {
            ParkAuthorize authorize = new ParkAuthorize();
            authorize.setParkCarType(carType("tempA"));
            // The authorization reaches this site through the entrance-area set.
            authorize.getParkEntranceAreaSet().add(entrance);
            return save(authorize);
        }

        /** Temporary cars pay the booth at the exit lane before its gate opens (a direct-open exit waives the fee). */
        public void boothCollectsAtExit() {
            // Changed in the database only; the in-memory out object still holds 2.
            sqlUpdate("update park_channel set temp_car_open_type = 1 where id = " + out.getId());
        }

        /** A car entered by hand at the entry lane, its entry then moved back by the given minutes. */
        public void parked(String plate, int minutesAgo) throws Exception {
            action("/parkRecordinAction!edit.action", "parkPlateNumber", plate, "devIp", inCamera.getIpAddress(),
                    "channelId", in.getId().toString());
            // Cleared so that a later action(uri) call without parameters does not reuse these.
            request.removeAllParameters();
            // Moves the open record (status 1) back; for example, 90 gives an entry 1 h 30 min
            // earlier.
            sqlUpdate("update park_recordin set check_in_time = check_in_time - interval '" + minutesAgo + " minutes'"
                    + " where car_number = '" + plate + "' and status = 1");
        }

        /** The tariff of this lot for a temporary car type: the given amount per started hour, all day. */
        public ParkTemporaryCharge chargeTemporaryCars(String carTypeCode, double perHour) {
            ParkTemporaryCharge tariff = new ParkTemporaryCharge();
            tariff.setName(carTypeCode);
            tariff.setParkCarType(carType(carTypeCode));
            tariff.setParkParkingLot(lot);
            tariff.setChargeMode((short) 1);
            ParkTemporaryChargeExtend allDay = new ParkTemporaryChargeExtend();
            allDay.setParkTemporaryCharge(tariff);
            allDay.setPeriodNumber((short) 1);
            // Start and end are both 00:00 for this single period, which covers the whole day.
            allDay.setStartTime(java.sql.Time.valueOf("00:00:00"));
            allDay.setEndTime(java.sql.Time.valueOf("00:00:00"));
            // Each started 60-minute unit costs perHour, so 90 minutes at 5.0 counts two hours and
            // gives 10.0.
            allDay.setUnitTime((short) 60);
            allDay.setUnitTimeCharge(perHour);
            allDay.setMaximumCharge(0.0);
            tariff.getTemporaryChargeExtendList().add(allDay);
            return save(tariff);
        }
    }
}
