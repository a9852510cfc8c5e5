/*
 * Sends every converted fix from NavManager straight to the map view: checkState always returns
 * true, so each fix reaches onMyLocationChange, which calls showMapLocation.
 */
package com.calsania.lvdaocheng.business.reserve.presenter;

import android.location.Location;

import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.reserve.iview.NavStatusListener;
import com.calsania.lvdaocheng.business.reserve.iview.TQIMapView;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

public class TQMapPresenter<V extends TQIMapView> extends BasePresenter<V> implements NavStatusListener {

    Location curLocation;
    AimlessDrivingCommonModel commonModel;

    @Override
    public boolean checkState() {
        return true;
    }

    @Override
    public void onMyLocationChange(Location location) {
        getView().showMapLocation(location);
    }


}
