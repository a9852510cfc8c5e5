/*
 * Replays a recorded cruise log as emulated GPS fixes, one entry per second, to drive the map
 * without a real receiver. Each message to delyHandler runs addEmulateLocationPoint once. That
 * method loads the log through the hosting activity on first use and moves a cursor to the next
 * POS entry. It then builds a Location from that entry, pushes it into MapManager's emulation hook
 * and shows the entry ID in the debug view. The pause flag holds the cursor in place, and replay
 * stops once the cursor reaches the last entry.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.app.location.Location;
import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.ICruiseDebugView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.LogItem;
import com.calsania.lvdaocheng.business.nav.model.PosItem;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.MyLatLng;

import java.util.List;

public class CruiseDebugPresenter<V extends ICruiseDebugView> extends BasePresenter<V> {

    private AimlessDrivingCommonModel commonModel;
    /**
     * Cursor into emulateLogs; it is advanced before each read, so the first entry replayed lies
     * after index 310.
     */
    private int emulateLocationLastId = 310;
    private LatLng mLastClickPoint;
    private long mLastClickTime = -1;
    /**
     * Anchor point for getBearingByPos; it only moves once the position has shifted by more than
     * the fix accuracy.
     */
    private MyLatLng mLastPos = null;
    private List<LogItem> emulateLogs = null;

    private boolean isPause;

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public CruiseDebugPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.commonModel = commonModel;
    }

    /**
     * Each message performs one replay step and schedules the next one 1000 ms later while the
     * step returns true, so the first message has to be sent from outside.
     */
    public Handler delyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (addEmulateLocationPoint()) {
                delyHandler.sendEmptyMessageDelayed(0, 1000);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns true to keep the ticks coming and false once the log is exhausted; mContext must be
     * a BaseAimlessDrivingActivity for the lazy load to work.
     */
    public boolean addEmulateLocationPoint() {
        if (emulateLogs == null || emulateLogs.isEmpty()) {
            emulateLogs = ((BaseAimlessDrivingActivity) mContext)
                    .getCruiseLogHelper().readCruiseLogFileV2(mContext, "iecLog/log20210803104137");
        }
        if (emulateLocationLastId < emulateLogs.size() - 1) {
            LogItem logItem = null;
            // When not paused, this advances one entry at a time and stops on the first POS entry;
            // when paused it rereads the current entry and stops at once. Example: cursor 310,
            // entry 311 a non-POS line, entry 312 POS, so the cursor ends at 312.
            while (true) {
                if (emulateLocationLastId >= emulateLogs.size() - 1) {
                    break;
                }
                if (!isPause())
                    emulateLocationLastId++;
                logItem = emulateLogs.get(emulateLocationLastId);
                if (logItem.type.equals("POS") || isPause()) {
                    break;
                }
            }
            // The scan reached the last entry, or is paused, without finding a POS entry; returning
            // true lets the next tick scan again or take the end-of-file branch.
            if (logItem == null || !logItem.type.equals("POS")) {
                return true;
            }

            // The cast relies on every POS entry being stored as a PosItem.
            PosItem pos = (PosItem) emulateLogs.get(emulateLocationLastId);
            LatLng point = new LatLng(pos.lat, pos.lng);
            if (mLastClickPoint == null) {
                mLastClickPoint = point;
                mLastClickTime = pos.time;
            } else {
                mLastClickPoint = point;
                mLastClickTime = pos.time;
            }
            try {
                // Called to move the mLastPos anchor; the Location below takes its bearing
                // straight from the log entry.
                getBearingByPos(point, pos.acc);
                //实例化对象
                Location location = new Location();
                // The fix is stamped with the current wall-clock time plus 200 ms, not with the
                // time recorded in the log.
                location.setTime(System.currentTimeMillis() + 200);
                location.setLatLng(new LatLng(pos.lat, pos.lng));
                location.setAccuracy(pos.acc);
                location.setBearing(pos.bearing);
                location.setSpeed(pos.speed);
                location.setProvider("gps");
                location.setCityCode("370304");
                MapManager.getInstance().emulateOnMyLocationChange(location);
                if (getView() != null)
                    getView().setmBottomDbgInfo2Text("ID:" + pos.ID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else {
            Toast.makeText(mContext, "文件已结束", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Returns -1 for the first point, which only seeds mLastPos, and for any move not longer than
     * sgAcc metres. Example: with sgAcc 10, a 6 m move returns -1 and keeps the anchor, so small
     * moves add up. A 25 m move computes the AngleUtil angle, returns it if it is not NaN and
     * emulation is enabled in SysConfig, and moves the anchor.
     */
    private float getBearingByPos(LatLng startPos, float sgAcc) {
        // 获取地图 Bearing
        float pos_bearing = -1;
        if (mLastPos == null) {
            mLastPos = new MyLatLng(startPos.getLatitude(), startPos.getLongitude());
            return pos_bearing;
        }
        LatLng mLastPos1 = new LatLng(mLastPos.mLat, mLastPos.mLng);
        double dist = MapUtil.calculateLineDistance(mLastPos1, startPos);
        if (dist > sgAcc) {
            double bearing_ang = AngleUtil.getAngle(mLastPos, new MyLatLng(startPos.getLatitude(), startPos.getLongitude()));
            if (!Double.isNaN(bearing_ang) && SysConfig.BuildConfig.mEmulate) {
                pos_bearing = (float)bearing_ang;
            }
            mLastPos = new MyLatLng(startPos.getLatitude(), startPos.getLongitude());
        }
        return pos_bearing;
    }

    /**
     * Forwards to the base presenter's console output.
     */
    public void showDevLogInfo(String msg) {
        printConsoleInfo(msg);
    }


}
