/*
 * Handles every location fix for the aimless driving screen and fills the shared
 * AimlessDrivingCommonModel, which the other state classes read. Each fix first stores raw values
 * in the model: region code, city code, clock offset, speed, bearing and fix time. It then updates
 * the GPS and network indicators and tries once to centre the map on home. Next it asks
 * CrossingPresenterRefactor to snap the position to a road, and uses the result for the vehicle
 * location, map bearing, smooth marker movement and camera rotation. Finally it shows the speed
 * and GPS details on the activity.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import android.content.Context;

import com.app.location.Location;
import com.app.model.CameraPosition;
import com.app.model.LatLng;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.UploadInfoPresenter;
import com.calsania.lvdaocheng.business.nav.view.TopWindowView;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.map.SysMapStateListener;
import com.calsania.lvdaocheng.common.util.AppUtil;
import com.calsania.lvdaocheng.model.PositionResultModel;

public class AimlessMapListenerRefactor extends SysMapStateListener {

    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private CrossingPresenterRefactor crossingPresenter;
    private UploadInfoPresenter uploadInfoPresenter;

    public AimlessMapListenerRefactor(Context context, AimlessDrivingCommonModel commonModel) {
        // A null argument leaves all fields null, and onMyLocationChange then returns at once.
        if (null == context || null == commonModel) return;
        this.context = context;
        this.commonModel = commonModel;
        this.crossingPresenter = ((BaseAimlessDrivingActivity) context).getCrossingPresenterRefactor();
        this.uploadInfoPresenter=((BaseAimlessDrivingActivity) context).getUploadInfoPresenter();
    }


    @Override
    public void onMyLocationChange(Location curLocation) {
        if (null == curLocation) return;
        // netGpsState must exist, because checkGPSState and checkNetState update its counters.
        if (commonModel == null || commonModel.netGpsState == null)
            return;
        if (null == context) return;
        this.commonModel.curLocation = curLocation;

        try {
            // Uploads the region code only while the model holds an empty string, not null. Once
            // it is stored, later fixes skip the upload.
            if (null != commonModel.adCode
                    && commonModel.adCode.equals("")
                    && null != curLocation.getAdCode()
                    && !curLocation.getAdCode().equals("")) {
                uploadInfoPresenter.uploadRegionCode(curLocation.getAdCode());
                commonModel.adCode = curLocation.getAdCode();
            }
        } catch (Exception e) {
        }
        // updateSpeed must run before updateBear, which keeps the new bearing only when the stored
        // speed is above 0.
        updateCityCode(curLocation.getCityCode());
        updateTimeDiff(curLocation.getTime());
        updateSpeed(curLocation.getSpeed());
        updateBear(curLocation.getBearing());
        updateGPSTime(curLocation.getTime());
        //检查网络及GPS状态
        updateNetGpsState(curLocation);
        //第一次自动移动至家的位置
        firstMoveHomeLocation();

        //更新车辆位置
        PositionResultModel positionResultModel = crossingPresenter.analyzePosition(curLocation.getLatLng().getLatitude(), curLocation.getLatLng().getLongitude(), curLocation.getBearing(), curLocation.getSpeed());
        // State 1 means the snap succeeded, so the snapped foot point is used. Otherwise the raw
        // position is stored.
        if (positionResultModel.State == 1) {
            commonModel.mMyLocation = positionResultModel.DropFoot;
        } else {
            commonModel.mMyLocation = curLocation.getLatLng();
        }
        commonModel.altitude = curLocation.getAltitude();

        // Computes the bearing from the raw position and the snap result together with the current
        // crossing id, and stores it in the model.
        float mapbear = crossingPresenter.getMapBear(new LatLng(curLocation.getLatLng().getLatitude(), curLocation.getLatLng().getLongitude()), curLocation.getBearing(), commonModel.m_CurrentCrossId, positionResultModel);
        commonModel.mMapBear = mapbear;

        //平滑移动
        MapManager.getInstance().startSmoothMove(positionResultModel.DropFoot, (int) (curLocation.getSpeed() * 3.6), (int) positionResultModel.DistToStopLine);
        //地图跟随转动
        if (positionResultModel.State != 1 && curLocation.getSpeed() > 0.5f && curLocation.getAccuracy() < 10) {
            // The camera rotates only when the position is not snapped, the speed is over 0.5 m/s
            // and the accuracy is under 10 m. The smooth move above is passed km/h, for example 10
            // m/s times 3.6 gives 36.
            CameraPosition oldMapStatus = MapManager.getInstance().getMap().getCameraPosition();
            // Both names refer to the same object, so the fields are set on the position the map
            // returned.
            CameraPosition newPosition = oldMapStatus;
            newPosition.bearing = mapbear;
            newPosition.target = positionResultModel.DropFoot;
            MapManager.getInstance().animateCamera(newPosition);
        }
        float speed = curLocation.getSpeed();
        ((BaseAimlessDrivingActivity) context).showSpeed(speed);
        ((BaseAimlessDrivingActivity) context).showGpsInfo(
                curLocation.getTrustedLevel() + "\n"
                        + curLocation.getGpsAccuracyStatus() + "\n"
                        + curLocation.getSatellites());
    }

    /**
     * 第一次自动移动至家的位置
     */
    public void firstMoveHomeLocation(){
        // Runs on every fix until moveHomeLocation returns true, and a thrown error only causes a
        // retry on the next fix.
        try {
            if (commonModel != null && !commonModel.isFirstLocationSucess) {
                boolean result = MapManager.getInstance().moveHomeLocation();
                if (result) {
                    commonModel.isFirstLocationSucess = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查网络及GPS状态
     * @param location
     */
    public void updateNetGpsState(Location location) {
        // The GPS indicator shows 0 only on the fix where checkGPSState returns false, and shows 1
        // on every other fix.
        try {
            //取GPS状态
            if (!checkGPSState(location.getProvider(), location.getAccuracy(), location.getTime())) {
                uploadInfoPresenter.showGPSStrength(0);
            }else{
                uploadInfoPresenter.showGPSStrength(1);
            }
            //取网络状态
            if (!checkNetState()) {
                // The warning stays up for 5000 ms and appears only on the fixes where
                // checkNetState actually finds no connection.
                String info = context
                        .getString(R.string.no_net_connection_warning);
                TopWindowView.show((BaseAimlessDrivingActivity) context, info, 5000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the raw position without snapping, unlike onMyLocationChange.
     */
    public void updateMyLocation(Location location) {
        try {
            commonModel.mMyLocation = location.getLatLng();
            commonModel.altitude = location.getAltitude();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTimeDiff(long time) {
        try {
            // Positive when the fix time is behind the device clock. For example, now 10000 and
            // fix 9000 gives 1000.
            commonModel.mTimeDiff = System.currentTimeMillis() - time;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateCityCode(String cityCode) {
        commonModel.cityCode = cityCode;
    }

    public void updateSpeed(double speed) {
        try {
            commonModel.mSpeed = speed;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateBear(float bearing) {
        try {
            // When speed is 0, the last bearing is kept, because a stationary fix gives no useful
            // heading.
            if (commonModel.mSpeed > 0) {
                commonModel.mBear = bearing;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateGPSTime(long time) {
        try {
            commonModel.mTime = time;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkNetState() {
        try {
            // The network is queried only on every sixth call. For example, a counter of 5 becomes
            // 6, which is over 5, so it resets to 0 and checks. The calls in between return true,
            // whatever mNetok holds.
            commonModel.netGpsState.mNetCheckCnt++;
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

    private boolean checkGPSState(String provider, float mGPSAccuracy, long mTime) {
        try {
            // "lbs" fixes, and "gps" fixes with accuracy over 30, add to the miss count. A good
            // "gps" fix resets it. Other providers leave it unchanged.
            if (provider.equals("lbs")) {
                commonModel.netGpsState.mNoGPSCnt++;
            } else if (provider.equals("gps")) {
                if (mGPSAccuracy > 30) {
                    commonModel.netGpsState.mNoGPSCnt++;
                } else {
                    commonModel.netGpsState.mNoGPSCnt = 0;
                    commonModel.netGpsState.mGpsok = true;
                }
            }
            // Returns false only on the 11th miss in a row, then resets the count, so the next 10
            // misses return true again.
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
