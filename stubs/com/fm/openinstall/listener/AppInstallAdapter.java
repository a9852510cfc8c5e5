// Stand-in for the OpenInstall SDK (com.fm.openinstall.listener): told the install's attribution.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
