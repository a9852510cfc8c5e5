/*
 * Builds views from the nav view package without any activity in front of them. One test fills a
 * UserTipsView for the location type and reads back its texts and icon. The other shows a
 * TopWindowView on a screen, finishes that screen, and shows one on a new screen, checking that
 * the new popup is built with the new screen's context.
 */
package com.calsania.lvdaocheng.business.nav.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own Application is not in the build yet
public class UserTipsViewTest {

    @Test
    public void locationTipsShowTheirTextsAndIcon() {
        Context context = RuntimeEnvironment.getApplication();
        // The view is built from the application context, so the app theme is set on that context
        // before the view is constructed.
        context.setTheme(R.style.AppTheme);
        UserTipsView view = new UserTipsView(context, null);
        view.setUserTipsViewType(UserTipsView.TipsType.LOCATION);
        TextView title = view.findViewById(R.id.tips_title_txt);
        TextView des = view.findViewById(R.id.tips_des_txt);
        assertEquals(context.getString(R.string.auth_location_tips_title), title.getText().toString());
        assertEquals(context.getString(R.string.auth_location_tips_des), des.getText().toString());
        assertNotNull(view.findViewById(R.id.tips_icon_img).getBackground());
    }

    @Test
    public void aTopWarningInALaterScreenIsBuiltInThatScreen() {
        // Each screen is resumed and given window focus before TopWindowView.show is called on it.
        Activity first = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        TopWindowView.show(first, "first", 3000);
        // The first screen is finished before the second warning, so the latest popup can only
        // belong to the later screen.
        first.finish();
        Activity later = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        TopWindowView.show(later, "later", 3000);
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The content view's context must be the later activity itself, not the finished one.
        assertSame("the closed screen is let go", later, shown.getContentView().getContext());
        assertEquals("later", ((TextView) shown.getContentView().findViewById(R.id.tv)).getText().toString());
    }
}
