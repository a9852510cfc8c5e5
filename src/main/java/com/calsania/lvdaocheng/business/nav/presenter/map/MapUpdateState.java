/*
 * Refreshes the debug and logging side of the aimless-driving screen on each location fix. It
 * appends the fix to the cruise log and writes either coordinates or crossing identifiers into the
 * bottom debug text. It then looks up the light plan of the crossing at the current road's centre
 * through TMapPresenter and finally asks the LighterPresenter to refresh. checkState returns a
 * fixed true.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.publishlightplan.PublisLightPlanModel;
import com.calsania.lvdaocheng.business.nav.presenter.TMapPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;
import com.calsania.lvdaocheng.common.util.LightTransformUtil;

public class MapUpdateState extends MapStateListener {

    private AimlessDrivingCommonModel commonModel;
    private Context context;

    /**
     * With a null argument the fields stay null; otherwise the context must be a
     * BaseAimlessDrivingActivity for the casts in onMyLocationChange.
     */
    public MapUpdateState(Context context, AimlessDrivingCommonModel m) {
        if (context==null||m==null){
            return;
        }
        this.context=context;
        this.commonModel=m;
    }

    @Override
    public void onMyLocationChange(Location location) {
        /**
         * 更新轨迹日志
         */
        updateCruiseLog(location);

        ((BaseAimlessDrivingActivity) context).setMBottomDbgInfoText("(" + location.getLatLng().getLatitude() + "," + location.getLatLng().getLongitude() + ")");
        // When the model holds road points, the coordinate text just written is replaced by area
        // id, crossing id and trajectory code; otherwise both debug lines show that there is no
        // crossing and no light plan.
        if (commonModel.m_RoadPoints != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("" + commonModel.m_AreaId).append("  " + commonModel.m_CurrentCrossId).append("  Code:" + commonModel.m_RoadPoints.getTrajectoryCode());
            ((BaseAimlessDrivingActivity) context).setMBottomDbgInfoText(stringBuffer.toString());

            TMapPresenter tMapPresenter = ((BaseAimlessDrivingActivity) context).getTMapPresenter();
            // The crossing is located from the centre coordinates of the current road points; a
            // null plan shows the no-plan text.
            PublisLightPlanModel plan = tMapPresenter.getCrossingLightPlan(tMapPresenter.getTmapCrossing(commonModel.m_RoadPoints.getCenterLat(), commonModel.m_RoadPoints.getCenterLon()));
            if (plan == null) {
                ((BaseAimlessDrivingActivity) context).setmBottomDbgInfo1Text("无灯时");
            } else {
                try {
                    String workMode="";
                    // The template of the first phase scheme is used, and with no schemes the
                    // empty string goes to LightTransformUtil. Any exception while formatting
                    // leaves the second debug line unchanged.
                    if (plan.getPhaseSchemes().size()!=0){
                        workMode= plan.getPhaseSchemes().get(0).getTemplate();
                    }

                    String workModeString = LightTransformUtil.getTemplateInfo(workMode);
                    ((BaseAimlessDrivingActivity) context).setmBottomDbgInfo1Text("灯时:" + plan.getWorkmode() + " " + plan.getPublishTime() + " " + workModeString);
                } catch (Exception e) {
                }
            }
        } else {
            ((BaseAimlessDrivingActivity) context).setMBottomDbgInfoText("无路口");
            ((BaseAimlessDrivingActivity) context).setmBottomDbgInfo1Text("无灯时");
        }

        if (commonModel==null){
            return;
        }
        ((BaseAimlessDrivingActivity)context).getLighterPresenter().sendRefreshState();

    }

    @Override
    public boolean checkState() {
        return true;
    }

    /****
     * 轨迹日志更新
     * @param location：定位信息
     */
    public void updateCruiseLog(Location location) {
        try {
            // The log is written only when the context is the activity; the final empty string is
            // passed as is, and failures are printed rather than thrown so location handling
            // continues.
            if (context instanceof BaseAimlessDrivingActivity) {
                BaseAimlessDrivingActivity baseAct = (BaseAimlessDrivingActivity) context;
                baseAct.getCruiseLogHelper().writeCruiseLog(location.getLatLng().getLatitude(),
                        location.getLatLng().getLongitude(), location.getBearing(), location.getSpeed(), location.getTime(), location.getAccuracy(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
