// Stand-in for NewbieGuide (com.app.hubert.guide.core): collects a guide's pages and shows them.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;
    private OnGuideChangedListener listener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    /** Names the guide; a labelled guide is shown once per installation. */
    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(activity, label, pages, listener);
        controller.show();
        return controller;
    }
}
