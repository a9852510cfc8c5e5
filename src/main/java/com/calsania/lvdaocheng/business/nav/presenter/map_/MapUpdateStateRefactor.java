/*
 * Keeps the screen and the cruise log in step with each new map location while driving without a
 * route. On every location change it asks the light presenter to refresh the running light blocks
 * and the next-crossing lights. It then writes the position to the cruise log. In debug mode it
 * also builds a text of area, crossing, trajectory code and the matching light plans for the
 * bottom debug label. The constructor needs a BaseAimlessDrivingActivity as context, because every
 * step reaches its presenters and views through that cast.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import android.content.Context;

import com.app.location.Location;
import com.google.gson.Gson;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenterRefactor;
import com.calsania.lvdaocheng.common.map.MapStateListener;
import com.calsania.lvdaocheng.common.util.AuthUtil;

import java.util.List;

/**
 * 当地图定位信息更改
 */
public class MapUpdateStateRefactor extends MapStateListener {
    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private TMapPresenterRefactor tMapPresenter;
    /**
     * Last text pushed to the bottom debug label. It starts empty so the first debug pass always
     * sets the label, and later passes call setmBottomDbgInfo1Text only when the new text differs.
     */
    private String debugInfoStr = "";

    /**
     * The context is cast to BaseAimlessDrivingActivity to fetch the map presenter, so any other
     * Context type throws here. With a null context or model, every field stays null.
     */
    public MapUpdateStateRefactor(Context context, AimlessDrivingCommonModel commonModel) {
        if (context != null && commonModel != null) {
            this.context = context;
            this.commonModel = commonModel;
            tMapPresenter = ((BaseAimlessDrivingActivity) context).getTMapPresenterRefactor();
        }
    }

    @Override
    public boolean checkState() {
        // Returns true for every update, while the road and light listeners decide from whether
        // road points are loaded.
        return true;
    }


    /**
     * 当地图定位信息更改：刷新信号灯状态，写入巡航日志，调试模式下显示调试信息
     *
     * @param location 当前定位
     */
    @Override
    public void onMyLocationChange(Location location) {
        // 实时跑灯刷新
        if (commonModel.mTrafficLightInfo_ != null && commonModel.mTrafficLightInfo_.size() != 0) {
            ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor().sendRefreshLightBlockState();
            ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor().sendRefreshState();
        }
        // 主动请求刷新
        if (commonModel.getNextCrossingLightList() != null && commonModel.getNextCrossingLightList().size() != 0) {
            ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor().sendRefreshNextCrossingLightState();
        } else {
            ((BaseAimlessDrivingActivity) context).getLighterPresenterRefactor().hideNextCrossingLight();
        }

        // The cruise log is written on every location update after the light refresh, whether or
        // not debug mode is on.
        updateCruiseLog(location);

        if (SysConfig.BuildConfig.mIsDebugMode) {
            if (commonModel.m_RoadPoints != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // 添加区域信息
                stringBuilder.append("区域" + ":" + commonModel.m_AreaId).append("").append(" 路口" + ":" + commonModel.m_CurrentCrossId).append("").append(" 轨迹线" + ":" + (commonModel.m_RoadPoints.getTrajectoryCode()));
                // The crossing is looked up by the matched road's center coordinates, and its
                // light plans are then filtered by trajectory code below.
                MapCrossingModel tmapCrossing = tMapPresenter.getTmapCrossing(commonModel.m_RoadPoints.getCenterLat(), commonModel.m_RoadPoints.getCenterLon());
                List<FuturePublishLightPlan_> list = tMapPresenter.getCrossingLightPlan(tmapCrossing);
                if (list == null) {
                    stringBuilder.append("\n" + "无灯时");
                } else {
                    for (FuturePublishLightPlan_ futurePublishLightPlan_ : list
                    ) {
                        // A plan is listed when its phase string contains the trajectory code as a
                        // substring, so code 2 matches any phase text holding the character 2.
                        // Each matching plan is appended as Gson JSON on its own line.
                        if (futurePublishLightPlan_.getPhase().contains("" + commonModel.m_RoadPoints.getTrajectoryCode())) {
                            stringBuilder.append("\n" + "灯时:").append(new Gson().toJson(futurePublishLightPlan_));
                        }
                    }
                }
                if (!debugInfoStr.equals(stringBuilder.toString())) {
                    debugInfoStr = stringBuilder.toString();
                    ((BaseAimlessDrivingActivity) context).setmBottomDbgInfo1Text(debugInfoStr);
                }
            } else {
                // Without road points the label shows the fixed no-light-timing text, again set
                // only when it differs from the cached value.
                if (!debugInfoStr.equals("无灯时")) {
                    debugInfoStr = "无灯时";
                    ((BaseAimlessDrivingActivity) context).setmBottomDbgInfo1Text(debugInfoStr);
                }
            }
        }
    }

    public void updateCruiseLog(Location location) {
        try {
            if (context instanceof BaseAimlessDrivingActivity) {
                // Logging is skipped in emulate mode or when storage permission is not granted.
                if (!SysConfig.BuildConfig.mEmulate && AuthUtil.checkStorageAuth(context)) {
                    ((BaseAimlessDrivingActivity) context).getCruiseLogHelper().writeCruiseLog(context, location.getLatLng().getLatitude()
                            , location.getLatLng().getLongitude()
                            , location.getBearing()
                            , location.getSpeed()
                            , location.getTime()
                            , location.getAccuracy(), "");
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a logging failure never escapes into the
            // location callback.
            e.printStackTrace();
        }
    }
}
