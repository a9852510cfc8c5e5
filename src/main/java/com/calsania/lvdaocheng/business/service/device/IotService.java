/*
 * Keeps the device connected to an IoT cloud link and to a companion device service, and acts on
 * the commands that arrive. A timer starts a device-info lookup through the presenter when the
 * network is up and no connect is under way. The same timer binds the companion service whenever
 * it is not bound. Incoming messages go through notifyListener. A codes are answered at once with
 * system info. B codes are either forwarded to the companion service over a Messenger or start an
 * APK download and install. Answers from the companion arrive in MyHandler and are published back.
 * State is shared through deviceName (set by toLogin), through isConn and mService (set by mConn),
 * and through the static NetworkUtil.isConnecting flag.
 */
package com.calsania.lvdaocheng.business.service.device;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.aliyun.alink.linksdk.cmp.core.base.AMessage;
import com.aliyun.alink.linksdk.cmp.core.base.ConnectState;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectNotifyListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.business.service.device.iView.IoTView;
import com.calsania.lvdaocheng.business.service.device.iView.OnConsoleListener;
import com.calsania.lvdaocheng.business.service.device.presenter.IoTPresenter;
import com.calsania.lvdaocheng.common.http.IotConfig;
import com.calsania.lvdaocheng.common.http.api.HttpApi;
import com.calsania.lvdaocheng.common.http.api.URLConstant;
import com.calsania.lvdaocheng.common.util.DateUtil;
import com.calsania.lvdaocheng.common.util.LocationUtil;
import com.calsania.lvdaocheng.common.util.NetworkUtil;
import com.calsania.lvdaocheng.common.util.SystemInfoUtil;
import com.brarinex.can.CanManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * des:物联网连接
 */
