package com.calsania.lvdaocheng.business.reserve.iview;

import android.location.Location;

import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.mvp.IView;

/**
 * 地图相关的View
 */
public interface TQIMapView<P extends BasePresenter> extends IView {
    /**
     * 显示地图上车辆的位置
     *
     * @param location
     */
    void showMapLocation(Location location);
}
