// Stand-in for XPopup (com.lxj.xpopup.impl): a spinner with a line of text.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

public class LoadingPopupView extends BasePopupView {

    /**
     * Only Spinner exists in this stub; XPopup also offers a ProgressBar style.
     */
    public enum Style {
        Spinner
    }

    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected View createContent() {
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(dp(20), dp(16), dp(20), dp(16));
        box.addView(new ProgressBar(context));
        if (title != null && title.length() > 0) {
            TextView text = new TextView(context);
            text.setText(title);
            text.setTextSize(15);
            text.setTextColor(textColor());
            text.setPadding(dp(12), 0, 0, 0);
            box.addView(text);
        }
        return box;
    }
}
