/*
 * Checks the car type picker against its own StubServer, which this class starts inline because
 * StandIn is package-private in another package. The test waits for the brand list to fill, opens
 * a brand row so that its model list appears and loads, then picks the first model and reads the
 * result the screen returns. The base URL is swapped only for the length of the test.
 */
package com.calsania.lvdaocheng.cartype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.view.InnerListView;
import com.calsania.lvdaocheng.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The car type picker lists the server's car types; picking a row's entry returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTypeActivityTest {

    @Test
    public void listsTheServersCarTypesAndReturnsThePickedOne() throws Exception {
        StubServer server = new StubServer(StubServer.loadCity());
        server.start(0);
        String realBaseUrl = URLConstant.BASE_URL;
        URLConstant.BASE_URL = server.baseUrl();
        try {
            CarTypeActivity screen = Robolectric.buildActivity(CarTypeActivity.class,
                    new Intent().setClassName("com.calsania.lvdaocheng", CarTypeActivity.class.getName())).setup().get();
            assertEquals(screen.getString(R.string.car_type),
                    ((TextView) screen.findViewById(R.id.layout_header_title)).getText().toString());
            ListView brands = screen.findViewById(R.id.id_car_type_list);
            // Same polling as StandIn.await, written out here: up to 10 seconds, idling the main
            // looper and sleeping 5 ms each pass.
            long end = System.currentTimeMillis() + 10000;
            while (brands.getAdapter().getCount() == 0) {
                if (System.currentTimeMillis() > end) fail("no car types");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            // The server's data gives two brands, and row 1 is the one tested below.
            assertEquals(2, brands.getAdapter().getCount());

            // A null convertView makes the adapter build a new row for position 1.
            View row = brands.getAdapter().getView(1, null, brands);
            assertEquals("样例牌", ((TextView) row.findViewById(R.id.id_tv_car_type)).getText().toString());
            row.findViewById(R.id.toCarTypeLL).performClick();
            // The old row is passed back as convertView so the adapter rebinds the same view, now
            // in its opened state.
            row = brands.getAdapter().getView(1, row, brands);
            InnerListView models = row.findViewById(R.id.toCarTypeInfoLv);
            assertEquals(View.VISIBLE, models.getVisibility());
            end = System.currentTimeMillis() + 10000;
            // The inner list may have no adapter until the models arrive, so both null and empty
            // mean "keep waiting".
            while (models.getAdapter() == null || models.getAdapter().getCount() == 0) {
                if (System.currentTimeMillis() > end) fail("no entry");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            models.performItemClick(null, 0, 0);
            // Picking a model finishes the screen at once, with RESULT_OK and the name and model
            // as extras.
            assertTrue(screen.isFinishing());
            Intent result = shadowOf(screen).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // The name is the brand shown in the row, a space, then the picked entry's name.
            assertEquals("样例牌 客车", result.getStringExtra("name"));
            assertEquals("YL-6120", result.getStringExtra("model"));
        } finally {
            URLConstant.BASE_URL = realBaseUrl;
            server.stop();
        }
    }
}
