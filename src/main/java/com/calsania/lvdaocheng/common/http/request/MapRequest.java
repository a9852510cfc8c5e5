/*
 * Static wrappers for map data: area blocks around a location, a CrossingV2 list for an area id,
 * the latest update time of known blocks, and the crossings inside blocks. Each method builds its
 * request on the map API of the HttpMethods singleton and hands it to toSubscribe. The methods use
 * three listener families (OnNewMapObserverListener, OnMapObserverListener and the refactor
 * OnObserverListener), so each caller must supply the one that matches its method's response
 * model.
 */
package com.calsania.lvdaocheng.common.http.request;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModel;
import com.calsania.lvdaocheng.business.nav.model.MapAreaModelRefactor;
import com.calsania.lvdaocheng.business.nav.model.MapBlockDb;
import com.calsania.lvdaocheng.business.nav.model.MapBlockState;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingIoTModel;
import com.calsania.lvdaocheng.business.nav.model.refactor.CrossingV2;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.MapResponseModel;
import com.calsania.lvdaocheng.common.http.core.NewMapResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnMapObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnNewMapObserverListener;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener;

import io.reactivex.Observable;

import java.util.List;

/**
 * des: 地图模块web请求均在此
 */
public class MapRequest {

    /**
     * The lng parameter is sent under the key lon; for example, lat 30.5, lng 120.1 and precision
     * 6 yield {"lat":30.5,"lon":120.1,"precision":6}.
     */
    public static void getCitymapAreaBlockNew(double lat, double lng, int precision,
                                              OnNewMapObserverListener<NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>> listener) {
        JsonObject json = new JsonObject();
        json.addProperty("lat", lat);
        json.addProperty("lon", lng);
        json.addProperty("precision", precision);
        Observable<NewMapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>> observable = HttpMethods.getInstance().getMapHttpApi().getAreaBlockByLocationNew(json);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    /**
     * Sends the same three-field body as the method above, but to the refactor endpoint, so errors
     * arrive through onFault.
     */
    public static void getCityMapAreaBlockRefactor(double lat, double lng, int precision,
                                                   OnObserverListener<IecResponse<List<MapAreaModelRefactor>>> listener){
        JsonObject json = new JsonObject();
        json.addProperty("lat", lat);
        json.addProperty("lon", lng);
        json.addProperty("precision", precision);
        Observable<IecResponse<List<MapAreaModelRefactor>>> observable = HttpMethods.getInstance().getMapHttpApi().getAreaBlockByLocationRefactor(json);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    /**
     * The area id goes to the API as given, with no checks.
     */
    public static void getAdjacentTrajectory(String areaId, OnObserverListener<IecResponse<List<CrossingV2>>> listener){
        Observable<IecResponse<List<CrossingV2>>> observable = HttpMethods.getInstance().getMapHttpApi().getAdjacentTrajectory(areaId);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    /**
     * Collects each block's areaId in list order without removing duplicates; an empty list still
     * sends an empty areaIds array.
     */
    public static void getBlockLatestTime(List<MapBlockDb> mapAreaModels,
                                          OnNewMapObserverListener<NewMapResponseModel<List<MapBlockState>>> listener) {
        JsonObject json = new JsonObject();
        JsonArray areaIds = new JsonArray();
        for (MapBlockDb info : mapAreaModels) {
            areaIds.add(info.getAreaId());
        }
        // The array is nested under a single areaIds key, so the body is a JSON object rather than
        // a bare array.
        json.add("areaIds", areaIds);
        Observable<NewMapResponseModel<List<MapBlockState>>> observable = HttpMethods.getInstance().getMapHttpApi().getBlockLatestTime(json);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }

    /**
     * Builds exactly the same areaIds body as getBlockLatestTime, but this endpoint returns full
     * area models with their crossings.
     */
    public static void getOneBlockCrossings(List<MapBlockDb> mapAreaModels,
                                            OnMapObserverListener<MapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>> listener) {
        JsonObject json = new JsonObject();
        JsonArray areaIds = new JsonArray();
        for (MapBlockDb info : mapAreaModels) {
            areaIds.add(info.getAreaId());
        }
        json.add("areaIds", areaIds);
        Observable<MapResponseModel<List<MapAreaModel<MapCrossingIoTModel>>>> observable = HttpMethods.getInstance().getMapHttpApi().getOneBlockCrossings(json);
        HttpMethods.getInstance().toSubscribe(observable, listener);

    }


}
