/*
 * Wraps KProgressHUD for two kinds of overlay: a spinning loading HUD kept in a static field so
 * any caller can close it, and message HUDs that are not tracked. showLoadingView closes any
 * tracked HUD before creating a new one, and dissmisLoadingView closes it and forgets it. The
 * timed message variant closes itself after a delay through a Handler.
 */
package com.ts.kit.ui.hud;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.ts.kit.R;

public class TsHudUtils {

    /**
     * Only one loading HUD is tracked. A second showLoadingView dismisses the first before it
     * replaces the reference, so dissmisLoadingView leaves none on screen.
     */
    private static  KProgressHUD loadingView;
    public static void showLoadingView(Context context, String label) {
        dissmisLoadingView();
        // Built so that it cannot be cancelled by the user, with a 30% background dim.
        loadingView = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(label)
                .setDetailsLabel(null)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.3f)
                .setAutoDismiss(true)
         ;
        loadingView.setLabel(label);
        loadingView.show();
    }

    public static void showLoadingView(Context context) {
        showLoadingView(context, context.getResources().getString(R.string.hud_default_msg));
    }

    /**
     * Does nothing when no loading HUD is tracked.
     */
    public static void dissmisLoadingView() {
        if (loadingView != null) {
            loadingView.dismiss();
            loadingView = null;
        }
    }

    public static void showMsgHud(Context context, String msg) {
        // Uses the hud_msg layout as a custom view. This HUD is not stored, so dissmisLoadingView
        // does not close it.
        View view = LayoutInflater.from(context).inflate(R.layout.hud_msg,null);
        TextView hud_title_text_view = (TextView) view.findViewById(R.id.hud_title);
        hud_title_text_view.setText(msg);
        KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDetailsLabel(null)
                .setCustomView(view)
                .show();
    }

    public static void showMsgHud(Context context, String msg, int time) {

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(msg);
        textView.setTextSize(18);
        textView.setTextColor(Color.WHITE);
        final KProgressHUD kProgressHUD = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDetailsLabel(null)
                .setCustomView(textView)
                .show();

        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, normally the main thread. time is in milliseconds, so 2000 closes
        // the HUD after two seconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {

                kProgressHUD.dismiss();

            }

        }, time);

    }
}
