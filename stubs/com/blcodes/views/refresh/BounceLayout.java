// Stand-in for BounceLayout (com.blcodes.views.refresh): a layout around a scrolling view that shows
// its header while a refresh runs, until the owner says it is completed. The app registers no
// refresh or load listener, so pulls start nothing and the content is not bounced.
package com.blcodes.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blcodes.views.refresh.footer.DefaultFooter;
import com.blcodes.views.refresh.header.DefaultHeader;

public class BounceLayout extends FrameLayout {
    private View header;
    private View footer;

    public BounceLayout(Context context) {
        this(context, null);
    }

    public BounceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The header is laid over the top of parent, hidden until a refresh. */
    public void setHeaderView(DefaultHeader header, FrameLayout parent) {
        this.header = place(header, parent, Gravity.TOP);
    }

    /** The footer is laid over the bottom of parent, hidden until a load. */
    public void setFooterView(DefaultFooter footer, FrameLayout parent) {
        this.footer = place(footer, parent, Gravity.BOTTOM);
    }

    private static View place(View view, FrameLayout parent, int gravity) {
        view.setVisibility(GONE);
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /** Pulls are not handled (see above), so the handler has nothing to decide. */
    public void setBounceHandler(NormalBounceHandler handler, View child) {
    }

    /** Pulls are not handled, so no event is held back from the content. */
    public void setEventForwardingHelper(EventForwardingHelper helper) {
    }

    public void autoRefresh() {
        show(header);
    }

    public void setRefreshCompleted() {
        hide(header);
    }

    public void setLoadingMoreCompleted() {
        hide(footer);
    }

    private static void show(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }
}
