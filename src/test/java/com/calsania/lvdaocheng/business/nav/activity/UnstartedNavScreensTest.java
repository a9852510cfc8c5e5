/*
 * Opens screens that no other screen starts, each built from an explicit intent by open(), and
 * presses each screen's main button to check its result. The checks cover a finishing result code
 * and extra, a popup list size, a replay whose disposable ends, a finish after exiting the page,
 * and a dashboard's starting speed.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.view.NavDashboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The navigation screens nothing starts: each opens from an explicit intent with its layout, and
 * its main button does what its code says through the AMap stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedNavScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        // The intent names the app package and the full class name; setup() then runs the activity
        // through its lifecycle up to a resumed state before it is returned.
        return Robolectric.buildActivity(screen, new Intent().setClassName("com.calsania.lvdaocheng", screen.getName())).setup().get();
    }

    @Test
    public void navActivityStartButtonReturnsTheChosenRoute() {
        NavActivity nav = open(NavActivity.class);
        nav.findViewById(R.id.startNavBtn).performClick();
        assertTrue(nav.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(nav).getResultCode());
        // The default of -1 tells a missing extra apart from the chosen route, which has index 0.
        assertEquals(0, shadowOf(nav).getResultIntent().getIntExtra("sIndex", -1));
    }

    @Test
    public void testActivityButtonShowsTheCenterList() {
        TestActivity test = open(TestActivity.class);
        test.findViewById(R.id.test_btn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The list sits somewhere inside the popup's decor view, so findList searches the view
        // tree for it.
        ListView list = findList(popup.getWindow().getDecorView());
        assertEquals(40, list.getAdapter().getCount());
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, or null if the
     * tree holds none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void test2ActivityReplayEndsWithItsLog() throws InterruptedException {
        Test2Activity test2 = open(Test2Activity.class);
        test2.findViewById(R.id.start_nav_btn).performClick();
        // no log on this device: the replay ends at its first tick instead of failing on it
        long end = System.currentTimeMillis() + 5000;
        while (!test2.mDisposable.isDisposed() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(test2.mDisposable.isDisposed());
    }

    @Test
    public void test3ActivityClosesWhenTheNavigationPageIsLeft() {
        Test3Activity test3 = open(Test3Activity.class);
        test3.findViewById(R.id.startNavBtn).performClick();
        assertFalse(test3.isFinishing());
        // onExitPage is called directly; the test expects the activity to finish only at that
        // point, not when its button is pressed.
        test3.onExitPage(0);
        assertTrue(test3.isFinishing());
    }

    @Test
    public void test4ActivityShowsTheNightDashboard() {
        Test4Activity test4 = open(Test4Activity.class);
        NavDashboardView dash = test4.findViewById(R.id.dashBoardView);
        // The dashboard is expected to start at a speed of 60, with no tolerance.
        assertEquals(60f, dash.getSpeed(), 0f);
        assertNotNull(test4.findViewById(R.id.navContentCL).getBackground());
    }
}
