/*
 * Tracks vehicle speed read from a CAN bus through a lazily created singleton. On the two bus pad
 * builds only, start launches a watchdog thread, opens the CAN bus and registers a listener.
 * Frames with the matching id store byte 2 as the speed and stamp receiveDataTimeMillis. The
 * watchdog resets speed to -1 once no such frame has arrived for more than heart milliseconds, and
 * getSpeed returns the latest value, with -1 meaning unknown.
 */
package com.calsania.lvdaocheng.business.nav.obd;

import android.util.Log;

import com.calsania.lvdaocheng.business.SysConfig;
import com.brarinex.can.CanManager;

public class CarObdManager {
    private static CarObdManager obdManager;
    private CanManager.DataReceiveListener dataReceiveListener;
    private int heart=2000;
    private int speed=-1;
    public static CarObdManager getInstance() {
        // Double-checked locking means only the first caller to enter the synchronized block
        // creates the instance.
        if (obdManager == null) {
            synchronized (CarObdManager.class) {
                if (obdManager == null) {
                    obdManager = new CarObdManager();
                }
            }
        }
        return obdManager;
    }
    long receiveDataTimeMillis = System.currentTimeMillis();

    public void start() {
        if ((SysConfig.BuildConfig.publish == SysConfig.Publish.BUS_PAD) || (SysConfig.BuildConfig.publish == SysConfig.Publish.BUS_PAD_ZI_BO)) {
            // heartThread is a single Thread object, so a second start call would throw
            // IllegalThreadStateException.
            heartThread.start();
            Log.i("echo","接收到数据1");
            CanManager.getInstance().init(0,250000,false,false,false);
            CanManager.getInstance().open();
            dataReceiveListener=new CanManager.DataReceiveListener() {
                @Override
                public void onDataReceive(int i, int i1, byte[] bytes) {
                    Log.i("echo","接收到数据");
                    // Frames with any other id are logged but leave speed and the timestamp
                    // unchanged.
                    if(i==-1728116700){
                        // 刷新连接时间的变量 先获取当前系统时间
                        //收到报文 就取里面第三组数据 判断当前速度
                        receiveDataTimeMillis = System.currentTimeMillis();
                        // bytes[2] is a signed Java byte, so raw values above 127 read as
                        // negatives; for example, 0xC8 becomes -56.
                        speed=bytes[2];
                    }
                }
            };
            CanManager.getInstance().registerDataReceiveListener(dataReceiveListener);
        }
    }
    Thread heartThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // 心跳需要进行的操纵 每隔HEART时间 检测一下时间差 如果超出了设定的时间差 说明中途断开了
            while (true) {
                // The check runs only once per heart sleep. For example, if a frame lands just
                // after one check, speed may stay stale for nearly twice heart, about 4000 ms,
                // before it is cleared.
                if (Math.abs(System.currentTimeMillis() - receiveDataTimeMillis) > heart) {
                    // 超时，速度置为未知
                    speed=-1;
                }
                try {
                    Thread.sleep(heart);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the loop, and after that speed is no longer reset on
                    // timeout.
                    return;
                }
            }
        }
    });
    public int getSpeed(){
        return speed;
    }
}
