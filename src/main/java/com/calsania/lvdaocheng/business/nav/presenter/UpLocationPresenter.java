/*
 * Builds a driving-data report from the shared AimlessDrivingCommonModel and posts it once per
 * second while uploading is switched on. startUploadLocation replaces any running timer with one
 * whose task calls uploadTrafficReport on the timer's thread, so each report reads model fields
 * that other code keeps updating; stopUploadLocation cancels that timer. Each report takes its
 * identity from stored preferences and its position, speed, acceleration, crossing and region from
 * the model. Fixes that are unchanged or have no location are skipped, and the rest are signed and
 * sent through CarRequest. A second builder wraps one vehicle record with token and user id for a
 * per-minute task.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.IUpLocationView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.refactor.TrafficReport;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener;
import com.calsania.lvdaocheng.common.http.request.CarRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.Md5Utils;

import java.util.Timer;
import java.util.TimerTask;

public class UpLocationPresenter<V extends IUpLocationView> extends BasePresenter<V> {
    private boolean startUploadLocation = false;
    private short msgNumber = 10000;
    private Timer timerSec, timerMin;//上报的定时器
    private AimlessDrivingCommonModel commonModel;
    private RabbitMQPresenter rabbitMQPresenter;

    public UpLocationPresenter(Context context, AimlessDrivingCommonModel drivingCommonModel) {
        super(context);
        this.commonModel = drivingCommonModel;
        // The context must be a BaseAimlessDrivingActivity; any other Context throws
        // ClassCastException here.
        rabbitMQPresenter = ((BaseAimlessDrivingActivity) context).getRabbitMQPresenter();
    }

    public void startUploadLocation() {//开始上报
        // Cancelling the previous timer first keeps repeated starts from stacking several
        // one-second tasks that would each send a report.
        if (null != timerSec) {
            timerSec.cancel();
            timerSec = null;
            startUploadLocation = false;
        }
        timerSec = new Timer();
        // The first run comes after 5000 ms, then one every 1000 ms, all on the Timer's own
        // background thread rather than the main thread.
        timerSec.schedule(new SendTask4OneSec(), 5 * 1000, 1 * 1000);
        startUploadLocation = true;
    }

    public void stopUploadLocation() {//停止上报
        if (null != timerSec) {
            // The cancelled Timer is kept, but startUploadLocation always creates a fresh one,
            // since a cancelled java.util.Timer cannot be scheduled again.
            timerSec.cancel();
        }
        startUploadLocation = false;
    }

    private void uploadTrafficReport() {//上报行车数据
        // Catching every exception keeps the timer alive: an exception escaping TimerTask.run
        // would end the Timer thread and stop all later reports. Any failure here only logs and
        // skips this tick.
        try {
            TrafficReport trafficReport = new TrafficReport();
            String deviceNo = DataUtil.getPreferences("deviceNo", "");
            // Without a stored device number the report is typed 3 and keyed by the stored user id
            // (0 if none); with one it is typed 2 and keyed by that number.
            if (deviceNo.equals("")) {
                trafficReport.setDeviceType(3);
                trafficReport.setUserCode(DataUtil.getPreferences("userId", 0) + "");
            } else {
                trafficReport.setDeviceType(2);
                trafficReport.setUserCode(deviceNo);
            }

            String vehicleNumber = DataUtil.getPreferences("vehNo", "");
            if (!vehicleNumber.equals("")) {
                trafficReport.setVehNo(vehicleNumber);
            }

            String vehModel = DataUtil.getPreferences("vehModel", "");
            if (!vehModel.equals("")) {
                trafficReport.setVehModel(vehModel);
            }

            // -1 marks a missing fix; the check further down drops such reports before sending.
            if (commonModel.mMyLocation == null) {
                trafficReport.setLon(-1.0);
                trafficReport.setLat(-1.0);
            } else {
                trafficReport.setLon(commonModel.mMyLocation.getLongitude());
                trafficReport.setLat(commonModel.mMyLocation.getLatitude());
            }

            // 3.6 is the m/s to km/h factor, so 10 becomes 36.
            trafficReport.setSpeed(commonModel.mSpeed * 3.6f);
            trafficReport.setAngle(commonModel.mMapBear);
            trafficReport.setAccelerated(0);
            // The first run only seeds lastLatLng. Later runs skip the upload when the speed is
            // equal and both coordinates, truncated to millionths of a degree, differ by at most
            // 1. For example, latitudes 31.2304561 and 31.2304572 give 31230456 and 31230457 and
            // are skipped. A skip leaves lastLatLng where it was.
            if (commonModel.lastLatLng == null) {
                commonModel.lastLatLng = commonModel.curLocation;
            } else {
                if (commonModel.lastLatLng.getSpeed() == commonModel.curLocation.getSpeed() &&
                        Math.abs((int) (commonModel.lastLatLng.getLatLng().getLatitude() * 1000000) - (int) (commonModel.curLocation.getLatLng().getLatitude() * 1000000)) <= 1 &&
                        Math.abs((int) (commonModel.lastLatLng.getLatLng().getLongitude() * 1000000) - (int) (commonModel.curLocation.getLatLng().getLongitude() * 1000000)) <= 1) {
                    return;
                }
            }
            // This runs after the seeding above, so an unlocated first tick still seeds lastLatLng
            // but sends nothing.
            if (trafficReport.getLat() == -1) {
                return;
            }
            // Acceleration is the speed change per second, taken only over a 1–3 s gap. The 1 s
            // lower bound keeps the divisor at 1 or more. lastLatLng moves forward when this is
            // computed, or when the gap exceeds 3 s.
            if (null != commonModel.curLocation && commonModel.curLocation.getTime() - commonModel.lastLatLng.getTime() <= 3 * 1000 && commonModel.curLocation.getTime() - commonModel.lastLatLng.getTime() >= 1000) {
                trafficReport.setAccelerated(((commonModel.curLocation.getSpeed() - commonModel.lastLatLng.getSpeed()) / ((commonModel.curLocation.getTime() - commonModel.lastLatLng.getTime()) / 1000)));
                commonModel.lastLatLng = commonModel.curLocation;
            } else if (null != commonModel.curLocation && commonModel.curLocation.getTime() - commonModel.lastLatLng.getTime() > 3 * 1000) {
                commonModel.lastLatLng = commonModel.curLocation;
            }
            trafficReport.setElevation(commonModel.altitude);
            // An empty crossing id becomes "unknow" and forces trajectory -1. A known crossing
            // whose trajectory code is -1 is also reported as "unknow", so the two fields stay
            // consistent.
            String crossingCode = new String(TextUtils.isEmpty(commonModel.m_CurrentCrossId) ? "unknow" : commonModel.m_CurrentCrossId);
            int trajectoryCode = crossingCode.equals("unknow") ? -1 : commonModel.m_RoadPoints.getTrajectoryCode();
            trafficReport.setCrossingCode(trajectoryCode == -1 ? "unknow" : crossingCode);
            trafficReport.setTrajectoryCode(trajectoryCode);
            trafficReport.setRecordTime(System.currentTimeMillis());

            trafficReport.setStraightId(commonModel.getStraightId());
            trafficReport.setLeftId(commonModel.getLeftId());
            trafficReport.setRightId(commonModel.getRightId());
            trafficReport.setAroundId(commonModel.getAroundId());

            // parseInt throws on a non-numeric code; the outer catch then drops the whole report.
            if (commonModel.cityCode != null && !commonModel.cityCode.equals("")) {
                trafficReport.setCity(Integer.parseInt(commonModel.cityCode));
            }
            if (commonModel.adCode != null && !commonModel.adCode.equals("")) {
                trafficReport.setRegionCode(Integer.parseInt(commonModel.adCode));
            }
            if (trafficReport.getRegionCode() == 0) {//region为0时取市的code
                if (commonModel.cityCode != null && !commonModel.cityCode.equals("")) {
                    trafficReport.setRegionCode(Integer.parseInt(commonModel.cityCode));
                }
            }
            trafficReport.setElevation(commonModel.altitude);
            trafficReport.setDistToCrossing((int) commonModel.distToStopLine);
            // Only while navigating does the report carry behaviour 1 and a turn letter: direction
            // 2, 4 and 6 map to L, R and D, and anything else to S. Outside navigation both are
            // cleared.
            if (ApplicationLDC.getInstance().isNav()) {
                trafficReport.setBehaviorDes(1);//行为说明
                switch (commonModel.getCurrentDirection()) {
                    case 2:
                        trafficReport.setDirection("L");
                        break;
                    case 4:
                        trafficReport.setDirection("R");
                        break;
                    case 6:
                        trafficReport.setDirection("D");
                        break;
                    default:
                        trafficReport.setDirection("S");
                        break;
                }
            } else {
                trafficReport.setBehaviorDes(0);
                trafficReport.setDirection("");
            }
            // The flag is cleared only when a report gets this far, so ticks skipped above leave
            // it pending for the next report that is sent.
            if(commonModel.isFirstUploadLocation){
                trafficReport.setSwitchOn(1);
                commonModel.isFirstUploadLocation = false;
            }else {
                trafficReport.setSwitchOn(0);
            }
            // The signature covers device type, user code and record time, so it must be computed
            // after all three are set.
            trafficReport.setSign(Md5Utils.sign(trafficReport.getDeviceType() + trafficReport.getUserCode() + trafficReport.getRecordTime(), "YOUR_SIGN_SECRET"));
            // The last built report is stored in preferences before sending, whether or not the
            // upload succeeds.
            DataUtil.putPreferences("TrafficReport", trafficReport);
            // Success is ignored and failure is only logged; a failed report is not retried, and
            // the next tick builds a fresh one.
            CarRequest.uploadLocation(trafficReport, new OnObserverListener<IecResponse>() {
                @Override
                public void onSuccess(IecResponse obj) {
                }

                @Override
                public void onFault(String errorMsg) {
                    Log.i("echo14", "行车数据" + errorMsg);
                }
            });
        } catch (Exception e) {
            Log.i("echo14", "行车数据上报出现异常");
        }
    }

    /**
     * Builds a wrapper holding token, user id and a one-element vehRecords array. Unlike the
     * traffic report it uses the fixed device type 40, mBear for the angle, an empty acceleration
     * and the model's mTime as record time.
     */
    private JsonObject getUploadLocation() {// 上报位置
        JsonObject json = new JsonObject();
        json.addProperty("deviceType", 40);
        json.addProperty("deviceNo", DataUtil.getPreferences(
                "deviceNo", ""));
        json.addProperty("cityCode", commonModel.cityCode);
        String crossingCode = new String(TextUtils.isEmpty(commonModel.m_CurrentCrossId) ? "unknow" : commonModel.m_CurrentCrossId);
        json.addProperty("crossingCode", crossingCode);
        if (commonModel.mMyLocation == null) {
            json.addProperty("lat", -1);
            json.addProperty("lon", -1);
        } else {
            json.addProperty("lat", commonModel.mMyLocation.getLatitude());
            json.addProperty("lon", commonModel.mMyLocation.getLongitude());
        }
        json.addProperty("speed", commonModel.mSpeed * 3.6);
        json.addProperty("angle", commonModel.mBear);
        json.addProperty("accelerated", "");
        json.addProperty("elevation", commonModel.altitude);
        // The ternary reads m_RoadPoints only when a crossing is known; otherwise the trajectory
        // is -1.
        json.addProperty("trajectoryCode", crossingCode.equals("unknow") ?
                -1 : commonModel.m_RoadPoints.getTrajectoryCode());
        json.addProperty("recordTime", commonModel.mTime);
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(json);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", commonModel.token);
        jsonObject.addProperty("userid", commonModel.userid);
        jsonObject.add("vehRecords", jsonArray);
        return jsonObject;
    }

    private void sendUploadLocation(JsonObject json) {
    }

    /**
     * Runs on the timer thread each second; all error handling is inside uploadTrafficReport.
     */
    class SendTask4OneSec extends TimerTask {//1秒发送一次
        @Override
        public void run() {
            uploadTrafficReport();
        }
    }

    class SendTask4OneMin extends TimerTask {
        @Override
        public void run() {
            // Exceptions are printed here so they cannot escape run and end the Timer thread.
            try {
                sendUploadLocation(getUploadLocation());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
