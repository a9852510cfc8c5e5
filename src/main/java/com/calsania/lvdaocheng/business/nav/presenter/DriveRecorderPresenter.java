/*
 * Connects navigation to an external drive-recorder app: it launches the app, binds to its service
 * and asks it to take photos or videos over a Messenger. getDriveRecordConfig fetches thresholds
 * into commonModel.drConfig. checkDriveingState reads them on every fix and triggers a capture on
 * hard braking or on approach to a crossing's stop line. Captures and status queries only reach
 * the app after bindServiceInvoked has connected; otherwise they return false. checkDriveingState
 * dereferences drConfig, so the config fetch must have succeeded first. Status replies come back
 * on mMessenger and are forwarded to the view.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.app.location.Location;
import com.calsania.lvdaocheng.business.nav.iview.IDriveRecorderView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.DrConfig;
import com.calsania.lvdaocheng.common.http.core.OnObserverListener;
import com.calsania.lvdaocheng.common.http.request.DrRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.DeviceUtils;
import com.calsania.lvdaocheng.model.ResponseModel;

import java.util.Date;

public class DriveRecorderPresenter<V extends IDriveRecorderView> extends BasePresenter<V> {

    /**
     * Used for startActivity and bindService.
     */
    private Context context;
    private AimlessDrivingCommonModel commonModel;
    /**
     * True between the connected and disconnected callbacks; every send checks it first, so
     * mService is set whenever it is true.
     */
    private boolean isConn;

    public DriveRecorderPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        this.context = context;
        this.commonModel = commonModel;
    }

    /**
     * Launches the recorder app with each stored recorder setting copied from preferences, with ""
     * or 0 as the default. It returns false on any exception, for example when no activity handles
     * the URI.
     */
    public boolean openDriveRecorderApp() {
        try {
            Intent intent = new Intent();
            //非标准跳转 iec://com.calsania.dr/start
            intent.setData(Uri.parse("iec://com.calsania.dr/start"));
            intent.putExtra("isExternal", true);  //外部来源请赋值true
            // Launch time in epoch milliseconds, passed as a string.
            intent.putExtra("startTime", "" + new Date().getTime());
            intent.putExtra("drDeviceId", DataUtil.getPreferences("drDeviceId", ""));
            intent.putExtra("drId", DataUtil.getPreferences("drId", 0));
            intent.putExtra("drImageCrossLogic", DataUtil.getPreferences("drImageCrossLogic", ""));
            intent.putExtra("drImageLogic", DataUtil.getPreferences("drImageLogic", ""));
            intent.putExtra("drImageStatus", DataUtil.getPreferences("drImageStatus", ""));
            intent.putExtra("drImageStopLogic", DataUtil.getPreferences("drImageStopLogic", ""));
            intent.putExtra("drImageUploadStatus", DataUtil.getPreferences("drImageUploadStatus", ""));
            intent.putExtra("drIsDefault", DataUtil.getPreferences("drIsDefault", 0));
            intent.putExtra("drName", DataUtil.getPreferences("drName", ""));
            intent.putExtra("drType", DataUtil.getPreferences("drType", 0));
            intent.putExtra("drUserId", DataUtil.getPreferences("drUserId", 0));
            intent.putExtra("drVideoCrossLogic", DataUtil.getPreferences("drVideoCrossLogic", ""));
            intent.putExtra("drVideoLength", DataUtil.getPreferences("drVideoLength", ""));
            intent.putExtra("drVideoLogic", DataUtil.getPreferences("drVideoLogic", ""));
            intent.putExtra("drVideoSel", DataUtil.getPreferences("drVideoSel", 0));
            intent.putExtra("drVideoStatus", DataUtil.getPreferences("drVideoStatus", ""));
            intent.putExtra("drVideoStopLogic", DataUtil.getPreferences("drVideoStopLogic", ""));
            intent.putExtra("drVideoUploadStatus", DataUtil.getPreferences("drVideoUploadStatus", ""));
            // Needed because the context may not be an Activity, and starting an activity from
            // such a context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e("echo", "拉起行车记录程序发生异常");
            return false;
        }
    }
    public interface ServiceConnectionCallBack {
        void onServiceDisconnected();

        void onServiceConnected();
    }
    public ServiceConnectionCallBack connectionCallBack;
    /**
     * Replaces any earlier callback and binds explicitly by package and action; BIND_AUTO_CREATE
     * starts the service if it is not already running.
     */
    public void bindServiceInvoked(ServiceConnectionCallBack connectionCallBack) {
        this.connectionCallBack = connectionCallBack;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DR");
        intent.setPackage("com.calsania.dr");
        context.bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }

    private Messenger mService;
    /**
     * Keeps mService and isConn in step with the binding and relays both transitions to
     * connectionCallBack.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            isConn = true;
            if (connectionCallBack != null)
                connectionCallBack.onServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isConn = false;
            if (connectionCallBack != null)
                connectionCallBack.onServiceDisconnected();
        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    };

    /**
     * Receives the service's replies, since checkDrStatus sets it as replyTo. The Handler uses the
     * Looper of the thread that builds the presenter. For what 8, the status description is shown
     * in the view only when workStatus is "1".
     */
    private Messenger mMessenger = new Messenger(new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    String workStatus = msg.getData().getString("workStatus");
                    String workStatusDes = msg.getData().getString("workStatusDes");
                    if (workStatus.equals("1")) {
                        getView().drivingRecordWarnInfo(workStatusDes);
                    }
                    break;
            }
            return false;
        }
    }));

    /**
     * Identifies the device by serial number, falling back to the device id when the serial number
     * is empty. On failure, drConfig keeps whatever value it had before.
     */
    public void getDriveRecordConfig() {
        String serialNo = DeviceUtils.getSerialNo(context);
        if (TextUtils.isEmpty(serialNo))
            serialNo = DeviceUtils.getDeviceId(context);
        DrRequest.getDrConfig(serialNo, "0",
                new OnObserverListener<ResponseModel<DrConfig>>() {
                    @Override
                    public void onSuccess(ResponseModel<DrConfig> result) {
                        commonModel.drConfig = result.result;
                    }
                    @Override
                    public void onFault(String errorMsg) {

                    }
                });
    }

    /**
     * Time of the last capture that was handed to the service, one per kind; -1 means never. Each
     * kind is limited to one capture per 60 000 ms.
     */
    private long mTakePhotoSlowTime= -1;
    private long mTakeVideoSlowTime= -1;
    private long mTakePhotoCrossTime= -1;
    private long mTakeVideoCrossTime= -1;
    /**
     * Only fixes with location type 1 and accuracy below 15 count. The first such fix is only
     * stored. Braking is the speed drop per whole second between consecutive accepted fixes.
     * Example: speed 15 then 9 with fixes 2000 ms apart gives acc -3; with imageStopLogic "2.5" a
     * photo is requested if 60 s have passed since the last one.
     */
    public void checkDriveingState(Location curLocation) {

        //应该检查有没有配置
        boolean isOpenPhotoRec = commonModel.drConfig.image.isUploadImage();
        boolean isOpenVideoRec = commonModel.drConfig.video.isUploadVideo();

        //打开相机的开关 m/s2
        float cameraOnTrainOpenAcc = Float.parseFloat(commonModel.drConfig.image.imageStopLogic);
        float cameraTrainOpenAcc = Float.parseFloat(commonModel.drConfig.video.videoStopLogic);

        float cameraOnTrainPhotoTimeDiff = commonModel.drConfig.image.getImageCrossLogic();

        float cameraOnTrainVideoTimeDiff = Float.parseFloat(commonModel.drConfig.video.videoCrossLogic);

        //根据配置拍摄与录像
        boolean needPhoto = isOpenPhotoRec;
        boolean needVideo = isOpenVideoRec;

        float lastSpeed = 0;
        if (curLocation.getLocationType() == 1 && curLocation.getAccuracy() < 15) {
            if (lastLocation == null) {
                lastLocation = curLocation;
            }
            else
            {
                float curSpeed = curLocation.getSpeed();
                //设备时间
                long curGetTime = curLocation.getTime();
                long lastGetTime =  lastLocation.getTime();

                //要考虑减速的情况 当需要拍照或者拍录像时
                lastSpeed = lastLocation.getSpeed();
                //时间差按整秒计算
                float timeDiff = (curGetTime - lastGetTime) / 1000;
                if (timeDiff != 0) {
                    float acc = (curSpeed - lastSpeed) / timeDiff;
                    if ( acc < 0 && Math.abs(acc) > cameraOnTrainOpenAcc && needPhoto) {
                        if((mTakePhotoSlowTime < 0 || (System.currentTimeMillis() - mTakePhotoSlowTime) > 1000*60)) {
                            boolean ret = takePhotoSlow();
                            if(ret) {
                                mTakePhotoSlowTime = System.currentTimeMillis();
                                LogUtils.e("==---->拍照  减速加速度:" + acc + "  lastSpeed：" + lastSpeed + "curSpeed：" + curSpeed);
                            }
                        }
                    }
                    if (acc < 0 && Math.abs(acc) > cameraTrainOpenAcc && needVideo) {
                        //检测录像
                        if((mTakeVideoSlowTime < 0 || (System.currentTimeMillis() - mTakeVideoSlowTime) > 1000*60)) {
                            boolean ret = takeVideoSlow();
                            if(ret) {
                                mTakeVideoSlowTime = System.currentTimeMillis();
                                LogUtils.e("==---->视频   减速加速度:" + acc + "  lastSpeed：" + lastSpeed + "curSpeed：" + curSpeed);
                            }
                        }
                    }
                    //路口检测
                    if (!TextUtils.isEmpty(commonModel.m_CurrentCrossId) && !commonModel.m_CurrentCrossId.equals(curPhotoCrossing)) {
                        if (commonModel.distToStopLine > cameraOnTrainPhotoTimeDiff/2 && commonModel.distToStopLine < cameraOnTrainPhotoTimeDiff/2 +cameraOnTrainPhotoTimeDiff ) {
                            curPhotoCrossing = commonModel.m_CurrentCrossId;
                            if((mTakePhotoCrossTime < 0 || (System.currentTimeMillis() - mTakePhotoCrossTime) > 1000*60)) {
                                boolean ret = takePhotoCross();
                                if(ret) {
                                    mTakePhotoCrossTime = System.currentTimeMillis();
                                    LogUtils.e("==---->拍照  路口  " + commonModel.distToStopLine);
                                }
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(commonModel.m_CurrentCrossId) && !commonModel.m_CurrentCrossId.equals(curVideoCrossing)) {
                        if (commonModel.distToStopLine > cameraOnTrainVideoTimeDiff/2 && commonModel.distToStopLine < cameraOnTrainVideoTimeDiff/2 +cameraOnTrainVideoTimeDiff) {
                            curVideoCrossing = commonModel.m_CurrentCrossId;
                            if((mTakeVideoCrossTime < 0 || (System.currentTimeMillis() - mTakeVideoCrossTime) > 1000*60)) {
                                boolean ret =  takeVideoCross();
                                if(ret) {
                                    mTakeVideoCrossTime = System.currentTimeMillis();
                                    LogUtils.e("==---->视频  路口  " + commonModel.distToStopLine);
                                }
                            }
                        }
                    }
                }
            }
            // Runs for every accepted fix, including the first one and those with a zero time
            // difference.
            lastLocation = curLocation;
        }
    }
    /**
     * The last crossing id already handled for photos and for videos, which prevents repeat
     * captures at the same crossing.
     */
    String curPhotoCrossing = "";
    String curVideoCrossing = "";
    Location lastLocation;

    /**
     * 拍照-减速
     */
    public boolean takePhotoSlow() {
        // The view shows the notice even when the send fails; the return value decides whether
        // checkDriveingState restarts the 60 s limiter.
        getView().drivingRecordWarnInfo("-------->拍照  减速<------- ");
        return driveRecordAction(1, 2);
    }

    /**
     * 视频-减速
     */
    public boolean takeVideoSlow() {
        getView().drivingRecordWarnInfo("-------->视频   减速<-------");
        return driveRecordAction(2, 2);
    }

    /**
     * 拍照-路口
     */
    public boolean takePhotoCross() {
        getView().drivingRecordWarnInfo("-------->拍照   路口<-------");
        return driveRecordAction(1, 5);
    }

    /**
     * 视频-路口
     */
    public boolean takeVideoCross() {
        getView().drivingRecordWarnInfo("-------->视频  路口<-------");
        return driveRecordAction(2, 5);
    }

    /**
     * @param type   type= 1:图片  2:视频
     * @param scenes scenes = 2:减速  5:路口
     */
    private boolean driveRecordAction(int type, int scenes) {
        // Sends what 3 with the record time in epoch seconds and the scene and type as strings.
        // Returns true only if the service is connected and accepted the message; a
        // RemoteException yields false.
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("recordDate", "" + System.currentTimeMillis() / 1000);
        bundle.putString("scenes", "" + scenes);
        bundle.putString("type", "" + type);
        msg.setData(bundle);

        try {
            if (isConn) {
                mService.send(msg);
                return true;
            } else
                return false;

        } catch (RemoteException e) {
        }
        return false;
    }

    /**
     * @param startTime 通知车载APP上传指定的视频
     */
    private void uploadVideo(long startTime) {
        // Uses the same what code as capture requests, but the bundle holds only a long startTime;
        // it is sent only while connected, and failures are logged.
        Message msg = new Message();
        msg.what = 3;
        Bundle bundle = new Bundle();
        bundle.putLong("startTime", startTime);
        msg.setData(bundle);
        try {
            if (isConn) {
                mService.send(msg);
            }
        } catch (RemoteException e) {
            LogUtils.e("通知IoT通知车载APP上传视频发生异常");
        }
    }

    public boolean checkDrStatus() {
        // Taken from the Message pool; replyTo routes the service's answer to the mMessenger
        // handler.
        Message drsmsg = Message.obtain();
        drsmsg.what = 7;
        drsmsg.replyTo = mMessenger;
        try {
            // True only means the query was sent; the status arrives later, asynchronously.
            if (isConn) {
                mService.send(drsmsg);
                return true;
            } else
                return false;
        } catch (RemoteException e) {
            return false;
        }
    }
}
