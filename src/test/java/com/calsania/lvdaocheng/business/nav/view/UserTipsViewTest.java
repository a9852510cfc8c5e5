/*
 * Inflates a UserTipsView, switches it to the location tips type, and checks that its title,
 * description and icon come from the location resources. Config uses the plain Application, so the
 * app theme is set on the context by hand before the view is built.
 */
package com.calsania.lvdaocheng.business.nav.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the app's own Application is not in the build yet
public class UserTipsViewTest {

    @Test
    public void locationTipsShowTheirTextsAndIcon() {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the view is constructed, because the view inflates its layout with the
        // context's theme.
        context.setTheme(R.style.AppTheme);
        UserTipsView view = new UserTipsView(context, null);
        view.setUserTipsViewType(UserTipsView.TipsType.LOCATION);
        TextView title = view.findViewById(R.id.tips_title_txt);
        TextView des = view.findViewById(R.id.tips_des_txt);
        assertEquals(context.getString(R.string.auth_location_tips_title), title.getText().toString());
        assertEquals(context.getString(R.string.auth_location_tips_des), des.getText().toString());
        // Only the presence of a background is checked, not which drawable it is.
        assertNotNull(view.findViewById(R.id.tips_icon_img).getBackground());
    }
}
