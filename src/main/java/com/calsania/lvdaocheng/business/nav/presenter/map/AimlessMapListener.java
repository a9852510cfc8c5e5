/*
 * Handles each new location fix for aimless driving. It copies the fix into the shared
 * AimlessDrivingCommonModel and uploads the region code once while the model's code is still
 * empty. It then refreshes time, speed, bearing and the GPS and network warnings, and asks
 * CrossingPresenter to analyze the position. That analysis decides whether the car marker is
 * snapped to the returned foot point or left at the raw fix, supplies the map bearing, and drives
 * the smooth car move and the camera. The model and presenters are shared with the hosting
 * BaseAimlessDrivingActivity, which the context must be.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.app.model.CameraPosition;
import com.app.model.LatLng;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenter;
import com.calsania.lvdaocheng.business.nav.presenter.UploadInfoPresenter;
import com.calsania.lvdaocheng.business.nav.view.TopWindowView;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.map.SysMapStateListener;
import com.calsania.lvdaocheng.common.util.AppUtil;
import com.calsania.lvdaocheng.model.PositionResultModel;

public class AimlessMapListener extends SysMapStateListener {

    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private CrossingPresenter crossingPresenter;
    private UploadInfoPresenter uploadInfoPresenter;


    /**
     * If context or model is null the fields stay null and onMyLocationChange returns at its
     * guards; otherwise the context is cast to BaseAimlessDrivingActivity, so any other Context
     * type throws here.
     */
    public AimlessMapListener(Context context,AimlessDrivingCommonModel m) {
        if (context==null||m==null){
            return;
        }
        this.context=context;
        this.commonModel=m;
        BaseAimlessDrivingActivity basedAct=(BaseAimlessDrivingActivity)context;
         crossingPresenter=basedAct.getCrossingPresenter();
        uploadInfoPresenter=basedAct.getUploadInfoPresenter();
    }

    @Override
    public void onMyLocationChange(Location curLocation) {
        if (curLocation == null) {
            return;
        }

        if (commonModel==null||commonModel.netGpsState==null){
            return;
        }

        if (context==null){
            return;
        }

        commonModel.curLocation=curLocation;


        //上传区划代码
        try {
            // The code is handled only while the model's adCode is the empty string and the fix
            // carries a non-empty code; storing the code afterwards makes later fixes skip this,
            // and a null model code skips it too. Exceptions are swallowed so the rest of the fix
            // is still processed.
            if (commonModel.adCode != null && commonModel.adCode.equals("") && curLocation.getAdCode() != null && !curLocation.getAdCode().equals("")) {

                // Pad builds store the code without uploading it.
                if (SysConfig.BuildConfig.publish != SysConfig.Publish.BUS_PAD &&
                        SysConfig.BuildConfig.publish != SysConfig.Publish.BUS_PAD_ZI_BO) {
                    //手机上传区域代码
                    uploadInfoPresenter.uploadRegionCode(curLocation.getAdCode());
                }
                commonModel.adCode = curLocation.getAdCode();
            }
        } catch (Exception e) {

        }

        // updateSpeed must run before updateBear, since updateBear reads the speed stored here to
        // decide whether to keep the new bearing.
        updateCityCode(curLocation.getCityCode());
        updateTimeDiff(curLocation.getTime());
        updateSpeed(curLocation.getSpeed());
        updateBear(curLocation.getBearing());
        updateGPSTime(curLocation.getTime());
        updateNetGpsState(curLocation);

        /**首次定位时自动移动到家，只执行一次**/
        firstMoveHomeLocation();
        // One analysis result feeds the marker position, the map bearing and the smooth move, so
        // it is computed once per fix.
        PositionResultModel analyzeResult = crossingPresenter.analyzePosition(curLocation.getLatLng().getLatitude(),curLocation.getLatLng().getLongitude(),
                curLocation.getBearing(),curLocation.getSpeed());

        // State 1 makes the marker position the computed foot point DropFoot; any other state
        // keeps the raw coordinates.
        if(analyzeResult.State==1){
            commonModel.mMyLocation=analyzeResult.DropFoot;
        }else{
            commonModel.mMyLocation=curLocation.getLatLng();
        }
        commonModel.altitude = curLocation.getAltitude();

        float b = crossingPresenter.getMapBear(new LatLng(curLocation.getLatLng().getLatitude(),
                curLocation.getLatLng().getLongitude()), curLocation.getBearing(), commonModel.m_CurrentCrossId,analyzeResult);

        // The stored bearing is also read by UpdateLightState when zooming to the stop line. The
        // smooth move always targets DropFoot, and its speed argument is the fix speed times 3.6
        // truncated to int, e.g. 10.0 gives 36.
        commonModel.mMapBear = b;
        /**
         * ***************平滑移动自车********************
         */
        MapManager.getInstance().startSmoothMove(analyzeResult.DropFoot, (int) (curLocation.getSpeed() * 3.6), (int) analyzeResult.DistToStopLine);


        /**
         * 状态不为1且车速、精度满足条件时，按地图方向移动地图视角
         */

        if(analyzeResult.State!=1){
            // The camera is turned to the map bearing and recentred on DropFoot only when the
            // state is not 1, speed exceeds 0.5 and accuracy is below 10; speed 0.4 or accuracy 12
            // leaves the camera untouched.
            if(curLocation.getSpeed()>0.5&&curLocation.getAccuracy()<10){
                CameraPosition cameraPosition =MapManager.getInstance().getMap().getCameraPosition();
                cameraPosition.bearing=b;
                cameraPosition.target=analyzeResult.DropFoot;
                MapManager.getInstance().animateCamera(cameraPosition);
            }
        }
        float mapSPeed = curLocation.getSpeed();
        ((BaseAimlessDrivingActivity) context).showSpeed(mapSPeed);
    }

    /**
     * 首次移动到家，只执行一次
     */
    public void firstMoveHomeLocation() {
        try {
            // Retried on every fix until moveHomeLocation reports success; only then does the flag
            // stop further attempts.
            if (commonModel!=null&&!commonModel.isFirstLocationSucess) {
                final boolean isSucess = MapManager.getInstance().moveHomeLocation();
                if (isSucess) {
                    commonModel.isFirstLocationSucess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 更新网络和GPS状态
     */
    public void updateNetGpsState(Location location) {
        try {
            // Both checks run on every call, so one fix can raise the GPS warning and the network
            // warning together, each shown with duration argument 5000.
            if (!checkGPSState(location.getProvider(), location.getAccuracy(),location.getTime())) {                                //gps没定位成功
                final String netWarning = context.getString(R.string.no_gps_warning) ;
                final BaseAimlessDrivingActivity context_=(BaseAimlessDrivingActivity)context;
                TopWindowView.show(context_, netWarning, 5000);
            }
            if (!checkNetState()) {//网络断开
                final String netWarning =context.getString(R.string.no_net_connection_warning);
                final BaseAimlessDrivingActivity context_=(BaseAimlessDrivingActivity)context;
                TopWindowView.show(context_, netWarning, 5000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 自车定位点
     */
    public void updateMyLocation(Location location) {
        try {
            // Stores the raw fix position, unlike onMyLocationChange, which may use the snapped
            // foot point instead.
            commonModel.mMyLocation = location.getLatLng();
            commonModel.altitude = location.getAltitude();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****
     * 手机与GPS 时差
     */
    public void updateTimeDiff(long gpsTime) {
        try {
            // Positive when the device clock is ahead of the fix time: now 1000 and fix time 400
            // give 600.
            commonModel.mTimeDiff = System.currentTimeMillis() - gpsTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 定位成功后的区号更新
     */
    public void updateCityCode(String cityCode) {
        commonModel.cityCode = cityCode;
    }

    /***
     * 更新定位车速
     */
    public void updateSpeed(double speed) {
        try {
            commonModel.mSpeed = speed;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 更新定位车辆移动方向
     */
    public void updateBear(float bear) {
        try {
            // The bearing is kept only while moving, so a fix with speed 0 leaves the last heading
            // in place.
            if (commonModel.mSpeed > 0) {
                commonModel.mBear = bear;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 更新GPS 定位时间
     */
    public void updateGPSTime(long gpsTime) {
        try {
            commonModel.mTime = gpsTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /****
     * 检查网络状态
     * @return true 有网络 false 无网络
     */
    private boolean checkNetState() {
        try {
            // The network is polled only on every sixth call: calls one to five return true
            // without checking, and on the sixth the counter resets to 0 and connectivity is
            // queried. False is returned only by such a polling call that finds no connection; an
            // exception also yields true.
            ++commonModel.netGpsState.mNetCheckCnt;
            if (commonModel.netGpsState.mNetCheckCnt > 5) {
                commonModel.netGpsState.mNetCheckCnt = 0;

                if (!AppUtil.isNetworkConnected(context)) {
                    commonModel.netGpsState.mNetok = false;
                    return false;
                } else {
                    commonModel.netGpsState.mNetok = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    private boolean checkGPSState(String provider, float precision, long gpsTime) {
        try {
            // Fixes from provider lbs, or from gps with an accuracy value above 30, count as bad;
            // a gps fix at 30 or below clears the count and marks GPS ok, and any other provider
            // leaves the count unchanged.
            if (provider.equals("lbs")) {
                ++commonModel.netGpsState.mNoGPSCnt;
            } else if (provider.equals("gps")) {
                if (precision > 30.0f) {
                    ++commonModel.netGpsState.mNoGPSCnt;
                } else {
                    commonModel.netGpsState.mNoGPSCnt = 0;
                    commonModel.netGpsState.mGpsok = true;
                }
            }

            // After eleven bad fixes in a row the count exceeds 10, GPS is marked not ok and false
            // is returned once; the count restarts from 0, so the warning repeats every eleven bad
            // fixes. A null provider throws, is caught, and yields true.
            if (commonModel.netGpsState.mNoGPSCnt > 10) {
                commonModel.netGpsState.mGpsok = false;
                commonModel.netGpsState.mNoGPSCnt = 0;
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

}
