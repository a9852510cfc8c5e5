/*
 * Navigation view contract that shows turn type, next road name and remaining distance, and draws
 * a route polyline; both default to no-ops.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.app.model.LatLng;
import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

import java.util.List;

public interface INavView<P extends IPersenter> extends IView {

    default void showNavInfo(int type,String nextRoadName,String leftDistance){

    }

    default void drawNavLine(List<LatLng> pointList){

    }
}
