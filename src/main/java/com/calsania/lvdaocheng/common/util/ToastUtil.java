/*
 * The two-argument showToast opens a TsAlertView dialog. The three-argument form reuses one static
 * Toast, created with the first caller's context, and replaces its text on each call.
 */
package com.calsania.lvdaocheng.common.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.ts.kit.ui.dialog.TsAlertViewUtils;

public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String content) {
        // 弹出TsAlertView提示窗口
        TsAlertViewUtils.show(context, content);
    }

    public static void showToast(Context context, String content,boolean isCenter) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        // Gravity is never reset, so after one centred call, later calls with false still show
        // centred.
        if(isCenter){
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setText(content);
        toast.show();
    }

}
