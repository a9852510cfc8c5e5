package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Speed dashboard of the older driving screens. It draws as DashboardViewV2 does; the stripe
 * mode that both use is declared here.
 */
public class DashboardView extends DashboardViewV2 {

    public enum StripeMode {
        NORMAL,
        INNER,
        OUTER
    }

    public DashboardView(Context context) {
        super(context);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
