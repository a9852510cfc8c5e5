/*
 * Drives AimlessDrivingActivityRefactor as a user would, against one stub server shared by the
 * whole class. Before each test, the user is logged in through the stub's captcha endpoints with
 * plain HTTP and the block database is cleared. The screen is then opened with window focus and
 * the main looper idled. Tests feed GPS fixes through the LocationManager shadow and pump the
 * looper clock and the real clock together with run and waitFor, because the app's timers and HTTP
 * replies run in real time. Checks read views, private fields by reflection, the stub's recorded
 * uploads and the text-to-speech shadow. closeScreen destroys the screen unless a test already
 * did, then clears the database again.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.map_.LightUtil;
import com.calsania.lvdaocheng.business.nav.manager.DatabaseHelper;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.stubserver.StubServer;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The driving screen's jobs as a user drives: fixes fed through Android's LocationManager along
 * trajectory 2 of the stand-in's test city (east along 36.81 N into crossing C1), answers from the
 * server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (the graphics mode is part of its key): screens that other test classes leave
// running (a convoy simulation feeding MapManager, say) can't reach this one's statics.
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DrivingScreenTest {
    /**
     * Shared by every test of the class, so its recorded uploads pile up; tests count the uploads
     * present before they act and compare against that number.
     */
    private static StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AimlessDrivingActivityRefactor> controller;
    private AimlessDrivingActivityRefactor screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(StubServer.loadCity());
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openScreen() {
        // Set again before every test, because other classes may have changed this static.
        URLConstant.BASE_URL = server.baseUrl();
        // the device plays the app's sound clips (raw/accident_2) for half a second
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        // Granted before the screen opens, so it does not stop to ask and starts its location
        // updates at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // GPS must be enabled for simulated fixes to reach the screen's listener as GPS fixes.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DatabaseHelper.getInstance(app).clearAllData();   // the block cache outlives a test
        // Done before the screen is built, so openid and unionid are already stored when it
        // starts.
        logIn("13900000000");
        // windowFocusChanged(true) gives the window focus as a screen really shown on a device has
        // it.
        controller = Robolectric.buildActivity(AimlessDrivingActivityRefactor.class).setup().windowFocusChanged(true);
        screen = controller.get();
        idle();
    }

    @After
    public void closeScreen() {
        // backTwiceLeaves leaves the screen finishing but not destroyed, so destroy still runs
        // unless a test destroyed the screen itself.
        if (!screen.isDestroyed()) controller.pause().stop().destroy();
        idle();
        DatabaseHelper.getInstance(app).clearAllData();
    }

    /** The user logged in earlier with the captcha the stand-in sent (a monitor of the test city). */
    private static void logIn(String phone) {
        // Asks the stub to issue a captcha for the phone, which captchaOf then reads back.
        post("user/captcha", "{\"mobileNo\":\"" + phone + "\"}");
        com.google.gson.JsonObject r = com.google.gson.JsonParser.parseString(post("user/mobileLogin",
                "{\"mobileNo\":\"" + phone + "\",\"captcha\":\"" + server.captchaOf(phone) + "\"}")).getAsJsonObject();
        // Both ids are taken from the result object of the login reply and stored where the app
        // looks for them.
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("openid", r.getAsJsonObject("result").get("openid").getAsString());
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("unionid", r.getAsJsonObject("result").get("unionid").getAsString());
    }

    /**
     * Sends the JSON body as UTF-8 and returns the whole reply as text. Any IOException, including
     * the one HttpURLConnection raises on an error status when the body is read, is rethrown
     * unchecked so that the test stops at once.
     */
    private static String post(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper's clock and the real clock run (the app's timers run in real time). */
    private static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        idle();
    }

    /**
     * A GPS fix with 5 m accuracy, stamped with the current wall-clock time and elapsed realtime,
     * delivered to the listeners and followed by one idle so that the screen handles it at once.
     */
    private void feed(double lat, double lon, float speed, float bearing) {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setSpeed(speed);
        fix.setBearing(bearing);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    /** Drives east on 36.81 N at 11 m/s from lon 118.0405, one fix a second (real seconds x ms/1000). */
    private void driveEast(int from, int seconds, long ms) {
        // i counts seconds from the start point, so i = 6 puts the car about 66 m east, at lon
        // 118.04124. ms is the time, both looper and real, spent on each simulated second.
        for (int i = from; i < from + seconds; i++) {
            feed(36.81, 118.0405 + 11.0 * i / (111320 * Math.cos(Math.toRadians(36.81))), 11f, 90f);
            run(ms);
        }
    }

    /** Drives north along lon at 11 m/s from lat, one fix a second. */
    private void driveNorth(double lat, double lon, int seconds, long ms) {
        for (int i = 0; i < seconds; i++) {
            // One degree of latitude is taken as 111320 m, so each fix is about 0.0000988 deg
            // further north; the bearing is 0.5 deg rather than exactly 0.
            feed(lat + 11.0 * i / 111320, lon, 11f, 0.5f);
            run(ms);
        }
    }

    /**
     * commonModel is private; the screen's model is read by reflection.
     */
    private AimlessDrivingCommonModel model() throws Exception {
        Field f = AimlessDrivingActivityRefactor.class.getDeclaredField("commonModel");
        f.setAccessible(true);
        return (AimlessDrivingCommonModel) f.get(screen);
    }

    /**
     * Concatenates the text of every TextView below v, depth first, with no separators.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Returns the map of the first MapView found depth first, or null if there is none.
     */
    private static com.amap.api.maps.AMap amap(View v) {
        if (v instanceof com.amap.api.maps.MapView) return ((com.amap.api.maps.MapView) v).getMap();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            com.amap.api.maps.AMap found = amap(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** All the app said, oldest first. */
    private static String said() {
        // toString of the whole spoken list, for example "[a, b]", so that contains() can search
        // every utterance.
        return shadowOf(ApplicationLDC.mSpeech).getSpokenTextList().toString();
    }

    private static String spoken() {
        ShadowTextToSpeech tts = shadowOf(ApplicationLDC.mSpeech);
        // An empty string stands for nothing spoken yet, so contains() never meets null.
        return tts.getLastSpokenText() == null ? "" : tts.getLastSpokenText();
    }

    @Test
    public void drivingFindsTheCrossingAheadLoadsAndCachesItsBlockAndTheMapFollows() throws Exception {
        // Six fixes half a second apart bring the car about 55 m east of its start on C1's
        // trajectory 2.
        driveEast(0, 6, 500);
        AimlessDrivingCommonModel m = model();
        assertEquals("C1", m.m_CurrentCrossId);
        assertEquals(2, m.m_RoadPoints.getTrajectoryCode());
        // the block around the car is kept in the database and found again by position
        String cached = DatabaseHelper.getInstance(screen).selectAreaJson(36.81, 118.042);
        assertNotNull(cached);
        assertTrue(cached.contains("ZB0001"));
        // the camera follows the car
        com.app.model.LatLng target = MapManager.getInstance().getMap().getCameraPosition().target;
        assertEquals(36.81, target.getLatitude(), 0.001);
        assertEquals(118.041, target.getLongitude(), 0.002);
        // heading the other way on the same road is no trajectory of the crossing ahead
        com.app.location.Location west = new com.app.location.Location();
        west.setLatLng(new com.app.model.LatLng(36.81, 118.042));
        west.setSpeed(11f);
        west.setBearing(270f);
        west.setAccuracy(5f);
        assertNull(screen.getTMapPresenterRefactor().getRoadPoints(west));
        // 80 deg is accepted as the eastbound trajectory, so the match allows some deviation from
        // 90 deg.
        west.setBearing(80f);
        assertEquals(2, screen.getTMapPresenterRefactor().getRoadPoints(west).getTrajectoryCode());
        // the length of the trajectory driven is added to the user's mileage
        assertTrue(waitFor(() -> server.uploads("mileage/phone").size() > 0));
        // About 0.62 km, give or take 0.03.
        assertEquals(0.62, server.uploads("mileage/phone").get(0).getAsJsonObject().get("distance").getAsDouble(), 0.03); // km
        // south of every block the crossings around the car are gone
        run(1000);
        // 36.79 N lies south of the blocks, which span 36.80 to 36.82 N, so the screen must drop
        // its crossings and centre area.
        feed(36.79, 118.045, 11f, 180f);
        run(1000);
        assertTrue(model().crossingList.isEmpty());
        assertNull(model().curCenterArea);
    }

    @Test
    public void lightsOfTheCrossingAheadCountDownWithTheDistanceToTheStopLine() throws Exception {
        View centre = screen.findViewById(R.id.light_center_);
        // Before any fix, the centre light shows a placeholder.
        assertEquals("--", texts(centre).trim());
        driveEast(0, 6, 500);
        // The result is not asserted here; the next check fails with the text that was shown.
        waitFor(() -> texts(centre).trim().matches("\\d+"));
        String first = texts(centre).trim();
        assertTrue("countdown " + first, first.matches("\\d+"));
        int distance = Integer.parseInt(((TextView) screen.findViewById(R.id.tv_distance)).getText().toString());
        // After six fixes the car is between 250 and 320 m from C1's stop line.
        assertTrue("distance " + distance, distance > 250 && distance < 320);
        // the progress board: the distance left out of the trajectory's whole way to the stop line
        android.widget.ProgressBar progress = screen.findViewById(R.id.to_progress);
        // The progress bar's value is the same distance, and its maximum is the trajectory's whole
        // length of roughly 600 to 650 m.
        assertEquals(distance, progress.getProgress());
        assertTrue("of " + progress.getMax(), progress.getMax() > 600 && progress.getMax() < 650);
        // read each second: a green's last 3 s and the 3 s yellow after it show the same number 3 s apart
        java.util.List<String> later = new java.util.ArrayList<>();
        for (int i = 6; i < 9; i++) {
            driveEast(i, 1, 1000);
            later.add(texts(centre).trim());
        }
        assertTrue("countdown " + later, later.stream().allMatch(t -> t.matches("\\d+")));
        // At least one of the three later readings must differ from the first.
        assertFalse(first + " still shown", later.stream().allMatch(first::equals));
        // C1 has no right-turn light: that light stays blank
        assertTrue(screen.findViewById(R.id.right_light_).findViewById(R.id.lightArrowImg).getVisibility() != View.VISIBLE);
        // The distance must have shrunk over the extra three seconds of driving.
        assertTrue(Integer.parseInt(((TextView) screen.findViewById(R.id.tv_distance)).getText().toString()) < distance);
    }

    /**
     * One speed band of the given range and color, always with type 1.
     */
    private static com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock block(float min, float max, int color) {
        com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock b = new com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock();
        b.setMinSpeed(min);
        b.setMaxSpeed(max);
        b.setColor(color);
        b.setType(1);
        return b;
    }

    @Test
    public void greenWaveBandsShowOnTheDialAndTheAdviceIsSpokenOnlyWhileTheVoiceIsOn() throws Exception {
        screen.findViewById(R.id.green_speed_btn).performClick();   // voice off
        driveEast(0, 6, 500);
        // mStripeHighlight is private; the dial's bands are read by reflection.
        Field f = com.calsania.lvdaocheng.business.nav.view.DashboardViewV2.class.getDeclaredField("mStripeHighlight");
        f.setAccessible(true);
        View dial = screen.findViewById(R.id.dashboard_straight_);
        assertTrue("bands on the dial", waitFor(() -> {
            try {
                java.util.List<?> bands = (java.util.List<?>) f.get(dial);
                return bands != null && !bands.isEmpty();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }));
        // the outer ring: the bands for the next crossing after C1
        assertTrue(((com.calsania.lvdaocheng.business.nav.view.DashboardViewV2) screen.findViewById(R.id.dashboard_straight_)).isShowOutStripe());

        // a green arrival band of 20-45 km/h for the crossing 300 m ahead is advised as 30-45
        AimlessDrivingCommonModel m = model();
        // Sets the model as if the crossing were 300 m ahead and clears the spoken-crossing
        // marker, so the next call is free to speak.
        m.distToStopLine = 300;
        m.setHasSpeakCrossingCode("");
        java.util.List<java.util.List<com.calsania.lvdaocheng.business.nav.model.refactor.LightSpeedBlock>> blocks = new java.util.ArrayList<>();
        // One crossing with three bands; only the middle one uses color 2.
        blocks.add(new java.util.ArrayList<>(java.util.Arrays.asList(block(0, 20, 0), block(20, 45, 2), block(45, 80, 0))));
        screen.getGreenWaveSpeedPresenter().getSuggestSpeed(blocks);
        assertEquals(30, m.getSpeedMin());
        assertEquals(45, m.getSpeedMax());
        // With the voice off, the advice is computed but nothing is spoken.
        assertEquals("", spoken());
        screen.findViewById(R.id.green_speed_btn).performClick();   // voice on
        // The same bands again with the voice on must produce the spoken advice.
        screen.getGreenWaveSpeedPresenter().getSuggestSpeed(blocks);
        assertEquals("建议绿波速度30至45公里,请根据路况安全驾驶", spoken());
    }

    @Test
    public void timedJobsReportTheCarEverySecondAndAskTheSentries() throws Exception {
        int before = server.uploads("vehicle/report").size();
        driveNorth(36.807, 118.055, 8, 1000);   // C2's trajectory 1, about 290 m from its stop line; a sentry there sees traffic
        JsonArray reports = server.uploads("vehicle/report");
        // Eight one-second fixes must yield at least two new reports.
        assertTrue("reports " + (reports.size() - before), reports.size() - before >= 2);
        assertEquals("C2", reports.get(reports.size() - 1).getAsJsonObject().get("crossingCode").getAsString());
        // waitFor gives the sentry answer up to about 5 s to be spoken.
        assertTrue(said(), waitFor(() -> said().contains("前方路口有来车")));
        assertTrue(said(), said().contains("前方有路口"));
    }

    @Test
    public void controlsLocateAndToggleTraffic() {
        // A single fix gives the locate button a position to return to.
        feed(36.81, 118.0405, 11f, 90f);
        com.app.map.TMap map = MapManager.getInstance().getMap();
        com.app.model.CameraPosition away = map.getCameraPosition();
        // Moves the camera well away first, so the check shows that the button moved it back.
        away.target = new com.app.model.LatLng(36.7, 118.0);
        map.moveCamera(away);
        screen.findViewById(R.id.locate_btn).performClick();
        assertEquals(36.81, map.getCameraPosition().target.getLatitude(), 0.0005);
        assertEquals(118.0405, map.getCameraPosition().target.getLongitude(), 0.0005);

        // Compares against the state before the click, so the test holds whichever way traffic
        // starts.
        boolean traffic = MapManager.getInstance().getMap().getTrafficStatus();
        screen.findViewById(R.id.traffic_status_btn).performClick();
        assertEquals(!traffic, MapManager.getInstance().getMap().getTrafficStatus());
    }

    @Test
    public void backTwiceLeaves() {
        // The first back press only warns; the second one finishes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMonitorReportsTheLightsOfTheCrossingAheadWithTheButtonOrADoubleTap() {
        // The upload button appears only once the logged-in user is known as a monitor, which may
        // take a server reply.
        assertTrue(waitFor(() -> screen.findViewById(R.id.upload_light_btn).getVisibility() == View.VISIBLE));
        driveEast(0, 6, 500);
        int before = server.uploads("log/light").size();
        screen.findViewById(R.id.upload_light_btn).performClick();
        assertTrue(waitFor(() -> server.uploads("log/light").size() == before + 1));
        assertEquals("C1", server.uploads("log/light").get(before).getAsJsonObject().get("crossingCode").getAsString());
        View dash = screen.findViewById(R.id.dash_container_sl);
        // Two taps on the dash panel count as a double tap and upload once more.
        dash.performClick();
        dash.performClick();
        assertTrue(waitFor(() -> server.uploads("log/light").size() == before + 2));
    }

    @Test
    public void anAccidentBlackSpotAheadIsMarkedAndAnnounced() throws Exception {
        driveNorth(36.8045, 118.045, 6, 500);   // on C1's trajectory 1, the spot of markerData.json 170 m ahead
        assertNotNull(model().curAccidentMarker);
        // Three more seconds for the announcement to be spoken.
        run(3000);
        assertTrue(spoken(), spoken().contains("事故"));
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAtStart() {
        // The update dialog appears once the stub's version reply arrives.
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("3.0.49"));
        // confirming downloads the package the server names and hands it to the installer
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ts.kit.R.id.positiveButton).performClick();
        // peek leaves the intent in place for the get on the next line.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        android.content.Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Runs up to 250 rounds of run(20), about 5 s in all, and stops early once the condition
     * holds. It returns the final evaluation so that the caller can assert it.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) run(20);
        return condition.getAsBoolean();
    }

    @Test
    public void aCachedBlockIsDroppedOnceTheServerChangedItLater() {
        DatabaseHelper db = DatabaseHelper.getInstance(screen);
        // Starts from a known state: both blocks are removed, then reinserted with fixed bounds
        // and empty crossing lists.
        db.deleteArea("ZB0001");
        db.deleteArea("ZB0002");
        // Stamped with the time 1, older than any change the server reports, so this block must be
        // dropped.
        db.insertAreaJson("ZB0001", "370300", "1", 36.82, 118.04, 36.8, 118.06, "[]");
        // Stamped with the current time, so this block is newer than the server's change and must
        // be kept.
        db.insertAreaJson("ZB0002", "370300", String.valueOf(System.currentTimeMillis()), 36.82, 118.06, 36.8, 118.08, "[]");
        // Asks the server for each block's change time and compares it with the cached stamps.
        screen.getTMapPresenter().updateAllCrossingTime();
        assertTrue(waitFor(() -> db.queryArea("ZB0001").isEmpty()));
        assertEquals("ZB0002", db.queryArea("ZB0002"));
    }

    @Test
    public void theSavedRouteBarOffersTheLastRouteUntilCancelled() {
        // Positions are stored as longitude first, then latitude.
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("startPosition", "118.0405,36.81");
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("endPosition", "118.055,36.816");
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("startDes", "人民路");
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("endDes", "柳泉路");
        // A second screen is opened so that it reads these preferences at start; finally destroys
        // it even when a check fails.
        ActivityController<AimlessDrivingActivityRefactor> again = Robolectric.buildActivity(AimlessDrivingActivityRefactor.class).setup();
        try {
            AimlessDrivingActivityRefactor next = again.get();
            View bar = next.findViewById(R.id.nav_pause_cl);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals("柳泉路", ((TextView) next.findViewById(R.id.nav_pause_end_position_txt)).getText().toString());
            next.findViewById(R.id.nav_cancel_txt).performClick();
            assertEquals(View.GONE, bar.getVisibility());
            // Cancelling clears the stored end position, so the bar is not offered again.
            assertEquals("", com.calsania.lvdaocheng.common.util.DataUtil.getPreferences("endPosition", ""));
        } finally {
            again.pause().stop().destroy();
        }
    }

    @Test
    public void theRoutePageGetsTheAppsViewsAndGuidanceStopsTheScreensOwnFixes() throws Exception {
        // Two fixes give the screen a known location before search is pressed.
        driveEast(0, 2, 300);
        screen.findViewById(R.id.search_btn).performClick();   // location known: storage and phone permissions, then the route page
        idle();
        assertTrue(screen.getCustomNaviBottomView() instanceof com.calsania.lvdaocheng.business.nav.view.NavDashView);
        assertNotNull(screen.getCustomMiddleView());
        // Starting guidance sets the app-wide nav flag that the screen's own location handling
        // checks.
        screen.onStartNavi(1);
        assertTrue(ApplicationLDC.getInstance().isNav());
        com.app.model.LatLng before = model().mMyLocation;
        feed(36.81, 118.0440, 11f, 90f);
        assertEquals(before, model().mMyLocation);   // while guided, the SDK's page drives
        // Leaving the route page clears the flag again.
        screen.onExitPage(0);
        assertFalse(ApplicationLDC.getInstance().isNav());
    }

    @Test
    public void lostNetworkAndWeakGpsAreShown() {
        // No active network, so the screen must show its no-network warning.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int i = 0; i < 11; i++) {
            android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(36.81);
            fix.setLongitude(118.0405 + i * 0.0001);
            fix.setAccuracy(50);   // worse than 30 m: no usable GPS
            fix.setSpeed(11f);
            fix.setBearing(90f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // Each fix moves the looper clock on a full second, 11 s in all, for the GPS strength
            // to settle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The most recent popup window must be the no-network warning.
        android.widget.PopupWindow top = shadowOf(app).getLatestPopupWindow();
        assertNotNull(top);
        assertEquals(screen.getString(R.string.no_net_connection_warning), texts(top.getContentView()));
        assertEquals(0f, ((com.calsania.lvdaocheng.business.nav.view.GPSStrengthView) screen.findViewById(R.id.gps_strength_view)).getGpsPercent(), 0f);
    }

    @Test
    public void dayAndNightFollowTheSunAtTheCarOrTheChosenMode() {
        // The same sunrise and sunset calculation for the car's position and today decides which
        // skin automatic mode should choose.
        java.math.BigDecimal lon = java.math.BigDecimal.valueOf(118.0405), lat = java.math.BigDecimal.valueOf(36.81);
        long now = System.currentTimeMillis();
        boolean day = now > com.calsania.lvdaocheng.common.util.SunRiseUtil.getSunrise(lon, lat, new java.util.Date())
                && now < com.calsania.lvdaocheng.common.util.SunRiseUtil.getSunset(lon, lat, new java.util.Date());
        // the other skin first, then automatic: the first fix picks the skin by the sun at the car
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("dayNightModel", day ? 2 : 1);
        // pause and resume make the screen apply the stored mode.
        controller.pause().resume();
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("dayNightModel", 0);
        feed(36.81, 118.0405, 11f, 90f);
        // The map type must match the sun at the car, not the skin set before.
        assertEquals(day ? com.amap.api.maps.AMap.MAP_TYPE_NORMAL : com.amap.api.maps.AMap.MAP_TYPE_NIGHT, amap(screen.findViewById(R.id.tMapView)).getMapType());
        // chosen in the settings: night, then day
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("dayNightModel", 2);
        // Mode 2 forces night and mode 1 forces day, each applied on resume.
        controller.pause().resume();
        assertEquals(com.amap.api.maps.AMap.MAP_TYPE_NIGHT, amap(screen.findViewById(R.id.tMapView)).getMapType());
        com.calsania.lvdaocheng.common.util.DataUtil.putPreferences("dayNightModel", 1);
        controller.pause().resume();
        assertEquals(com.amap.api.maps.AMap.MAP_TYPE_NORMAL, amap(screen.findViewById(R.id.tMapView)).getMapType());
    }

    @Test
    public void theFirstRegionOfTheDriveIsUploadedOnce() {
        int before = server.uploads("user/region").size();
        for (int i = 0; i < 2; i++) {
            // a fix as the location client hands it on, with the region the SDK resolved
            com.app.location.Location fix = new com.app.location.Location();
            // Two fixes with the same region code, to show that the region is sent only once.
            fix.setLatLng(new com.app.model.LatLng(36.81, 118.0405 + i * 0.0001));
            fix.setProvider("gps");
            fix.setAccuracy(5f);
            fix.setSpeed(11f);
            fix.setBearing(90f);
            fix.setTime(System.currentTimeMillis());
            fix.setAdCode("370303");
            // Fed straight into MapManager, as its location client would deliver it, bypassing
            // Android's LocationManager.
            MapManager.getInstance().onLocationChanged(fix);
        }
        assertTrue(waitFor(() -> server.uploads("user/region").size() == before + 1));
        // Waits a little longer to show that no second upload follows.
        run(300);
        assertEquals(before + 1, server.uploads("user/region").size());
        assertEquals("370303", server.uploads("user/region").get(before).getAsJsonObject().get("regionCode").getAsString());
    }

    @Test
    public void nearTheStopLineAGreenAboutToEndIsAnnounced() throws Exception {
        // C1's plan for trajectory 2 straight on, as the server publishes it
        com.google.gson.JsonObject answer = com.google.gson.JsonParser.parseString(new String(
                new java.net.URL(server.baseUrl() + "light/phase?ids=C1_2S").openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        // The first entry of the stub's reply is decoded into the plan type the app uses.
        com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_ plan = new com.google.gson.Gson().fromJson(
                answer.getAsJsonArray("data").get(0), com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_.class);
        // the app runs on GPS time: pick one at which green has 4.5 s left when the car is 40 m from the stop line
        long arrive = System.currentTimeMillis() + 4000, t = arrive;
        for (com.calsania.lvdaocheng.business.nav.model.futureLight.DashLightNum n = LightUtil.getLightNum(plan, t);
             n.getColor() != 2 || n.getTime() <= 4400 || n.getTime() > 4600; n = LightUtil.getLightNum(plan, t)) {
            t += 100;
        }
        long shift = t - arrive;
        // Four points 0.0005 deg apart, about 45 m each at this latitude, ending near C1's stop
        // line.
        double[] lons = {118.0425, 118.0430, 118.0435, 118.0440};
        for (double lon : lons) {
            android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(36.81);
            fix.setLongitude(lon);
            fix.setSpeed(11f);
            fix.setBearing(90f);
            fix.setAccuracy(5);
            // The fixes carry the shifted time, so the app reads the plan at the chosen moment.
            fix.setTime(System.currentTimeMillis() + shift);
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            run(1000);
        }
        // The warning must be spoken within about 5 s of the last fix.
        assertTrue(said(), waitFor(() -> said().contains("请注意!直行即将变灯")));
    }
}
