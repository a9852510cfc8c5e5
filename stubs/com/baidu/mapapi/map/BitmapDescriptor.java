// Stand-in for the Baidu map SDK (com.baidu.mapapi.map): a marker's image, a drawable resource or a view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
