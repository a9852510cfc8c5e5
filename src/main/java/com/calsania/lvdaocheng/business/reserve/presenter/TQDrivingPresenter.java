/*
 * A location listener that NavManager never feeds: checkState always returns false, so
 * onLocationChanged skips it and the empty onMyLocationChange is never reached from there.
 */
package com.calsania.lvdaocheng.business.reserve.presenter;

import android.location.Location;

import com.calsania.lvdaocheng.business.reserve.iview.NavStatusListener;
import com.calsania.lvdaocheng.business.reserve.iview.TQIDrivingView;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

public class TQDrivingPresenter<V extends TQIDrivingView> extends BasePresenter<V> implements NavStatusListener {

    @Override
    public boolean checkState() {
        return false;
    }


    @Override
    public void onMyLocationChange(Location location) {

    }
}
