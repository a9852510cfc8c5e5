package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The speed dashboard of the older driving screens (dashboard_straight). DashboardViewV2 draws it and
 * holds its StripeMode; this name adds the colour setters those screens call.
 */
public class DashboardView extends DashboardViewV2 {

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArcColor(int arcColor) {
        mArcColor = arcColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        setBackgroundColor(bgColor);
    }

    // DashboardViewV2 draws no brackets: the colour has nothing to paint.
    public void setBracketsColor(int bracketsColor) {
    }
}
