/*
 * Keeps the context and the shared driving model. checkState returns true every time, but
 * onMyLocationChange only returns early when either field is unset and otherwise does nothing.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.common.map.MapStateListener;

public class TrafficLaneState extends MapStateListener {
    private Context context;
    private AimlessDrivingCommonModel commonModel;

    public TrafficLaneState(Context context,AimlessDrivingCommonModel commonModel) {
        // A null argument leaves both fields null.
        if (null == context||null == commonModel) return;
        this.context = context;
        this.commonModel=commonModel;
    }

    @Override
    public boolean checkState() {
        return true;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (null ==commonModel||null == context)
            return ;
    }
}
