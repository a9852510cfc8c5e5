// Stand-in for NewbieGuide (com.app.hubert.guide.core): shows a guide's pages one after another as
// an overlay on the activity's content: the screen is dimmed except for the highlighted views, with
// each page's guide layouts beside them. A tap turns the page; after the last page the overlay goes.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private final OnGuideChangedListener listener;
    private ViewGroup content;
    private Layer layer;
    private int current;

    Controller(Activity activity, String label, List<GuidePage> pages, OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.pages = new ArrayList<>(pages);
        this.listener = listener;
    }

    void show() {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // An empty guide shows nothing and an unlabelled one shows every time, where the library
        // itself throws when pages or the label are missing.
        if (pages.isEmpty() || label != null && prefs.getBoolean(label, false)) {
            return;
        }
        if (label != null) {
            prefs.edit().putBoolean(label, true).apply();
        }
        content = activity.findViewById(android.R.id.content);
        // Waits for the first layout, so the highlighted views have their places.
        content.post(() -> {
            layer = new Layer(activity);
            layer.setOnClickListener(v -> next());
            content.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onShowed(this);
            }
            showPage(0);
        });
    }

    private void next() {
        if (current + 1 < pages.size()) {
            showPage(current + 1);
            return;
        }
        content.removeView(layer);
        layer = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    private void showPage(int index) {
        current = index;
        layer.removeAllViews();
        layer.holes.clear();
        int[] origin = new int[2];
        layer.getLocationInWindow(origin);
        float dp = activity.getResources().getDisplayMetrics().density;
        GuidePage page = pages.get(index);
        for (int i = 0; i < page.getHighLights().size(); i++) {
            View view = page.getHighLights().get(i);
            if (view == null) {
                continue;
            }
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect hole = new Rect(at[0] - origin[0], at[1] - origin[1],
                    at[0] - origin[0] + view.getWidth(), at[1] - origin[1] + view.getHeight());
            layer.holes.add(hole);
            RelativeGuide guide = page.getGuides().get(i);
            View tip = LayoutInflater.from(activity).inflate(guide.getLayout(), layer, false);
            tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int pad = (int) (guide.getPadding() * dp);
            int x = hole.left;
            int y = hole.top;
            switch (guide.getGravity()) {
                case Gravity.LEFT:
                    x = hole.left - pad - tip.getMeasuredWidth();
                    break;
                case Gravity.RIGHT:
                    x = hole.right + pad;
                    break;
                case Gravity.TOP:
                    y = hole.top - pad - tip.getMeasuredHeight();
                    break;
                default:
                    y = hole.bottom + pad;
                    break;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Math.max(0, x);
            lp.topMargin = Math.max(0, y);
            layer.addView(tip, lp);
        }
        layer.invalidate();
    }

    /** The dimmed overlay, with a clear hole over each highlighted view. */
    private static class Layer extends FrameLayout {
        final List<Rect> holes = new ArrayList<>();
        private final Paint dim = new Paint();
        private final Path path = new Path();

        Layer(Context context) {
            super(context);
            setWillNotDraw(false);
            dim.setColor(0xB3000000);
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            path.reset();
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (Rect hole : holes) {
                path.addRect(hole.left, hole.top, hole.right, hole.bottom, Path.Direction.CW);
            }
            canvas.drawPath(path, dim);
        }
    }
}
