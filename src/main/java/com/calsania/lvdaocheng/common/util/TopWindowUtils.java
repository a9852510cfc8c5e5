/*
 * Shows one banner pinned to the top of the current activity, held in a static PopupWindow that
 * the first show inflates from R.layout.popup. Each show sets the text, optionally schedules an
 * automatic close after offset milliseconds through the static handler, and sets the tap action.
 * dismiss and the handler both use the popup directly, so show must run before either.
 */
package com.calsania.lvdaocheng.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsania.lvdaocheng.R;

public class TopWindowUtils {

    private static PopupWindow popupWindow;
    // 延时关闭弹窗
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupWindow.dismiss();
        }
    };

    public static void show(Activity activity, CharSequence text, int offset, View.OnClickListener listener) {
        // Built once using the first activity's inflater; later calls, even from other activities,
        // reuse this window.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup,
                    new LinearLayout(activity));


            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupTopAnim);
        }
        // A finishing activity gets no showAtLocation call, but the text, timer and click action
        // below are still set.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.TOP, 0, 0);
        }
        TextView tv = popupWindow.getContentView().findViewById(R.id.tv);
        tv.setText(text);
        if (offset != 0) {
            // Removing the pending message restarts the countdown: a show with offset 3000 made 2
            // s after an earlier one stays up a full 3 s. An offset of 0 leaves any earlier timer
            // running.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, offset);
        }
        // A null listener makes a tap on the text run dismiss().
        if (listener == null) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            tv.setOnClickListener(listener);
        }
    }

    public static void show(Activity activity, CharSequence text, int offset) {
        show(activity, text, offset, null);
    }

    public static void show(Activity activity, CharSequence text) {
        show(activity, text, 0);
    }

    public static void show(Activity activity, CharSequence text, View.OnClickListener listener) {
        show(activity, text, 0, listener);
    }

    public static void dismiss() {
        // Throws NullPointerException if called before the first show has created the window.
        popupWindow.dismiss();
    }
}
