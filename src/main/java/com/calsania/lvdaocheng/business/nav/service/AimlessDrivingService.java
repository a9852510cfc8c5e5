/*
 * A bound service that answers Messenger requests. Binding returns the messenger's binder, and
 * every answered request is sent to the sender's replyTo messenger. Request 1 gets back the user
 * id and token from preferences as reply 2. Request 5 gets back the driving record stored under
 * "TrafficReport", as strings, as reply 6, and echoes the client's recordDate. Other codes get no
 * reply.
 */
package com.calsania.lvdaocheng.business.nav.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.apkfuns.logutils.LogUtils;
import com.calsania.lvdaocheng.business.nav.model.IoTDrivingRecord;
import com.calsania.lvdaocheng.common.util.DataUtil;

/**
 * 通过 Messenger 向客户端提供用户信息和行车记录
 */
public class AimlessDrivingService extends Service
{

    // 消息类型
    private static final int MSG_GET_USER_INFOR_CLIENT = 1;
    /**
     * Reply codes pair with request codes: 1 is answered with 2, and 5 is answered with 6.
     */
    private static final int MSG_GET_USER_INFOR_SERVER = 2;
    private static final int MSG_GET_LOCATION_CLIENT = 5;
    private static final int MSG_GET_LOCATION_SERVER = 6;

    /**
     * A Handler built without a Looper argument uses the looper of the thread that creates this
     * service instance, so messages are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Messenger mMessenger = new Messenger(new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(@NonNull Message msgfromClient)
        {
            LogUtils.d("接收到消息--->" + msgfromClient.what);
            // Message.obtain(Message) copies the incoming message's fields, including replyTo. The
            // what and data fields are replaced below before sending.
            Message msgToClient = Message.obtain(msgfromClient);
            switch (msgfromClient.what)
            {
                // 返回用户信息
                case MSG_GET_USER_INFOR_CLIENT:
                    try
                    {
                        Bundle toClicentDate = new Bundle();
                        toClicentDate.putString("userId", DataUtil.getPreferences("userid", ""));
                        toClicentDate.putString("token", DataUtil.getPreferences("token", ""));
                        msgToClient.setData(toClicentDate);
                        msgToClient.what = MSG_GET_USER_INFOR_SERVER;
                        // The client must set replyTo; only RemoteException is caught here.
                        msgfromClient.replyTo.send(msgToClient);
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                    break;

                // 返回用户的即时位置
                case MSG_GET_LOCATION_CLIENT:
                    try
                    {
                        // 获取客户端数据
                        String recordDate = msgfromClient.getData().getString("recordDate", "");
                        IoTDrivingRecord drivingRecord = (IoTDrivingRecord) DataUtil.getPreferencesObj("TrafficReport");
                        // When no record is stored, no reply is sent at all, so a client must not
                        // block waiting for one.
                        if (drivingRecord != null)
                        {
                            Bundle toClicentDate = new Bundle();
                            toClicentDate.putString("crossingCode", drivingRecord.getCrossingCode());
                            // Numeric fields are turned into strings by concatenation, so the
                            // client has to parse them back.
                            toClicentDate.putString("lon", drivingRecord.getLon() + "");
                            toClicentDate.putString("lat", drivingRecord.getLat() + "");
                            toClicentDate.putString("speed", drivingRecord.getSpeed() + "");
                            toClicentDate.putString("angle", drivingRecord.getAngle() + "");
                            toClicentDate.putString("accelerated", drivingRecord.getAccelerated() + "");
                            toClicentDate.putString("elevation", drivingRecord.getElevation() + "");
                            toClicentDate.putString("trajectoryCode", drivingRecord.getTrajectoryCode() + "");
                            toClicentDate.putString("recordDate", recordDate);
                            msgToClient.setData(toClicentDate);
                            msgToClient.what = MSG_GET_LOCATION_SERVER;
                            msgfromClient.replyTo.send(msgToClient);
                        }
                    }
                    catch (RemoteException e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false passes the message on to the Handler's own handleMessage as well.
            return false;
        }
    }));


    @Override
    public IBinder onBind(Intent intent)
    {
        return mMessenger.getBinder();
    }
}
