// Stand-in for NewbieGuide (com.app.hubert.guide.model): one page of a guide, the views it
// highlights and the guide layout beside each.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<View> highLights = new ArrayList<>();
    private final List<RelativeGuide> guides = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, RelativeGuide guide) {
        highLights.add(view);
        guides.add(guide);
        return this;
    }

    public List<View> getHighLights() {
        return highLights;
    }

    public List<RelativeGuide> getGuides() {
        return guides;
    }
}
