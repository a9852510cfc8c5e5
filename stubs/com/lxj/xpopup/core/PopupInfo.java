// Stand-in for XPopup (com.lxj.xpopup.core): the settings the builder gives a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean isLightNavigationBar;
    /** In pixels; 0 leaves the height to the content. */
    public int maxHeight;
    public boolean isDarkTheme;
    public boolean isDestroyOnDismiss;
}
