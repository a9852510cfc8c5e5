// Stand-in for the AMap navigation SDK's DriveWayView (the lane picture of guidance): a plain view
// that keeps the lane info it is given.
package com.amap.api.navi.view;

import android.content.Context;
import android.view.View;

import com.amap.api.navi.model.AMapLaneInfo;

public class DriveWayView extends View {
    private AMapLaneInfo laneInfo;

    public DriveWayView(Context context) {
        super(context);
    }

    /**
     * The lane info is only stored and nothing is drawn, while the SDK's view shows the lane
     * images.
     */
    public void loadDriveWayBitmap(AMapLaneInfo laneInfo) {
        this.laneInfo = laneInfo;
    }
}
