/*
 * Declares a timer entry point taking a delay and an IRxNext callback that receives a long.
 */
package com.calsania.lvdaocheng.common.util;

import io.reactivex.disposables.Disposable;

public class RxTimerUtil {

    private Disposable mDisposable;

    public  void timer(long milliseconds, final IRxNext next) {
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
