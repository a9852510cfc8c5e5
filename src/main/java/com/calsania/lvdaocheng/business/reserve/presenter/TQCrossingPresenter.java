/*
 * Builds JSON request bodies, sends them through the shared HttpMethods map API, and routes each
 * asynchronous result to the attached view. getAllCrossingNew fetches the crossings in a set of
 * regions. getPathWay fetches a planned route between two points through the given crossing codes.
 * Each callback checks getView() before acting, so a response that arrives after the view has
 * detached is dropped.
 */
package com.calsania.lvdaocheng.business.reserve.presenter;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.business.reserve.iview.TQICrossingView;
import com.calsania.lvdaocheng.business.reserve.model.HandCrossingModel;
import com.calsania.lvdaocheng.business.reserve.model.LocationInfo;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.MapResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnMapObserverListener;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

public class TQCrossingPresenter<V extends TQICrossingView> extends BasePresenter<V> {

    /**
     * CROSSING_INFO_NONE is reported when the request succeeds but the result is null.
     * CROSSING_INFO_ERROR is shown on any transport or server fault, in place of the fault's own
     * text.
     */
    public static final String CROSSING_INFO_NONE = "暂无路口数据";
    public static final String CROSSING_INFO_ERROR = "路口数据加载异常,请联系管理员";

    /**
     * 获取路口数据
     */
    public void getAllCrossingNew(List<LocationInfo> locationInfos) {

        JsonObject jsonObject = new JsonObject();
        JsonArray jsonElements = new JsonArray();

        // Region codes are sent in input order with duplicates kept. An empty list sends
        // "regionCodes": [] and still makes the request.
        for (LocationInfo locationInfo : locationInfos) {
            jsonElements.add(locationInfo.getRegionCode());
        }
        jsonObject.add("regionCodes", jsonElements);

        Observable<MapResponseModel<List<HandCrossingModel>>> responseModelObservable = HttpMethods.getInstance().getMapHttpApi().getAllCrossings(jsonObject);
        HttpMethods.getInstance().toSubscribe(responseModelObservable, new OnMapObserverListener<MapResponseModel<List<HandCrossingModel>>>() {
            @Override
            public void onSuccess(MapResponseModel<List<HandCrossingModel>> responseModel) {
                if (getView() != null) {
                    List<HandCrossingModel> tqCrossings = responseModel.getResult();
                    // An empty list counts as success here; only a null result is reported as no
                    // data.
                    if (tqCrossings != null) {
                        getView().getCrossingInfoSuccess(tqCrossings);
                    } else {
                        getView().getCrossingInfoError(CROSSING_INFO_NONE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                if (getView() != null) {
                    getView().showMsg(CROSSING_INFO_ERROR);
                }
            }
        });
    }

    /**
     * 获取路径规划后的导航路径
     */
    public void getPathWay(LatLng startLatLng, LatLng endLatLng, List<String> crossingCodes) {

        JsonObject jsonObject = new JsonObject();
        // Points are sent as "longitude,latitude". For example, latitude 30.5 and longitude 114.3
        // become "114.3,30.5".
        jsonObject.addProperty("startPoint", startLatLng.longitude + "," + startLatLng.latitude);
        jsonObject.addProperty("endPoint", endLatLng.longitude + "," + endLatLng.latitude);

        JsonArray array = new JsonArray();
        // Crossing codes keep their given order in the request array.
        for (String id : crossingCodes) {
            array.add(id);
        }
        jsonObject.add("crossingCodes", array);

        Observable<MapResponseModel<List<TqCrossing>>> responseModelObservable = HttpMethods.getInstance().getMapHttpApi().getPath(jsonObject);
        HttpMethods.getInstance().toSubscribe(responseModelObservable, new OnMapObserverListener<MapResponseModel<List<TqCrossing>>>() {
            @Override
            public void onSuccess(MapResponseModel<List<TqCrossing>> responseModel) {
                // As in getAllCrossingNew, the response is dropped if the view has detached.
                List<TqCrossing> tqCrossings = responseModel.getResult();
                if (getView() == null) {
                    return;
                }

                if (tqCrossings != null) {
                    // The start and end points go back to the view with the route, so the view can
                    // draw both ends without storing them itself.
                    getView().getPathSuccess(tqCrossings, startLatLng, endLatLng);
                } else {
                    Objects.requireNonNull(getView()).showMsg("规划路径错误，请联系管理员");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // With a null errorMsg, the view gets an empty message. A non-null message is
                // shown once. Nothing is shown if the view has detached.
                if (getView() != null && errorMsg == null) {
                    getView().showMsg("");
                } else if (getView() != null) {
                    getView().showMsg(errorMsg);
                }
            }
        });
    }

}
