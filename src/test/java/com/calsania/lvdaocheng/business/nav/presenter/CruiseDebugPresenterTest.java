/*
 * Replays a recorded drive in emulation and checks the positions the map listeners receive. The
 * test turns on the static emulation flag before building the driving activity, writes 315 log
 * entries through CruiseLogHelper, and renames the written file to the name the replay reads. It
 * then drains the presenter's replay and compares every fix the listener caught with the entry it
 * came from. The flag is static and shared by every test in the process, so @After always turns it
 * off again.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.business.nav.manager.CruiseLogHelper;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.map.MapStateListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A drive recorded to the cruise log is replayed in emulation through the map states. */
@RunWith(RobolectricTestRunner.class)
public class CruiseDebugPresenterTest {

    @After
    public void realDriving() {
        // Runs even when the test fails, so later tests in the same process never start in
        // emulation.
        SysConfig.BuildConfig.mEmulate = false;
    }

    @Test
    public void recordedLogReplaysTheSamePositions() {
        // The flag must be set before the activity is built, because it is read while the activity
        // sets itself up.
        SysConfig.BuildConfig.mEmulate = true;
        AimlessDrivingActivityRefactor activity = Robolectric.buildActivity(AimlessDrivingActivityRefactor.class).setup().get();
        List<Location> fed = new ArrayList<>();
        // The listener is registered before the replay starts, so it catches every position fed to
        // the map. checkState returns true so that the listener is kept.
        MapManager.getInstance().addMapStateListener(new MapStateListener() {
            @Override
            public void onMyLocationChange(Location location) {
                fed.add(location);
            }

            @Override
            public boolean checkState() {
                return true;
            }
        });

        CruiseLogHelper recorder = new CruiseLogHelper();
        int n = 315;
        for (int i = 0; i < n; i++) {
            // Each entry moves a fixed step: entry i sits at 36.80 + i·1e-5 latitude and 118.04 +
            // i·2e-5 longitude. Bearing is i mod 360 and speed cycles through 10 to 16.
            recorder.writeCruiseLog(activity, 36.80 + i * 1e-5, 118.04 + i * 2e-5, i % 360, 10f + i % 7, 1700000000000L + i * 1000, 4f, "");
        }
        File dir = activity.getExternalFilesDir("iecLog");
        // Only one file is expected in the log directory, so the first regular file listed is the
        // one just written.
        File recorded = dir.listFiles(File::isFile)[0];
        assertTrue(recorded.renameTo(new File(dir, "log20210803104137")));   // the log the replay plays

        CruiseDebugPresenter<?> replay = activity.getCruiseDebugPreseneter();
        // Each call feeds one point and returns false once the log is used up, so the empty loop
        // runs the whole replay.
        while (replay.addEmulateLocationPoint()) {
        }
        // the replay starts after entry 310
        assertEquals(n - 311, fed.size());
        for (int k = 0; k < fed.size(); k++) {
            int i = 311 + k;
            Location fix = fed.get(k);
            // For example, the first fix (k = 0) is entry 311: its latitude is 36.80 + 0.00311 =
            // 36.80311. The 1e-9 tolerance absorbs floating-point rounding.
            assertEquals(36.80 + i * 1e-5, fix.getLatLng().getLatitude(), 1e-9);
            assertEquals(118.04 + i * 2e-5, fix.getLatLng().getLongitude(), 1e-9);
            // from the fourth fix on, the bearing is the direction the last positions move in
            assertEquals(k < 3 ? i % 360 : 58, fix.getBearing(), 0);
            assertEquals(10f + i % 7, fix.getSpeed(), 0);
        }
        // Once the replay is exhausted, further calls keep returning false rather than starting
        // over.
        assertFalse(replay.addEmulateLocationPoint());
    }
}
