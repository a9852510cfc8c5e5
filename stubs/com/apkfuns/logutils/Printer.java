// Stand-in for LogUtils (com.apkfuns.logutils): the printer that LogUtils.tag(...) returns.
package com.apkfuns.logutils;

import android.util.Log;

public class Printer {
    private final String tag;

    Printer(String tag) {
        this.tag = tag;
    }

    public void e(Object msg) {
        LogUtils.print(Log.ERROR, tag, LogUtils.toText(msg));
    }
}
