// Stand-in for the AMap map SDK's UiSettings: keeps the settings, there are no on-map controls.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControlsEnabled = true;
    private int logoPosition;
    private int logoBottomMargin;

    /**
     * Only stored: no zoom buttons appear, while the SDK's map shows them by default.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }
}
