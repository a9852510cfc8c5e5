/*
 * Builds MessageListActivity with an explicit component in the app's package. It checks the header
 * title, checks that the empty text is visible when no messages are loaded, and checks that
 * clicking the header's back button finishes the activity.
 */
package com.calsania.lvdaocheng.business.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message list opens under its title with the empty text, and its back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Test
    public void opensUnderItsTitleAndTheBackButtonCloses() {
        // The intent passed to buildActivity names its component explicitly.
        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class,
                new Intent().setClassName("com.calsania.lvdaocheng", MessageListActivity.class.getName())).setup().get();
        assertEquals("我的消息", ((TextView) screen.findViewById(R.id.layout_header_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyTextView).getVisibility());
        screen.findViewById(R.id.layout_header_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
