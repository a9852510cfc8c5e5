/*
 * Declares the view-side callbacks for crossing data: live signal results, their failure, and a
 * planned path with its crossings. Every method has an empty default body, so an implementer
 * overrides only the results it cares about and ignores the rest.
 */
package com.calsania.lvdaocheng.business.reserve.iview;

import com.amap.api.maps.model.LatLng;
import com.calsania.lvdaocheng.business.reserve.model.HandCrossingModel;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.mvp.IView;

import java.util.List;

public interface TQICrossingView<P extends BasePresenter> extends IView {
    /**
     * 获取实时信号机数据
     *
     * @param crossings 信号机列表
     */
    default void getCrossingInfoSuccess(List<HandCrossingModel> crossings) {
    }

    /**
     * Receives a text description of why fetching crossing info failed.
     */
    default void getCrossingInfoError(String res) {
    }

    /**
     * Delivers the crossings along a path together with that path's start and end points, given as
     * AMap LatLng values.
     */
    default void getPathSuccess(List<TqCrossing> tqCrossingList, LatLng startPoint, LatLng endPoint) {
    }
}
