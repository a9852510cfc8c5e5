// Stand-in for BounceLayout (com.blcodes.views.refresh.header): the line shown while refreshing.
package com.blcodes.views.refresh.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultHeader extends TextView {

    public DefaultHeader(Context context) {
        super(context);
        setText("正在刷新…");
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setBackgroundColor(0xFFEEEEEE);
        setTextColor(0xFF666666);
    }
}
