// Stand-in for NewbieGuide (com.app.hubert.guide.model): a layout shown beside a highlighted view,
// on the side that gravity names (Gravity.LEFT, TOP, RIGHT or BOTTOM), padding dp away from it.
package com.app.hubert.guide.model;

public class RelativeGuide {
    private final int layout;
    private final int gravity;
    private final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }

    public int getLayout() {
        return layout;
    }

    public int getGravity() {
        return gravity;
    }

    public int getPadding() {
        return padding;
    }
}
