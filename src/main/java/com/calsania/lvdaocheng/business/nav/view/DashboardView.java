/*
 * Adds colour setters on top of DashboardViewV2. Arc and text setters store the colour in the
 * inherited field and call invalidate(), so the next draw uses it. setBgColor goes through the
 * View background instead.
 */
package com.calsania.lvdaocheng.business.nav.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The speed dial of the older driving screens: DashboardViewV2 (its StripeMode included) with the
 * colour setters those screens call.
 */
public class DashboardView extends DashboardViewV2 {

    /**
     * The (Context, AttributeSet) constructor is the one Android uses when it inflates the view
     * from an XML layout.
     */
    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setArcColor(int color) {
        mArcColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /** The dial draws no brackets of its own colour, so there is nothing to repaint. */
    public void setBracketsColor(int color) {
    }
}
