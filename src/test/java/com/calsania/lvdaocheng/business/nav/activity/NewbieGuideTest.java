/*
 * Checks the driving screen's first-start guide with Robolectric. The guide is an overlay added as
 * the last child of the content frame, so the child count tells whether it is showing: two while
 * it is up, one once it is gone. The test clicks the overlay through its pages and then looks for
 * the location permission request. A second launch in the same test shows that the guide is not
 * shown again.
 */
package com.calsania.lvdaocheng.business.nav.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The driving screen's newbie guide: nine pages on the first start, then the location request. */
@RunWith(RobolectricTestRunner.class)
public class NewbieGuideTest {

    @Test
    public void guidePagesThroughOnceThenAsksForLocation() {
        AimlessDrivingActivityRefactor screen =
                Robolectric.buildActivity(AimlessDrivingActivityRefactor.class).setup().get();
        // Runs the posts queued during setup so that the overlay is attached before the children
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = screen.findViewById(android.R.id.content);
        View guide = content.getChildAt(content.getChildCount() - 1);
        assertEquals(2, content.getChildCount());

        // Eight clicks, pages one to eight: the overlay stays and no permission has been asked for
        // yet.
        for (int page = 1; page < 9; page++) {
            guide.performClick();
            assertEquals(2, content.getChildCount());
            assertNull(shadowOf(screen).getLastRequestedPermission());
        }
        // The ninth click closes the guide; the idle lets its removal and the following permission
        // request run.
        guide.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, content.getChildCount());
        assertTrue(Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // A fresh instance of the screen starts with only its own layout, so the guide's "already
        // seen" state outlives the first activity.
        AimlessDrivingActivityRefactor again =
                Robolectric.buildActivity(AimlessDrivingActivityRefactor.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }
}
