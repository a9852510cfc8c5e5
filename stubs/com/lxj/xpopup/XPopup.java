// Stand-in for XPopup (com.lxj.xpopup): builds the loading and list popups as plain dialogs.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * asLoading ignores style in this stub, so every loading popup gets the same spinner, unlike
 * XPopup, which picks the loading look from it.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            info.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder isLightNavigationBar(boolean light) {
            info.isLightNavigationBar = light;
            return this;
        }

        /** In pixels. */
        public Builder maxHeight(int maxHeight) {
            info.maxHeight = maxHeight;
            return this;
        }

        public Builder isDarkTheme(boolean dark) {
            info.isDarkTheme = dark;
            return this;
        }

        /** Drops the popup's dialog when it is dismissed, so a later show() builds it anew. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            info.isDestroyOnDismiss = destroy;
            return this;
        }

        public LoadingPopupView asLoading(CharSequence title, LoadingPopupView.Style style) {
            return apply(new LoadingPopupView(context, title));
        }

        public CenterListPopupView asCenterList(CharSequence title, String[] data,
                                                OnSelectListener listener) {
            return apply(new CenterListPopupView(context, title, data, listener));
        }

        private <T extends BasePopupView> T apply(T popup) {
            popup.popupInfo = info;
            return popup;
        }
    }
}
