/*
 * Tells one tap from two: each press counts up and schedules a check timeout ms later; the first
 * check to run reports one or two clicks and resets.
 */
package com.calsania.lvdaocheng.common.listener;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class OnDoubleClickListener implements View.OnTouchListener {
    private Handler handler;//用于调用runnable
    private int clickCount = 0;//等于2为双击
    private MyClickCallBack myClickCallBack;//自定义点击事件回调

    private static int timeout = 400;//双击间隔时间

    public OnDoubleClickListener(MyClickCallBack myClickCallBack) {
        this.myClickCallBack = myClickCallBack;
        // The no-argument Handler posts to the Looper of the constructing thread.
        handler = new Handler();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下
            clickCount++;

            Runnable runnable = new Runnable() {//用于延迟操作
                @Override
                public void run() {
                    // A third press inside the window leaves the count at 3, so neither callback
                    // fires before the reset.
                    if (clickCount == 1) {//单击响应
                        myClickCallBack.oneClick();
                    } else if (clickCount == 2) {//双击响应
                        myClickCallBack.doubleClick();
                    }

                    // Drops the checks queued by later presses so they cannot report again.
                    handler.removeCallbacksAndMessages(null);//清除handler中所有未执行的消息
                    clickCount = 0;//清空点击次数
                }
            };
            handler.postDelayed(runnable, timeout);
            return false;
        }
        return false;
    }

    //抽象接口回调双击和单击操作
    public interface MyClickCallBack {
        void oneClick();

        void doubleClick();
    }

}
