/*
 * Drives AimlessDrivingService the way a bound client app would. The test wraps the binder from
 * onBind in a Messenger and sends requests whose replyTo is a Messenger on the main looper. ask()
 * sends one message, lets the main looper run, and returns the newest reply. The test asks for the
 * driving record of a date, first with nothing stored and then after storing a TrafficReport in
 * preferences, and reads the fields of the answer.
 */
package com.calsania.lvdaocheng.business.nav.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.robolectric.RuntimeEnvironment;

import com.calsania.lvdaocheng.business.nav.model.refactor.TrafficReport;
import com.calsania.lvdaocheng.common.util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Another app binds the service and asks it over a Messenger. */
@RunWith(RobolectricTestRunner.class)
public class AimlessDrivingServiceTest {
    private Messenger service;
    private final List<Message> replies = new ArrayList<>();
    private Messenger client;

    @Before
    public void bind() {
        // DataUtil is initialised before the service is created, so the service and the test read
        // and write the same preferences.
        DataUtil.init(RuntimeEnvironment.getApplication());
        service = new Messenger(Robolectric.buildService(AimlessDrivingService.class).create().get().onBind(null));
        client = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            // The handled message is recycled after dispatch, so a copy is kept; returning true
            // marks the message as handled.
            replies.add(Message.obtain(msg));
            return true;
        }));
    }

    private Message ask(int what, Bundle data) throws Exception {
        Message msg = Message.obtain(null, what);
        msg.replyTo = client;
        if (data != null) {
            msg.setData(data);
        }
        service.send(msg);
        // Running the main looper delivers the request to the service, and any reply back to the
        // handler, before ask() returns.
        shadowOf(Looper.getMainLooper()).idle();
        // Replies accumulate across calls, so the newest one stands for this request; null means
        // no reply has arrived at all.
        return replies.isEmpty() ? null : replies.get(replies.size() - 1);
    }

    @Test
    public void answersTheStoredDrivingRecordForADate() throws Exception {
        Bundle date = new Bundle();
        date.putString("recordDate", "1700000000");
        assertNull("no record stored, no answer", ask(5, date));

        TrafficReport report = new TrafficReport();
        report.setCrossingCode("C_3");
        report.setLon(118.05);
        report.setLat(36.81);
        report.setSpeed(12.5);
        report.setTrajectoryCode(4);
        DataUtil.putPreferences("TrafficReport", report);
        // Request 5 is answered with message 6, whose Bundle carries the report's fields as
        // strings and echoes recordDate.
        Message reply = ask(5, date);
        assertNotNull(reply);
        assertEquals(6, reply.what);
        Bundle data = reply.getData();
        assertEquals("C_3", data.getString("crossingCode"));
        assertEquals("118.05", data.getString("lon"));
        assertEquals("36.81", data.getString("lat"));
        assertEquals("12.5", data.getString("speed"));
        assertEquals("4", data.getString("trajectoryCode"));
        assertEquals("1700000000", data.getString("recordDate"));
    }
}
