// Stand-in for XPopup (com.lxj.xpopup.core): a popup shown as a plain dialog in the middle of the
// screen, on a rounded light (or dark) card.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public abstract class BasePopupView {
    protected final Context context;
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    protected BasePopupView(Context context) {
        this.context = context;
    }

    /** The popup's content, made each time its dialog is made. */
    protected abstract View createContent();

    protected int textColor() {
        return popupInfo.isDarkTheme ? Color.WHITE : 0xFF333333;
    }

    protected int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Unlike XPopup, this stub does not animate the popup. It builds the dialog and its content on
     * the first call only, and later calls reuse them until a destroy-on-dismiss drops them.
     */
    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View content = createContent();
            GradientDrawable card = new GradientDrawable();
            card.setColor(popupInfo.isDarkTheme ? 0xFF303030 : Color.WHITE);
            card.setCornerRadius(dp(10));
            content.setBackground(card);
            dialog.setContentView(content);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (popupInfo.isLightNavigationBar && Build.VERSION.SDK_INT >= 26) {
                View decor = window.getDecorView();
                decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            dialog.setOnKeyListener((d, keyCode, event) ->
                    keyCode == KeyEvent.KEYCODE_BACK && !popupInfo.dismissOnBackPressed);
            dialog.setOnDismissListener(d -> {
                if (popupInfo.isDestroyOnDismiss) {
                    dialog = null;
                }
            });
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
