/*
 * Holds one run's screens. launch resolves the launcher activity, and start builds each activity
 * through a Robolectric controller, records it in current and reached, and saves a shot when
 * shotDir is set. follow drains the intents the app started so hand-offs chain; idle, run and
 * waitFor move the main looper; feed injects GPS fixes; close tears down the controllers in
 * reverse. One instance serves one run, with launch or start called before follow, shot or close.
 */
package com.calsania.lvdaocheng.business.launch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Android's part of the start under Robolectric: launches the manifest's launcher activity,
 * follows each startActivity hand-off and lets the main looper run. Shared by StartExample and
 * the start tests.
 */
class StartFlow {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The activity started last, even if it has since finished.
     */
    Activity current;
    /**
     * Activity classes in start order; tests compare it with expected routes and may clear it
     * between launches.
     */
    final List<Class<?>> reached = new java.util.ArrayList<>();
    /**
     * Kept so close can pause, stop and destroy every activity started.
     */
    private final List<org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.ArrayList<>();
    /**
     * Numbers the PNG files in shot order; the count is per instance.
     */
    private int shots = 0;

    /** Starts the server's stand-in on the port (0: a free one) and points the app at it. */
    static StubServer startServer(int port) throws IOException {
        StubServer server = new StubServer(StubServer.loadCity());
        server.start(port);
        URLConstant.BASE_URL = server.baseUrl();
        return server;
    }

    /** The user allows what the app asks for at start. */
    void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The GPS provider is switched on so the fixes feed simulates come from an enabled
        // provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Launches the activity the manifest names MAIN/LAUNCHER and follows its hand-offs. */
    Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The first match is taken; with none, get(0) throws.
        main.setClassName(app, found.get(0).activityInfo.name);
        start(main);
        return follow();
    }

    /** Starts the activity that each started one hands on to, until a screen stays. */
    Activity follow() {
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each hand-off is started once,
        // and starting one may queue the next.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        return current;
    }

    void start(Intent intent) {
        try {
            // Only explicit intents work: the class comes from the component, so an intent without
            // one fails here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            current = controller.get();
            reached.add(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        // Runs tasks posted during setup, so an immediate hand-off is queued before follow looks
        // for it.
        idle();
        if (shotDir != null) shot(current);
    }

    /** Ends every activity started, last first, so no screen outlives the run. */
    void close() {
        // Last started goes first, so a screen is destroyed before the one that opened it.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        controllers.clear();
        idle();
    }

    /** Runs what is due on the main looper. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on. */
    void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Idles the main looper until the condition holds (answers come from other threads). */
    boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            idle();
            try {
                // The real sleep gives those threads time, while the looper is idled on each
                // round; an interrupt ends the wait as a timeout.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /** Feeds a GPS fix through Android's LocationManager. */
    void feed(double lat, double lon, float speed, float bearing) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setSpeed(speed);
        fix.setBearing(bearing);
        fix.setAccuracy(5);
        // Current times and a 5 m accuracy make the fix fresh and precise; elapsedRealtimeNanos
        // follows Robolectric's SystemClock, so fixes after run() carry the advanced clock.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs what the fix posted to the main looper before returning.
        idle();
    }

    /** Where each screen reached is written as a PNG (null: none). */
    File shotDir;

    void shot(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // An activity with no content view children has nothing to draw, and gets no file and no
        // number.
        if (content == null || content.getChildCount() == 0) return; // no screen (the router)
        decor.jumpDrawablesToCurrentState(); // finish state animations (check marks) before drawing
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        shotDir.mkdirs();
        // The third shot, of a LoginActivity, is saved as 03-LoginActivity.png; ++shots comes
        // before formatting, so numbering starts at 01.
        File file = new File(shotDir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println("screen: " + file);
    }
}