public class IotService extends Service implements IoTView {
    /**
     * Set only by toLogin; while it is null or empty, onNotify drops every command.
     */
    private String deviceName;
    /*
     *连接设备服务的service
     */
    private boolean isConn;
    /**
     * Created in onCreate and returned by onBind, so in-process clients can reach this instance
     * through getService.
     */
    private SimpleBinder mBinder;
    /**
     * Stays null until getIoTPresenter first runs; go through that getter, not the field.
     */
    private IoTPresenter ioTPresenter;
    /**
     * Target of printMsg; while null, console lines are discarded.
     */
    private OnConsoleListener mOnConsoleListener;
    /**
     * Messenger to the bound companion service; only usable while isConn is true.
     */
    private Messenger mService;
    /**
     * Keeps mService and isConn in step; once isConn turns false, the next timer tick binds again.
     */
    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = new Messenger(service);
            isConn = true;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            isConn = false;
        }
    };
    /**
     * Built during construction with no Looper argument, so it handles messages on the thread that
     * creates the service.
     */
    private Handler handler = new MyHandler(this);
    /**
     * Sent as replyTo on forwarded commands, so the companion service's answers land in MyHandler.
     */
    private Messenger mMessenger = new Messenger(handler);

    /**
     * bind service
     */
    private void bindServiceInvoked() {
        Intent mIntent = new Intent();
        // Explicit action plus target package; BIND_AUTO_CREATE starts the remote service if
        // needed, and the connection is reported later through mConn.
        mIntent.setAction("android.intent.action.iot");
        mIntent.setPackage("com.calsania.dr");

        bindService(mIntent, mConn, Context.BIND_AUTO_CREATE);
        Log.e("", "bindService invoked !");

    }

    public OnConsoleListener getmOnConsoleListener() {
        return mOnConsoleListener;
    }
    public void setmOnConsoleListener(OnConsoleListener mOnConsoleListener) {
        this.mOnConsoleListener = mOnConsoleListener;
    }
    private IConnectNotifyListener notifyListener = new IConnectNotifyListener() {

        @Override
        public void onNotify(String connectId, String topic, AMessage aMessage) {
            // Payload bytes are decoded with the platform default charset.
            String data = new String((byte[]) aMessage.data);
            printMsg("接收到消息主题:" + topic + " 消息" + data);
            try {
                Gson gson = new Gson();
                // The payload must be a flat JSON object. A parse failure, a null map, or a
                // missing commandNum (parseLong of "null" throws) all end in the catch below.
                // Example: {"commandCode":"B001","commandNum":"7"} gives operation getTask.
                Map<String, String> map = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {
                }.getType());
                String commandCode = map.get("commandCode");
                long commandNum = Long.parseLong("" + map.get("commandNum"));
                String remark = map.get("remark");
                // Commands that arrive before login, or that have no code, are ignored without a
                // reply.
                if (deviceName == null || deviceName.equals("") || commandCode == null)
                    return;
                // Uses contains rather than a prefix test, so a code holding both letters takes
                // the A branch.
                if (commandCode.contains("A")) {
                    // 接收到消息后直接回复相关消息
                    String replyMsg = SystemInfoUtil.getSystemInfo(commandNum, commandCode, deviceName, remark);
                    printMsg(commandCode + "回复的消息内容" + replyMsg);
                    // Only A004 is published with the REBOOT operation; every other A code uses
                    // NORMAL.
                    if (commandCode.equals("A004")) {
                        getIoTPresenter().publishMsg(deviceName, "reply", replyMsg, IotConfig.OPERATION.REBOOT);
                        return;
                    }
                    getIoTPresenter().publishMsg(deviceName, "reply", replyMsg, IotConfig.OPERATION.NORMAL);
                } else if (commandCode.contains("B")) {//B001、B002、B003、B004都属于对下位机所需的指令

                    // An empty operation means nothing is forwarded; B003, B004 and unknown B
                    // codes leave it empty.
                    String operation = "";

                    switch (commandCode) {
                        case "B001":
                            operation = "getTask";
                            break;
                        case "B002":
                            operation = "updateFileInfo";
                            break;
                        case "B003":
                            //暂不做任何操作
                            break;
                        case "B004":
                            // B004 is handled locally by downloading and installing, not by the
                            // companion service.
                            installDrApk();

                            break;
                    }
                    if (!operation.equals("")) { //转发给已绑定的设备服务处理

                        // what 1 marks a forward request; the whole JSON travels in "data", so the
                        // companion sees the full command.
                        Message msg = Message.obtain(null, 1);
                        Bundle bundle = new Bundle();
                        bundle.putString("operation", operation);
                        bundle.putString("data", data);
                        bundle.putString("deviceName", deviceName);
                        msg.setData(bundle);
                        msg.replyTo = mMessenger;

                        // When not bound, the message is dropped; it is neither queued nor
                        // retried.
                        if (isConn) {
                            try {
                                mService.send(msg);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }


            } catch (Exception e) {
                printMsg("解析数据出现异常");
            }
        }

        @Override
        public boolean shouldHandle(String s, String s1) {
            // Returning true accepts every topic for onNotify.
            return true;
        }


        //实现监听上位机物联网连接情况
        @Override
        public void onConnectStateChange(String connectId, ConnectState connectState) {

            printMsg("连接状态" + connectState.toString());
            // Clearing the shared flag lets the next timer tick start a fresh getDeviceInfo.
            if (connectState == ConnectState.CONNECTFAIL || connectState == ConnectState.DISCONNECTED) {
                NetworkUtil.isConnecting = false;
            }


        }
    };

    public IConnectNotifyListener getNotifyListener() {
        return notifyListener;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        //接入iot
        mBinder = new SimpleBinder();
        // Serial number read from global settings; every tick passes it to the device lookup.
        String deviceSN = Settings.Global.getString(getContentResolver(), "serial_no");
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                // isConnecting stops a second lookup from starting while one is pending. It is set
                // right after the lookup starts and cleared in onConnectStateChange on CONNECTFAIL
                // or DISCONNECTED.
                if (NetworkUtil.isAvailable() && !NetworkUtil.isConnecting) {
                    printMsg("设备网络状态良好,开始进行IOT接入");
                    getIoTPresenter().getDeviceInfo(deviceSN);
                    NetworkUtil.isConnecting = true;
                } else if (!NetworkUtil.isAvailable() && !NetworkUtil.isConnecting) {
                    printMsg("无法连接当前网络");
                }
                if (!isConn) {
                    bindServiceInvoked();
                }

            }
        };
        // The first tick comes after 10,000 ms, then one every 3,000 ms, on the Timer's own
        // thread.
        timer.schedule(timerTask, 10000, 3000);
        //获取定位信息
        LocationUtil.getInstance(ApplicationLDC.getInstance()).setAddressCallback(
                (lat, lng) -> {

                }
        );

    }

    @Override
    public IBinder onBind(Intent intent) {
        if (mBinder != null) {
            return mBinder;
        } else {
            return null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void toLogin(String deviceName, String deviceSecret) {
        // deviceName is stored before the login attempt, and login exceptions are only logged, not
        // rethrown.
        this.deviceName = deviceName;
        try {
            getIoTPresenter().login(deviceName, deviceSecret);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("echo", "登录异常");
        }
    }

    @Override
    public void toSignUp(String deviceName) {
        getIoTPresenter().signUpDevice(deviceName);
    }


    @Override
    public void printMsg(String msg) {
        if (mOnConsoleListener != null) {
            // Each line is prefixed with the current time and ends in a newline.
            mOnConsoleListener.printConsole(DateUtil.getNowTime() + " " + msg + "\n");
        }
    }

    public void publishLog(String deviceName, String content) {
        getIoTPresenter().publishLog(deviceName, content);
    }

    private IoTPresenter getIoTPresenter() {
        if (ioTPresenter == null) {
            // The presenter receives this service both as its constructor argument and as its
            // attached view.
            ioTPresenter = new IoTPresenter(this);
            ioTPresenter.attachView(this);
        }
        return ioTPresenter;
    }


    public class SimpleBinder extends Binder {

        public IotService getService() {
            return IotService.this;
        }

    }

    /**
     * Holds the service only weakly, so pending messages do not keep it alive.
     */
    static class MyHandler extends Handler {
        WeakReference<IotService> iOTServiceWeakReference;

        MyHandler(IotService iOTService) {
            iOTServiceWeakReference = new WeakReference<>(iOTService);
        }

        @Override
        public void handleMessage(Message msg) {
            IotService iOTService = iOTServiceWeakReference.get();
            switch (msg.what) {
                // Only what 2, a companion reply, is handled; its "deviceName" value becomes the
                // publish target and "data" the reply body.
                case 2:
                    Bundle bundle = msg.getData();
                    String data = bundle.getString("data");
                    String productKey = bundle.getString("deviceName");
                    iOTService.getIoTPresenter().publishMsg(productKey, "reply", data, IotConfig.OPERATION.NORMAL);
                    break;
            }

            super.handleMessage(msg);
        }

    }


    //下载并安装dr应用
    DownloadZipFileTask downloadZipFileTask;

    /**
     * Returns at once; the request, the save to disk and the install all follow asynchronously.
     */
    private void installDrApk() {
        // Both hosts follow the app server's setting (URLConstant.BASE_URL).
        final String baseUrl = URLConstant.BASE_URL;
        String file_url = URLConstant.BASE_URL + "app/app-drdebug.apk";

        // Retrofit requires a base URL ending in "/", otherwise build throws; the call itself is
        // given the full file URL.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                // Answers on the main thread, as Retrofit gives them on a device (the callback toasts).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        HttpApi downloadService = retrofit.create(HttpApi.class);

        Call<ResponseBody> call = downloadService.downloadFileByUrl(file_url);
        call.enqueue(new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status or an empty body shows a failure toast, and no task is started.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_SHORT).show();
                // Assigned before execute because saveToDisk reports progress through this field;
                // a second download replaces it.
                downloadZipFileTask = new DownloadZipFileTask();
                downloadZipFileTask.execute((ResponseBody) response.body());
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    private void saveToDisk(ResponseBody body, String filename) {
        try {
            // The file goes to the app's external downloads directory, and each run overwrites the
            // same file.
            File destinationFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);

            InputStream is = null;
            OutputStream os = null;

            try {
                is = body.byteStream();
                os = new FileOutputStream(destinationFile);

                byte data[] = new byte[4096];
                int count;
                int progress = 0;
                // Can be -1 when the length is unknown; onProgressUpdate then skips the
                // percentage.
                long fileSize = body.contentLength();

                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                    progress += count;
                    Pair<Integer, Long> pairs = new Pair<>(progress, fileSize);
                    // Each 4096-byte-or-smaller chunk posts (bytes so far, total bytes).
                    downloadZipFileTask.doProgress(pairs);
                }

                os.flush();

                // (100, 100) is the completion signal that onProgressUpdate answers with an
                // install.
                Pair<Integer, Long> pairs = new Pair<>(100, 100L);

                downloadZipFileTask.doProgress(pairs);

            } catch (IOException e) {
                e.printStackTrace();

                // (-1, -1) is the failure signal, which shows a toast.
                Pair<Integer, Long> pairs = new Pair<>(-1, -1L);
                downloadZipFileTask.doProgress(pairs);

            } finally {
                // Either stream may still be null if opening failed; errors thrown by close are
                // caught by the outer catch.
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the response body, publishes (done, total) pairs, and returns no meaningful result.
     */
    private class DownloadZipFileTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(ResponseBody... urls) {
            // The name must match the path rebuilt in onProgressUpdate.
            saveToDisk(urls[0], "dr.apk");
            return null;
        }

        @Override
        protected void onProgressUpdate(Pair<Integer, Long>... progress) {

            // Rebuilds the same path saveToDisk wrote to and hands it to CanManager for install.
            if (progress[0].first == 100) {

                final String apkName = "dr.apk";
                String file_path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + apkName;
                CanManager.getInstance().install(file_path);

            }

            if (progress[0].second > 0) {

                // Example: 2048 of 4096 bytes gives 50; totalProgress is the size in KiB, so 4096
                // gives 4.
                int currentProgress = (int) ((double) progress[0].first / (double) progress[0].second * 100);
                int totalProgress = (int) (progress[0].second / 1024);
            }

            if (progress[0].first == -1) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * publishProgress is protected, so this wrapper lets saveToDisk post progress;
         * onProgressUpdate then runs on the main thread.
         */
        public void doProgress(Pair<Integer, Long> progressDetails) {
            publishProgress(progressDetails);
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
}
