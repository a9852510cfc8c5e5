/*
 * Drives the special-duty screens end to end against a StubServer started on a free port. setUp
 * points URLConstant.BASE_URL at that server, switches SysConfig.BuildConfig.publish to the
 * bus-pad build and grants the permissions. tearDown undoes each of these. Tests book tasks
 * straight through HttpMethods, which blocks, and then work the screens with clicks, dialog
 * buttons, Robolectric results and simulated GPS fixes. waitFor and stays pump the main looper
 * while background requests finish, and the tests assert on what the server recorded: reservations
 * per crossing code, uploads and booking states.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.launch.TQWelcomeActivity;
import com.calsania.lvdaocheng.business.login.activity.TQLoginActivity;
import com.calsania.lvdaocheng.business.service.device.IotService;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.stubserver.StubServer;
import com.calsania.lvdaocheng.business.reserve.activity.ReserveActivity;
import com.calsania.lvdaocheng.business.reserve.activity.TaskInfoActivity;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.business.reserve.model.LxyNewResultModel;
import com.calsania.lvdaocheng.business.reserve.model.MarkerFlag;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.Button;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.reserve.iview.TQITaskView;
import com.calsania.lvdaocheng.business.reserve.presenter.TQTaskPresenter;
import java.time.Duration;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The special-duty build's screens through the real activities and presenters, against the
 * server's stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialDutyTest {
    /**
     * A new server for each test, loaded with the test city's data; reservationOf and uploads read
     * back what the screens sent.
     */
    private StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The build's publish value before setUp changed it, kept so that tearDown can put the shared
     * static back for later tests.
     */
    private SysConfig.Publish publish;

    @Before
    public void setUp() throws Exception {
        // Cleared before and after each test because the map singleton is static and lives across
        // tests in the same JVM.
        MapManager.getInstance().onDestory();   // the map singleton may still hold an earlier test's screen
        // No light pushes here: none of these tests reads them, and the light consumer of a screen
        // closed by an earlier test would still take the pushes of any stand-in on the broker.
        System.setProperty("lvdaocheng.rabbitmq.port", "9");
        server = new StubServer(StubServer.loadCity());
        // Port 0 lets the OS pick a free port; baseUrl then carries the real one into the static
        // BASE_URL.
        server.start(0);
        URLConstant.BASE_URL = server.baseUrl();
        publish = SysConfig.BuildConfig.publish;
        // The bus-pad build is the default here; the login test lowers it to LDC for itself.
        SysConfig.BuildConfig.publish = SysConfig.Publish.BUS_PAD_ZI_BO_TQ;
        // Granted up front so that the screens never stop at a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * JUnit makes a new test instance per method, so this list only holds the screens of the
     * running test.
     */
    private final List<ActivityController<?>> started = new java.util.ArrayList<>();

    /** The driving screen, closed again after the test so that its timers stop. */
    private AimlessDrivingActivity drive() {
        // setup() takes the activity through create, start and resume, so its timers are already
        // running when it is returned.
        ActivityController<AimlessDrivingActivity> c = Robolectric.buildActivity(AimlessDrivingActivity.class).setup();
        started.add(c);
        return c.get();
    }

    @After
    public void tearDown() {
        // Stops the timers of each screen opened through drive; screens built directly are not in
        // this list.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        MapManager.getInstance().onDestory();
        SysConfig.BuildConfig.publish = publish;
        server.stop();
    }

    /**
     * Polls for up to 10 s of wall-clock time and fails with "timed out" after that. Each round
     * idles the main looper so that posted callbacks run. The 10 ms sleep gives background network
     * threads time to answer between rounds.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next screen the app started, waiting for it when an answer of the server leads there. */
    private Intent next() {
        Intent[] got = new Intent[1];
        // A one-slot array, because a lambda can't assign to a local. Each call to
        // getNextStartedActivity takes one intent off the queue, so every started screen is
        // consumed exactly once.
        waitFor(() -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    @Test
    public void welcomeLogsInWithStoredCredentialsElseOpensTheLogin() {
        // No stored credentials: the welcome screen goes to the login.
        Robolectric.buildActivity(TQWelcomeActivity.class).setup();
        assertEquals(TQLoginActivity.class.getName(), next().getComponent().getClassName());

        // A stored name with a wrong password also ends at the login.
        DataUtil.putPreferences("tqUsername", "driver");
        DataUtil.putPreferences("tqPassword", "changed");
        Robolectric.buildActivity(TQWelcomeActivity.class).setup();
        assertEquals(TQLoginActivity.class.getName(), next().getComponent().getClassName());

        DataUtil.putPreferences("tqPassword", "tq-drive");
        Robolectric.buildActivity(TQWelcomeActivity.class).setup();
        // With the right password the bus-pad build opens the bus driving screen. The user id 2
        // stored afterwards comes from the server's login answer.
        assertEquals(BusAimlessDrivingActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(2, (int) DataUtil.getPreferences("userId", 0));
    }

    @Test
    public void loginRefusesEmptyFieldsAndKeepsWhatLoggedIn() {
        // Set after setUp, and restored by tearDown like the default.
        SysConfig.BuildConfig.publish = SysConfig.Publish.LDC;           // phone builds drive on the older screen
        Activity login = Robolectric.buildActivity(TQLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userNameET)).setText("driver");
        // Only the name is filled in: a toast, and no screen is started.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.pwdET)).setText("tq-drive");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(AimlessDrivingActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("driver", DataUtil.getPreferences("tqUsername", ""));
        assertEquals("tq-drive", DataUtil.getPreferences("tqPassword", ""));
        // After logging in, both fields are stored as tqUsername and tqPassword, and the login
        // screen closes itself.
        assertTrue(login.isFinishing());
    }

    /** A task of the favourite route, as the dispatcher would have booked it; returns its id. */
    private int bookFavourite(int carNum) {
        // Takes the first favourite route from the server, waiting for the answer, and copies its
        // info, param and path into a new booking.
        BookingTask fav = HttpMethods.getInstance().getSpecialDutyHttpApi().getFavoriteLineNew().blockingFirst().getResult().get(0);
        JsonObject body = new JsonObject();
        body.addProperty("carNum", carNum);
        body.addProperty("info", fav.getInfo());
        body.addProperty("param", fav.getParam());
        body.addProperty("path", fav.getPath());
        LxyNewResultModel created = HttpMethods.getInstance().getSpecialDutyHttpApi().createBookingTask(body).blockingFirst();
        // The result field is read as a Number and narrowed to int, so both an Integer and a
        // Double answer give the id.
        return ((Number) created.getResult()).intValue();
    }

    /**
     * A measure and layout at a fixed 1080×1920 make a RecyclerView bind its visible rows. Without
     * it, findViewHolderForAdapterPosition returns null.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void clickRow(Activity activity, int listId, int row, int buttonId) {
        RecyclerView list = activity.findViewById(listId);
        layout(activity);
        // Presses a button inside one row of a list, after a layout so that the row exists.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(buttonId).performClick();
    }

    @Test
    public void reserveListsFavouritesAndTasksAndReturnsTheStartedTask() {
        // One favourite-based task for 2 cars, so both lists show one item each.
        int id = bookFavourite(2);
        DataUtil.putPreferences("isAPIEmulate", false);
        ActivityController<ReserveActivity> c = Robolectric.buildActivity(ReserveActivity.class).setup();
        ReserveActivity reserve = c.get();
        RecyclerView favourites = reserve.findViewById(R.id.favoriteList);
        // The favourites arrive from the server asynchronously, so the test waits for the adapter
        // rather than checking right away.
        waitFor(() -> favourites.getAdapter().getItemCount() == 1);
        // the map follows the car
        feed(36.8, 118.05);
        MapView map = reserve.findViewById(R.id.map);
        // The camera centre must be within 0.01° of the fed fix.
        assertEquals(36.8, map.getMap().getCameraPosition().target.latitude, 0.01);
        assertEquals(118.05, map.getMap().getCameraPosition().target.longitude, 0.01);

        reserve.findViewById(R.id.taskSwitchBtn).performClick();
        RecyclerView tasks = reserve.findViewById(R.id.bookingTaskList);
        waitFor(() -> tasks.getAdapter().getItemCount() == 1);
        // a task starts only once its route is on the map
        clickRow(reserve, R.id.bookingTaskList, 0, R.id.startTaskBtn);
        // Start before Show: refused with a toast, because no route is on the map yet.
        assertEquals("请选择需要执行任务的路线", ShadowToast.getTextOfLatestToast());
        clickRow(reserve, R.id.bookingTaskList, 0, R.id.showTaskBtn);
        assertEquals(1, map.getMap().getPolylines().size());
        // Show draws the task's path as one polyline of more than three points.
        assertTrue(map.getMap().getPolylines().get(0).getPoints().size() > 3);

        clickRow(reserve, R.id.bookingTaskList, 0, R.id.startTaskBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the server has taken the start, after which the result can be
        // read.
        waitFor(reserve::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reserve).getResultCode());
        BookingTask started = (BookingTask) shadowOf(reserve).getResultIntent().getSerializableExtra("bookingTask");
        assertEquals(id, started.getId());
        BookingTask onServer = HttpMethods.getInstance().getSpecialDutyHttpApi().getBookingTask(new HashMap<>()).blockingFirst().getResult().get(0);
        // The task handed back has the booked id, and the server now lists it with execute state
        // 1.
        assertEquals(1, onServer.getExecuteState());
    }

    @Test
    public void createTaskWizardPlansThePathAndTaskInfoBooksIt() {
        // Logs in as user 1 for this test, which seeds the dispatcher's name as well.
        DataUtil.putPreferences("userId", 1);
        DataUtil.putPreferences("userName", "调度员");
        ReserveActivity reserve = Robolectric.buildActivity(ReserveActivity.class).setup().get();
        MapView map = reserve.findViewById(R.id.map);
        // Caught right after setup, while the first crossing load is still showing, so that the
        // wait ends when that load finishes.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();   // the first crossing load
        waitFor(() -> !loading.isShowing());
        waitFor(() -> crossingMarkers(map).size() == 4);   // the test city's, for the seeded region

        // Create, confirm, then two rounds of moving the camera and pressing Center, each
        // confirmed. This takes the wizard through its steps, with start and end set at 118.04 and
        // 118.07 on latitude 36.81.
        reserve.findViewById(R.id.createTaskBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        map.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(36.81, 118.04)));
        reserve.findViewById(R.id.centerBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        map.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(36.81, 118.07)));
        reserve.findViewById(R.id.centerBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        // Pins with no attached object are the start and end pins. onMarkerClick must return true
        // for them, which consumes the tap.
        for (Marker m : map.getMap().getMapScreenMarkers()) {
            if (m.getObject() == null) assertTrue(reserve.onMarkerClick(m));   // a tap on the start or end pin
        }

        // C2 is picked before C1, so the path order checked below can't simply come from the tap
        // order.
        for (String code : new String[]{"C2", "C1"}) {
            for (Marker m : crossingMarkers(map)) {
                if (((MarkerFlag) m.getObject()).crossing.getCode().equals(code)) reserve.onMarkerClick(m);
            }
        }
        assertEquals("已选择2个", ((TextView) reserve.findViewById(R.id.taskToolBarCL).findViewById(R.id.titleTV)).getText().toString());
        // The first Next plans the path, which shows up as a polyline; the second opens the task
        // info screen for a result.
        reserve.findViewById(R.id.nextStepBtn).performClick();
        waitFor(() -> !map.getMap().getPolylines().isEmpty());

        reserve.findViewById(R.id.nextStepBtn).performClick();
        Intent info = shadowOf(reserve).getNextStartedActivityForResult().intent;
        // The crossings travel as a JSON string extra and are parsed back with Gson into a
        // List<TqCrossing>.
        List<TqCrossing> path = new Gson().fromJson(info.getStringExtra("taskCrossing"), new TypeToken<List<TqCrossing>>() {
        }.getType());
        assertEquals("C1", path.get(0).getCrossingCode());   // in the order the car passes them
        assertEquals("C2", path.get(1).getCrossingCode());

        // The info screen is built from the very intent the wizard started.
        Activity taskInfo = Robolectric.buildActivity(TaskInfoActivity.class, info).setup().get();
        ((EditText) taskInfo.findViewById(R.id.task_des_et)).setText("演练");
        taskInfo.findViewById(R.id.submit_btn).performClick();
        // The description alone is refused with a toast until a car count is given.
        assertEquals("请输入车辆数", ShadowToast.getTextOfLatestToast());
        ((EditText) taskInfo.findViewById(R.id.task_car_count_et)).setText("3");
        taskInfo.findViewById(R.id.submit_btn).performClick();
        waitFor(taskInfo::isFinishing);
        BookingTask booked = HttpMethods.getInstance().getSpecialDutyHttpApi().getBookingTask(new HashMap<>()).blockingFirst().getResult().get(0);
        assertEquals(3, booked.getCarNum());
        assertEquals("演练", booked.getInfo());
        // The server stores the crossings string unchanged as the booking's path.
        assertEquals(info.getStringExtra("taskCrossing"), booked.getPath());
    }

    /**
     * Only crossing markers carry a MarkerFlag object; the start and end pins carry none.
     */
    private static List<Marker> crossingMarkers(MapView map) {
        List<Marker> list = new java.util.ArrayList<>();
        for (Marker m : map.getMap().getMapScreenMarkers()) {
            if (m.getObject() instanceof MarkerFlag) list.add(m);
        }
        return list;
    }

    /** A GPS fix heading east, through Android's LocationManager. */
    private void feed(double lat, double lon) {
        // Built by hand with a fixed speed of 10 m/s, accuracy 5 and the current times. Bearing is
        // measured in degrees clockwise from north, so 90 heads east.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setSpeed(10);
        fix.setBearing(90);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix reaches the app's listeners through the shadowed LocationManager. Idling for 1 s
        // then moves the looper clock forward, so handlers timed on that second run too.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clicks one button of the latest AlertDialog, then runs what the click posted.
     */
    private static void choose(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRealTaskReservesItsCrossingsAlongThePathAndReleasesThemAtTheEnd() {
        // A task for 2 cars. The team values checked below come from the server's reservation
        // record for this booking.
        int id = bookFavourite(2);
        AimlessDrivingActivity driving = drive();
        driving.findViewById(R.id.deviceId_btn).performClick();
        choose(DialogInterface.BUTTON_POSITIVE);                       // 正式行驶
        // The screen opens ReserveActivity for a result and does not start the task itself.
        Intent toReserve = shadowOf(driving).getNextStartedActivityForResult().intent;
        assertEquals(ReserveActivity.class.getName(), toReserve.getComponent().getClassName());

        // the reserve screen hands the started task back
        BookingTask task = HttpMethods.getInstance().getSpecialDutyHttpApi().getBookingTask(new HashMap<>()).blockingFirst().getResult().get(0);
        // Stands in for the reserve screen's answer by handing the server's first task back as
        // RESULT_OK.
        shadowOf(driving).receiveResult(toReserve, Activity.RESULT_OK, new Intent().putExtra("bookingTask", task));
        View stop = driving.findViewById(R.id.stopTaskBt);
        // C4 is the last crossing on the path, so once it is reserved, C1 and C2 were sent before
        // it.
        waitFor(() -> stop.getVisibility() == View.VISIBLE && server.reservationOf("C4") != null);
        JsonObject c1 = server.reservationOf("C1"), c2 = server.reservationOf("C2"), c4 = server.reservationOf("C4");
        assertEquals("2S", c1.get("phase").getAsString());              // from the west, straight on
        assertEquals(2, c1.get("teamTime").getAsInt());
        assertEquals(2000, c1.get("teamLong").getAsInt());
        // Arrival times rise along the path: C1, then C2, then C4.
        assertTrue(c1.get("arriveTime").getAsLong() < c2.get("arriveTime").getAsLong());
        assertTrue(c2.get("arriveTime").getAsLong() < c4.get("arriveTime").getAsLong());
        // The speed buttons stay hidden on a real task; they are only used by the emulated run.
        assertEquals(View.GONE, driving.findViewById(R.id.speedUpBtn).getVisibility());

        // driving on from the first crossing to the second gives the first one back
        feed(36.81, 118.040);
        feed(36.81, 118.050);
        waitFor(() -> server.reservationOf("C1") == null);
        assertTrue(server.reservationOf("C2") != null);

        // a second task waits until this one ends
        driving.findViewById(R.id.deviceId_btn).performClick();
        assertEquals("请先结束当前在执行的任务", ShadowToast.getTextOfLatestToast());

        stop.performClick();
        choose(DialogInterface.BUTTON_POSITIVE);                       // 确定结束
        // Ending the task releases every crossing. Execute state 2 on the server marks the task as
        // ended, and the stop button hides again.
        waitFor(() -> server.reservationOf("C1") == null && server.reservationOf("C2") == null && server.reservationOf("C4") == null);
        waitFor(() -> HttpMethods.getInstance().getSpecialDutyHttpApi().getBookingTask(new HashMap<>()).blockingFirst().getResult().get(0).getExecuteState() == 2);
        assertEquals(View.GONE, stop.getVisibility());
    }

    @Test
    public void anEmulatedTaskRunsBetween30And80KmhAndPauses() {
        // An emulated task for 1 car; its reservation carries emulate=true.
        bookFavourite(1);
        AimlessDrivingActivity driving = drive();
        driving.findViewById(R.id.deviceId_btn).performClick();
        choose(DialogInterface.BUTTON_NEGATIVE);                       // 模拟任务
        Intent toReserve = shadowOf(driving).getNextStartedActivityForResult().intent;
        BookingTask task = HttpMethods.getInstance().getSpecialDutyHttpApi().getBookingTask(new HashMap<>()).blockingFirst().getResult().get(0);
        shadowOf(driving).receiveResult(toReserve, Activity.RESULT_OK, new Intent().putExtra("bookingTask", task));
        waitFor(() -> server.reservationOf("C1") != null);
        assertTrue(server.reservationOf("C1").get("emulate").getAsBoolean());

        // Six presses up end at 80 and twelve down end at 30, so both ends are limits that further
        // presses don't pass.
        for (int i = 0; i < 6; i++) driving.findViewById(R.id.speedUpBtn).performClick();
        assertEquals(80, driving.commonModel.getTqSpeed());
        for (int i = 0; i < 12; i++) driving.findViewById(R.id.slowDownBtn).performClick();
        assertEquals(30, driving.commonModel.getTqSpeed());
        // the pause button holds the convoy, and lets it go again
        waitFor(() -> driving.commonModel.getTqTotalDistance() > 0);
        Button pause = driving.findViewById(R.id.pauseBtn);
        pause.performClick();
        assertEquals("开始", pause.getText().toString());
        double held = driving.commonModel.getTqTotalDistance();
        // While paused, the total distance stays exactly where it was for 2.5 s. After resuming it
        // grows again.
        stays(() -> assertEquals(held, driving.commonModel.getTqTotalDistance(), 0));
        pause.performClick();
        assertEquals("暂停", pause.getText().toString());
        waitFor(() -> driving.commonModel.getTqTotalDistance() > held);

        // ending the task stops the emulated convoy
        driving.findViewById(R.id.stopTaskBt).performClick();
        choose(DialogInterface.BUTTON_POSITIVE);
        // After the end, the total distance is 0 for the whole 2.5 s.
        stays(() -> assertEquals(0, driving.commonModel.getTqTotalDistance(), 0));
    }

    /** Runs the main looper for 2.5 s, the check holding all along. */
    private static void stays(Runnable check) {
        // Wall-clock time, like waitFor. The check runs after every idle, so the first failing
        // round throws right away.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            check.run();
        }
    }

    @Test
    public void onTheBusScreenATaskReleasesThePassedCrossingAndReportsItsTrack() {
        // The booked id is compared with the taskId of the first track upload.
        int id = bookFavourite(2);
        // Android creates the IoT service the bus screen binds; Robolectric hands over its binder when told.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IotService.class),
                Robolectric.buildService(IotService.class).create().get().onBind(null));
        ActivityController<BusAimlessDrivingActivity> c = Robolectric.buildActivity(BusAimlessDrivingActivity.class).setup();
        BusAimlessDrivingActivity bus = c.get();
        try {
            bus.findViewById(R.id.deviceId_btn).performClick();
            choose(DialogInterface.BUTTON_POSITIVE);                   // 正式行驶
            Intent toReserve = shadowOf(bus).getNextStartedActivityForResult().intent;
            BookingTask task = HttpMethods.getInstance().getSpecialDutyHttpApi().getBookingTask(new HashMap<>()).blockingFirst().getResult().get(0);
            shadowOf(bus).receiveResult(toReserve, Activity.RESULT_OK, new Intent().putExtra("bookingTask", task));
            waitFor(() -> server.reservationOf("C4") != null);
            feed(36.81, 118.040);
            feed(36.81, 118.050);
            waitFor(() -> server.reservationOf("C1") == null);
            assertTrue(server.reservationOf("C2") != null);
            // The first track upload holds the first fix, at longitude 118.040.
            JsonObject track = server.uploads("tq/track").get(0).getAsJsonObject();
            assertEquals(id, track.get("taskId").getAsInt());
            assertEquals(118.040, track.get("lon").getAsDouble(), 0.001);
        } finally {
            // This controller is not in the started list, so tearDown leaves it alone, and it is
            // only paused and stopped here.
            c.pause().stop();                                          // destroying the bus screen ends the process
        }
    }

    @Test
    public void skinToggleSwitchesDayAndNight() {
        AimlessDrivingActivity driving = drive();
        View root = driving.findViewById(R.id.rootView);
        // The day skin is a plain white ColorDrawable on the root view, and the night skin is the
        // dashboard background colour.
        int day = driving.getResources().getColor(R.color.white);
        assertEquals(day, ((ColorDrawable) root.getBackground()).getColor());
        driving.findViewById(R.id.switchSkin).performClick();
        assertEquals(driving.getResources().getColor(R.color.dashboardbackground), ((ColorDrawable) root.getBackground()).getColor());
        // Runs the posts queued by the first toggle before the second click, as the final idle
        // does for the next test.
        shadowOf(Looper.getMainLooper()).idle();
        driving.findViewById(R.id.switchSkin).performClick();
        assertEquals(day, ((ColorDrawable) root.getBackground()).getColor());
        shadowOf(Looper.getMainLooper()).idle();   // re-enables the bound clicks for the next test
    }

    /**
     * Sends a one-finger drag at x=10 as down, move and up events, 10 ms apart in event time, with
     * only y changing.
     */
    private static void drag(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void draggingOnTheDashboardSetsTheBrightness() {
        AimlessDrivingActivity driving = drive();
        View dash = driving.findViewById(R.id.dash_container_sl);
        drag(dash, 100, 200);                                          // down 100 px: 0.7 + 0.2
        // Expected as whole steps out of 255: 0.9 × 255 = 229.5 becomes 229, within the 0.001
        // tolerance.
        assertEquals(229 / 255f, driving.getWindow().getAttributes().screenBrightness, 0.001);
        drag(dash, 300, 200);                                          // up 100 px: 0.7 - 0.2
        assertEquals(127 / 255f, driving.getWindow().getAttributes().screenBrightness, 0.001);
        drag(dash, 400, 0);                                            // far up: the floor
        // A drag of 400 px up would go far below 0.7, yet the brightness stops at 25/255.
        assertEquals(25 / 255f, driving.getWindow().getAttributes().screenBrightness, 0.001);
    }

    /**
     * All test crossings share the arrive time "1000"; only the id, code, trajectory and direction
     * vary.
     */
    private static TqCrossing crossing(int id, String code, int trajectory, int direction) {
        TqCrossing c = new TqCrossing();
        c.setCrossingId(id);
        c.setCrossingCode(code);
        c.setTrajectory(trajectory);
        c.setDirection(direction);
        c.setArriveTime("1000");
        return c;
    }

    @Test
    public void aReservationNamesThePhaseByTrajectoryAndTurnAndSkipsPlainPoints() {
        // A presenter on a fresh model with an empty view, so the reservations come from startTask
        // alone, with no screen involved.
        TQTaskPresenter<TQITaskView> presenter = new TQTaskPresenter<>(app, new AimlessDrivingCommonModel());
        presenter.attachView(new TQITaskView() {
        });
        // The phase is the trajectory number plus a turn letter: direction 1 gives L, 2 gives R
        // and 0 gives S. So C1 (2, 1) becomes "2L", C2 (3, 2) "3R" and C4 (1, 0) "1S".
        presenter.startTask(false, 7, java.util.Arrays.asList(crossing(1, "C1", 2, 1), crossing(0, "C3", 1, 0),
                crossing(2, "C2", 3, 2), crossing(4, "C4", 1, 0)), 1, 1000);
        // C3 comes before C4 in the list, so once C4 is reserved, C3 would have been sent already
        // if it were going to be.
        waitFor(() -> server.reservationOf("C4") != null);
        assertEquals("2L", server.reservationOf("C1").get("phase").getAsString());
        assertEquals("3R", server.reservationOf("C2").get("phase").getAsString());
        assertEquals("1S", server.reservationOf("C4").get("phase").getAsString());
        // C3 differs from C4 only in its id of 0, and it gets no reservation.
        assertNull(server.reservationOf("C3"));
    }
}
