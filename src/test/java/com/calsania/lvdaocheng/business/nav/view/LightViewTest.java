/*
 * Builds a LightView on the plain Application and drives it through setLightState with a colour, a
 * time in milliseconds and a third argument of 2. The first test reads the countdown's text,
 * colour and visibility. The second lets the main looper run across a yellow state and a switch to
 * green, then checks that nothing is left hidden.
 */
package com.calsania.lvdaocheng.business.nav.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A direction's light on the bus screen: colour and countdown in two digits, and dark hides it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LightViewTest {

    @Test
    public void lightShowsColouredCountdownAndGoesDark() {
        Context context = RuntimeEnvironment.getApplication();
        LightView view = new LightView(context, null);
        TextView length = view.findViewById(R.id.lightLength);

        // 15400 ms is shown as 15, whole seconds in two digits; colour 0 paints the text red and
        // colour 2 paints it green.
        view.setLightState(0, 15400, 2);
        assertEquals("15", length.getText().toString());
        assertEquals(ExtrasContacts.RED, length.getCurrentTextColor());
        assertEquals(View.VISIBLE, length.getVisibility());

        view.setLightState(2, 9000, 2);
        assertEquals("09", length.getText().toString());
        assertEquals(ExtrasContacts.GREEN, length.getCurrentTextColor());

        // Colour 3 with a zero time hides the countdown.
        view.setLightState(3, 0, 2);
        assertEquals(View.INVISIBLE, length.getVisibility());
    }

    @Test
    public void aColourAfterAYellowBlinkStaysShown() {
        LightView view = new LightView(RuntimeEnvironment.getApplication(), null);
        TextView length = view.findViewById(R.id.lightLength);
        // Colour 4 is held for 1.5 s of looper time before the switch to green, so any timed
        // visibility toggle from the yellow state has already started. Three seconds later, both
        // the text and the icon must still be visible.
        view.setLightState(4, 0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        view.setLightState(2, 15000, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, length.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.light_icon).getVisibility());
    }
}
