/*
 * Countdown for the verification-code button: each tick passes the whole seconds left to the
 * callback, and the finish notifies it. isStart tells whether ticks are running. The callback may
 * be null, in which case only the flag changes.
 */
package com.calsania.lvdaocheng.business.login.presenter;

import android.os.CountDownTimer;

public class VertifyCodeDownTimer extends CountDownTimer {

    private CodeDownTimerCallBack codeDownTimerCallBack;
    private boolean isStartCountDownTimer = false;

    public VertifyCodeDownTimer(CodeDownTimerCallBack codeDownTimerCallBack,
                                long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.codeDownTimerCallBack = codeDownTimerCallBack;
    }

    /**
     * 是否正在进行倒计时
     */
    public boolean isStart() {
        return isStartCountDownTimer;
    }


    @Override
    public void onTick(final long millisUntilFinished) {
        // Integer division drops the remainder; for example, 59,800 ms left gives 59.
        final long remains = millisUntilFinished / 1000;
        // Set on each tick, not in start(), so isStart is false until the first tick arrives.
        isStartCountDownTimer = true;
        if (codeDownTimerCallBack != null) {
            codeDownTimerCallBack.onTimerTick(remains);
        }
    }

    @Override
    public void onFinish() {
        isStartCountDownTimer = false;
        if (codeDownTimerCallBack != null) {
            codeDownTimerCallBack.onTimerFinish();
        }
    }

    public interface CodeDownTimerCallBack {
        void onTimerTick(long remainTime);

        void onTimerFinish();
    }

}
