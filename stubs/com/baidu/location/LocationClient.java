// Stand-in for the Baidu location SDK (com.baidu.location), which is not rebuilt: a client that
// delivers no fixes. Only com.app.location.BaiduLocationService uses it, and nothing creates that.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
    }

    public void stop() {
    }
}
