// Stand-in for the OpenInstall SDK (com.fm.openinstall), an install-attribution cloud service. There
// is no service here: every install is reported as having come with no channel and no data, and
// registrations are not reported anywhere.
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    /** Answers on the main thread, as the service's answer would arrive. */
    public static void getInstall(AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(new AppData("", "")));
    }

    public static void reportRegister() {
    }
}
