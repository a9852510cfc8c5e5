/*
 * Wraps one map view and a location client behind a process-wide instance, and passes location
 * fixes, touches and clicks on to a system listener and a list of MapStateListener objects.
 * onCreate must run first: it stores the context and map, starts location unless emulation is
 * configured, and registers this object for clicks and touches. Each accepted fix becomes
 * homeMapLocation, which moveHomeLocation and the zoomMap4StopLine overloads use as their origin.
 * A touch turns automatic camera movement off for 5000 ms through a Handler message, and
 * animateCamera(CameraPosition) and zoomMap4StopLine do nothing while it is off. onDestory stops
 * location, destroys the view and drops the shared instance.
 */
package com.calsania.lvdaocheng.common.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.app.location.Location;
import com.app.location.LocationClientOption;
import com.app.location.LocationListener;
import com.app.location.LocationManager;
import com.app.map.TMap;
import com.app.model.CameraPosition;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.overlay.options.MarkerOptions;
import com.app.utils.MapUtil;
import com.app.view.TMapView;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.view.PosMarkerView;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MapManager implements
        TMap.OnMapClickListener,
        TMap.OnMapTouchListener,
        LocationListener {
    private Context context;
    private TMap aMap;
    private TMapView mapView;
    private Location lastGps;
    private Marker mCurrPosMarker;
    /**
     * Start point of the next smooth marker move; startSmoothMove seeds it with the first position
     * it receives and replaces it after every call.
     */
    LatLng lastLatlon;

    private boolean isGPSInference;

    /**
     * Shared instance, created lazily by getInstance and set back to null by onDestory, so the
     * next getInstance builds a fresh manager.
     */
    private static MapManager mapManager;
    private LocationManager mLocationManager = null;
    private List<LatLng> points = new ArrayList<LatLng>();
    private int mZoomCnt = 0;
    /**
     * Supplies the bearing written into fixes by onLocationChanged and emulateOnMyLocationChange.
     */
    private MapAngle mapAngle = new MapAngle();

    public boolean isGPSInference() {
        return isGPSInference;
    }

    public void setGPSInference(boolean GPSInference) {
        isGPSInference = GPSInference;
    }

    /**
     * Lazily creates the single manager; a manager obtained after onDestory has no map until
     * onCreate runs on it again.
     */
    public static MapManager getInstance() {
        if (mapManager == null) {
            mapManager = new MapManager();
        }
        return mapManager;
    }

    /**
     * Private so instances come only from getInstance; it empties the listener and point lists and
     * clears the system listener and the last fix.
     */
    private MapManager() {
        mapStateListenerList.clear();
        sysMapStateListener = null;
        homeMapLocation = null;
        points.clear();

        if (mCurrPosMarker != null)
            aMap.removeMarker(mCurrPosMarker);
    }

    private SysMapStateListener sysMapStateListener;
    /**
     * Latest accepted location fix; it stays null until the first fix arrives, and while it is
     * null moveHomeLocation returns false.
     */
    private LatLng homeMapLocation;
    /**
     * Secondary listeners; each one receives an event only when its checkState() returns true at
     * dispatch time.
     */
    private List<MapStateListener> mapStateListenerList = new ArrayList<MapStateListener>();

    private int gpsRetryTime = 0;

    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);

    /**
     * Holds the markers added through addMarker, so cleanMarker removes exactly those and leaves
     * the position and accident markers on the map.
     */
    private List<Marker> markerList = new ArrayList<>();

    /**
     * @return 添加好的覆盖物实体
     * @说明 添加覆盖物方法
     */
    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = getMap().addMarker(markerOptions);
        markerList.add(marker);
        return marker;
    }

    /**
     * Accident markers are kept apart from markerList, so cleanMarker leaves them in place.
     */
    private List<Marker> accidentMakerList = new ArrayList<>();

    public Marker addAccidentMarker(MarkerOptions markerOptions) {
        Marker marker = getMap().addMarker(markerOptions);
        accidentMakerList.add(marker);
        return marker;
    }

    /**
     * 给marker添加动画
     *
     * @param marker marker
     */
    public void addEyeCatchingAnimation(Marker marker) {
        getMap().addEyeCatchingAnimation(marker);
    }

    public void removeAccidentMarker(Marker marker) {
        if (marker != null) {
            // Removes the marker from the map only; a null marker is ignored.
            aMap.removeMarker(marker);
        }
    }

    public String getApprovalNumber() {
        return aMap.getApprovalNumber();
    }

    /**
     * 移除通过addMarker添加的marker
     */
    public void cleanMarker() {
        // Each tracked marker is removed from the map before the list is emptied, so a later
        // cleanMarker does not touch them again.
        for (Marker marker :
                markerList) {
            aMap.removeMarker(marker);
        }
        markerList.clear();
    }

    public LatLng getHomeMapLocation() {
        return homeMapLocation;
    }

    /**
     * @param cameraPosition
     * @说明 动画方式移动当前视角（仅在允许自动移动视角时）
     */
    public void animateCamera(CameraPosition cameraPosition) {
        // Skipped while a recent touch has switched automatic movement off, so the camera is not
        // moved during the user's gesture.
        if (isAutoMoveCamera) {
            aMap.animateCamera(cameraPosition);
        }
    }


    /**
     * 地图自适应展示
     * leftPadding，rightPadding，topPadding，bottomPadding,为自适应边框的左右上下的像素长度。
     *
     * @param points
     * @param leftPadding
     * @param topPadding
     * @param rightPadding
     * @param bottomPadding
     */
    public void animateCamera(List<LatLng> points, int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        // Unlike the single-position overload, this one moves the camera even while automatic
        // movement is off.
        aMap.animateCamera(points, leftPadding, topPadding, rightPadding, bottomPadding);
    }

    /**
     * 重新回到定位点
     */
    public boolean moveHomeLocation() {
        // Returns false until onCreate has set the map and a fix has set homeMapLocation. On
        // success it jumps to the fix at zoom 15 without animation, and it turns automatic camera
        // movement back on at once instead of waiting for the touch timer.
        if (aMap != null && homeMapLocation != null) {
            CameraPosition cameraPosition = aMap.getCameraPosition();
            cameraPosition.target = homeMapLocation;
            cameraPosition.zoom = 15;
            aMap.moveCamera(cameraPosition);
            isAutoMoveCamera = true;
            return true;
        } else {
            return false;
        }
    }

    public void setSysMapStateListener(SysMapStateListener sysMapStateListener) {
        this.sysMapStateListener = sysMapStateListener;
    }

    public void removeAllMapState() {
        if (mapStateListenerList == null) {
            return;
        }
        mapStateListenerList.clear();
    }

    /**
     * Duplicates are not checked, so a listener added twice receives each event twice.
     */
    public void addMapStateListener(MapStateListener mapStateListener) {
        if (mapStateListenerList == null) {
            return;
        }
        mapStateListenerList.add(mapStateListener);
    }

    public void onCreate(Context context, TMapView mapView) {
        // If either argument or the view's map is null it returns early and leaves the manager
        // without a map, and every later call that uses aMap depends on this step having
        // succeeded.
        if (context == null || mapView == null) {
            return;
        }
        // The context must be stored before startLocation runs, because the location client is
        // built from it.
        this.context = context;
        this.mapView = mapView;
        this.aMap = mapView.getMap();
        if (aMap == null) {
            return;
        }
        // In emulation mode no location client is started, so fixes arrive only through
        // emulateOnMyLocationChange.
        if (!SysConfig.BuildConfig.mEmulate)
            startLocation();
        aMap.setOnMapClickListener(this);
        aMap.setOnMapTouchListener(this);
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        // The client is built once, with interval 1000, high-accuracy mode and this object as its
        // listener; later calls only call start() again.
        if (null == mLocationManager) {
            mLocationManager = new LocationManager(context, ApplicationLDC.locationServiceType);
            LocationClientOption locationOptions = new LocationClientOption();
            locationOptions.setInterval(1000);
            locationOptions.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocationManager.setLocationOptions(locationOptions);
            mLocationManager.setLocationListener(this);
        }
        mLocationManager.start();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // Builds a client when none exists just to stop it, then drops it, so the next
        // startLocation creates and configures a new one.
        if (null == mLocationManager) {
            mLocationManager = new LocationManager(context, ApplicationLDC.locationServiceType);
            LocationClientOption locationOptions = new LocationClientOption();
            locationOptions.setInterval(1000);
            locationOptions.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mLocationManager.setLocationOptions(locationOptions);
            mLocationManager.setLocationListener(this);
        }
        mLocationManager.stop();
        mLocationManager = null;
    }

    /**
     * 从asset中获取样式
     *
     * @param context Context
     * @param name    样式文件名
     * @return 加载后 byte数组，读取失败时为null
     */
    private static byte[] getAssetsStyle(Context context, String name) {
        byte[] buffer = null;
        InputStream is = null;
        // Sizes the buffer from available() and fills it with one read; any IOException gives
        // null, and the stream is closed in every case.
        try {
            is = context.getAssets().open("map/" + name);
            int lenght = is.available();
            buffer = new byte[lenght];
            is.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * 将asset中的样式文件复制到 /mnt/sdcard/amap/ 目录下
     *
     * @param context  Context
     * @param filename 样式文件名
     * @return 应用files目录下对应的文件路径
     */
    private static String getAssetStyleFilePath(Context context, String filename) {
        String path = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open("map/" + filename);
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            path = context.getFilesDir().getAbsolutePath();
            File file = new File("/mnt/sdcard/amap/" + filename);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                // This return inside finally replaces the exception path, so the method returns
                // the files-directory path plus the name whenever closing succeeds, and the final
                // return null is reached only when a close throws.
                return path + "/" + filename;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds a centred marker from a fresh PosMarkerView with zIndex 999; it is not added to
     * markerList, so cleanMarker leaves it.
     */
    public Marker addCurrentPosMarker(LatLng newLatlon) {
        PosMarkerView posMarkerView = new PosMarkerView(context);
        MarkerOptions options = new MarkerOptions();
        options.setView(posMarkerView);
        options.anchor(0.5f, 0.5f);
        options.position(newLatlon);
        options.zIndex(999);
        Marker marker = getMap().addMarker(options);
        return marker;
    }

    public void startSmoothMove(LatLng newLatLng, int speed, int distance) {
        // On the first call lastLatlon is null, so it takes the new position and the move starts
        // and ends at the same point.
        if (lastLatlon == null) {
            lastLatlon = newLatLng;
        }
        // smooth move.
        PosMarkerView posMarkerView = new PosMarkerView(context);
        posMarkerView.setSpeed(speed);
        posMarkerView.setDistance(distance);
        // The first call only places the marker; later calls animate it from lastLatlon to the new
        // point, passing true when speed is above 1 and false otherwise, so a speed of 0 or 1
        // passes false and a speed of 2 passes true.
        if (mCurrPosMarker == null) {
            mCurrPosMarker = addCurrentPosMarker(newLatLng);
        } else if (speed > 1) {
            aMap.smoothChangeMarkerLatlon(mCurrPosMarker, posMarkerView, lastLatlon, newLatLng, true);
        } else {
            aMap.smoothChangeMarkerLatlon(mCurrPosMarker, posMarkerView, lastLatlon, newLatLng, false);
        }
        // Updated after every call so that the next move starts where this one ended.
        lastLatlon = newLatLng;
    }


    public void setmCurrPosMarkerRotateAngle(float rotateAngle) {
        if (mCurrPosMarker != null) {
            // Has no effect until startSmoothMove has created the position marker.
            aMap.changeMarkerRotateAngle(mCurrPosMarker, rotateAngle);
        }
    }


    /**
     * 恢复地图的绘制
     */
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * 暂停地图的绘制
     */
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * 停止定位并销毁地图
     */
    public void onDestory() {
        // Stops and drops the client, destroys the view, then clears the shared instance; the next
        // getInstance returns a new manager that needs onCreate again.
        if (null != mLocationManager) {
            mLocationManager.stop();
            mLocationManager = null;
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        mapManager = null;
    }

    /**
     * 保存地图当前的状态
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }


    /**
     * 获取地图对象
     */
    public TMap getMap() {
        return aMap;
    }

    /**
     * Gate for animateCamera(CameraPosition) and both zoomMap4StopLine overloads; it is false by
     * default, cleared on every touch, and set back by the handler or by moveHomeLocation.
     */
    private boolean isAutoMoveCamera;

    /**
     * Sets isAutoMoveCamera on any message; onTouch is the only sender here.
     */
    private Handler autoMoveCameraHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isAutoMoveCamera = true;
        }
    };


    public void zoomMap4StopLine(RoadPositionModel posRoadModel, LatLng latLng, double angle) {
        if (isAutoMoveCamera) {
            // Needs a road model with at least one map point; otherwise the camera stays where it
            // is.
            if (posRoadModel != null && posRoadModel.getMapPointSize() > 0) {
                float preMeterCount = 35; // 前方预留的米数值
                // Distance from the last fix to the target plus a 35 m margin ahead, used both to
                // place the camera centre and to choose the zoom level.
                double distance = MapUtil.calculateLineDistance(homeMapLocation, latLng) + preMeterCount;
                float rotateAngle = (float) AngleUtil.getAngle(homeMapLocation, latLng);
                // The centre lies on the bearing from the last fix to the target, with distance /
                // 2000 passed to AngleUtil.getLatLng as the offset.
                LatLng centerLatlng = AngleUtil.getLatLng(homeMapLocation, distance / 2000, rotateAngle);

                float zoomLevel = 16;

                // Devices whose model string contains JS01 use a tighter table. For example, 465 m
                // to the target plus 35 gives 500, which falls in 312–600 on JS01 and gets zoom
                // 15, while on other devices it falls in 312–625 and keeps 16.
                if (Build.MODEL.contains("JS01")) {
                    if (distance > 1500) {
                        zoomLevel = 13;
                    } else if (distance > 600 && distance <= 1500) {
                        zoomLevel = 14;
                    } else if (distance > 312 && distance <= 600) {
                        zoomLevel = 15;
                    } else if (distance > 80 && distance <= 312) {
                        // 保持默认缩放级别
                    } else if (distance <= 80) {
                        zoomLevel = 17;
                    } else {
                        zoomLevel = 12;
                    }
                } else {
                    // Larger distances give smaller zoom levels: above 5000 gives 12, 156 or less
                    // gives 18, and each band in between halves the distance per level.
                    if (distance > 5000) {
                        zoomLevel = 12;
                    } else if (distance > 2500 && distance <= 5000) {
                        zoomLevel = 13;
                    } else if (distance > 1250 && distance <= 2500) {
                        zoomLevel = 14;
                    } else if (distance > 625 && distance <= 1250) {
                        zoomLevel = 15;
                    } else if (distance > 312 && distance <= 625) {
                        // 保持默认缩放级别
                    } else if (distance > 156 && distance <= 312) {
                        zoomLevel = 17;
                    } else if (distance <= 156) {
                        zoomLevel = 18;
                    } else {
                        zoomLevel = 12;
                    }
                }

                // The current camera position has its zoom, target and bearing overwritten, with
                // the bearing taken from the angle argument, and it goes through animateCamera,
                // which checks the auto-move flag again.
                CameraPosition mapStatus = MapManager.getInstance().getMap().getCameraPosition();
                mapStatus.zoom = zoomLevel;
                mapStatus.target = centerLatlng;
                mapStatus.bearing = (float) angle;
                MapManager.getInstance().animateCamera(mapStatus);
            }
        }
    }


    /**
     * Chooses the zoom the same way as the model-based overload, but it centres the camera on the
     * given center point and needs no road model.
     */
    public void zoomMap4StopLine(LatLng center, LatLng latLng, double angle) {
        if (isAutoMoveCamera) {
            float preMeterCount = 35; // 前方预留的米数值
            // The distance is measured from homeMapLocation, so the zoom follows the latest
            // accepted fix.
            double distance = MapUtil.calculateLineDistance(homeMapLocation, latLng) + preMeterCount;
            float rotateAngle = (float) AngleUtil.getAngle(homeMapLocation, latLng);
            AngleUtil.getLatLng(homeMapLocation, distance / 2000, rotateAngle);

            float zoomLevel = 16;

            if (Build.MODEL.contains("JS01")) {
                if (distance > 1500) {
                    zoomLevel = 13;
                } else if (distance > 600 && distance <= 1500) {
                    zoomLevel = 14;
                } else if (distance > 312 && distance <= 600) {
                    zoomLevel = 15;
                } else if (distance > 80 && distance <= 312) {
                    // 保持默认缩放级别
                } else if (distance <= 80) {
                    zoomLevel = 17;
                } else {
                    zoomLevel = 12;
                }
            } else {
                if (distance > 5000) {
                    zoomLevel = 12;
                } else if (distance > 2500 && distance <= 5000) {
                    zoomLevel = 13;
                } else if (distance > 1250 && distance <= 2500) {
                    zoomLevel = 14;
                } else if (distance > 625 && distance <= 1250) {
                    zoomLevel = 15;
                } else if (distance > 312 && distance <= 625) {
                    // 保持默认缩放级别
                } else if (distance > 156 && distance <= 312) {
                    zoomLevel = 17;
                } else if (distance <= 156) {
                    zoomLevel = 18;
                } else {
                    zoomLevel = 12;
                }
            }

            CameraPosition mapStatus = MapManager.getInstance().getMap().getCameraPosition();
            mapStatus.zoom = zoomLevel;
            mapStatus.target = center;
            mapStatus.bearing = (float) angle;
            MapManager.getInstance().animateCamera(mapStatus);
        }
    }


    public void emulateOnMyLocationChange(Location location) {
        // Fixes with a zero latitude or longitude are dropped before anything else, so they never
        // replace homeMapLocation.
        if (location == null) {
            return;
        }
        if (location.getLatLng().getLongitude() == 0 || location.getLatLng().getLatitude() == 0)
            return;

        // A result of -1 leaves the fix's own bearing unchanged; any other angle overwrites it.
        double angle = mapAngle.getAngle(location.getLatLng().getLatitude(), location.getLatLng().getLongitude());
        if (angle != -1) {
            location.setBearing((float) angle);
        }

        // homeMapLocation is set before the listeners run, so they can already read the new
        // position through getHomeMapLocation.
        homeMapLocation = new LatLng(location
                .getLatLng().getLatitude(), location
                .getLatLng().getLongitude());
        // The system listener is called first and without a checkState test; its exceptions are
        // printed and do not stop the list dispatch.
        if (sysMapStateListener != null) {
            try {
                sysMapStateListener.onMyLocationChange(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mapStateListenerList == null || mapStateListenerList.size() == 0) {
            return;
        }

        // Each listener call has its own try, so one that throws does not keep the later ones from
        // the event.
        for (int i = 0; i < mapStateListenerList.size(); i++) {
            if (mapStateListenerList.get(i).checkState()) {
                try {
                    mapStateListenerList.get(i).onMyLocationChange(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    @Override
    public void onTouch(MotionEvent paramMotionEvent) {
        // Each touch restarts the 5000 ms timer by removing the pending message and posting a new
        // one, so automatic camera movement resumes only after five seconds without touches.
        isAutoMoveCamera = false;
        autoMoveCameraHander.removeMessages(1);
        autoMoveCameraHander.sendEmptyMessageDelayed(1, 5000);
        if (sysMapStateListener != null) {
            try {
                sysMapStateListener.onTouch(paramMotionEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (mapStateListenerList == null || mapStateListenerList.size() == 0) {
            return;
        }

        for (int i = 0; i < mapStateListenerList.size(); i++) {
            if (mapStateListenerList.get(i).checkState()) {
                try {
                    mapStateListenerList.get(i).onTouch(paramMotionEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void OnMapClickListener(LatLng latLng) {
        // Clicks follow the same order as fixes: the system listener first, then each list entry
        // whose checkState() is true.
        if (sysMapStateListener != null) {
            try {
                sysMapStateListener.onMapClick(latLng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mapStateListenerList == null || mapStateListenerList.size() == 0) {
            return;
        }

        for (int i = 0; i < mapStateListenerList.size(); i++) {
            if (mapStateListenerList.get(i).checkState()) {
                try {
                    mapStateListenerList.get(i).onMapClick(latLng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Real fixes are ignored entirely while the application reports that navigation is active.
        if (ApplicationLDC.getInstance().isNav()) {
            return;
        }
        // Fixes with a latitude below 10 or above 60 are dropped, so they never become
        // homeMapLocation.
        if (location == null || location.getLatLng().getLatitude() < 10 || location.getLatLng().getLatitude() > 60) {
            return;
        }

        // The bearing is overwritten only when mapAngle.checkAngle() allows it; otherwise the
        // client's own bearing is kept.
        if (mapAngle.checkAngle()) {
            location.setBearing((float) mapAngle.getAngle(location.getLatLng().getLatitude(), location.getLatLng().getLongitude()));
        }
        homeMapLocation = new LatLng(location
                .getLatLng().getLatitude(), location
                .getLatLng().getLongitude());
        if (sysMapStateListener != null) {
            try {
                sysMapStateListener.onMyLocationChange(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mapStateListenerList == null || mapStateListenerList.size() == 0) {
            return;
        }

        for (int i = 0; i < mapStateListenerList.size(); i++) {
            if (mapStateListenerList.get(i).checkState()) {
                try {
                    mapStateListenerList.get(i).onMyLocationChange(location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean checkGPSStatus(Location location) {
        return false;
    }


}
