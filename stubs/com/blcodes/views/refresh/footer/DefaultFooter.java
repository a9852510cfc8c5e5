// Stand-in for BounceLayout (com.blcodes.views.refresh.footer): the line shown while loading more.
package com.blcodes.views.refresh.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultFooter extends TextView {

    public DefaultFooter(Context context) {
        super(context);
        setText("正在加载…");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setBackgroundColor(0xFFEEEEEE);
        setTextColor(0xFF666666);
    }
}
