/*
 * Turns navigation data from the AMap navigation library into things the view can show: map points
 * for the route line, route summary text, turn instructions, direction and lane image resources,
 * and lane descriptions. drawPath and navInfoUpdate are the only methods that push results to the
 * attached view, and each checks getView() for null first, so calls made after the view detaches
 * are silently dropped. The other public methods are pure lookups that return strings or resource
 * ids for the caller to use. The only mutable state is lastNavInfo, which callers read and write
 * through its getter and setter.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.app.model.LatLng;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.iview.INavView;
import com.calsania.lvdaocheng.business.nav.model.navigation.IECLaneInfo;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the view type, so subclasses of INavView can share these navigation helpers through
 * BasePresenter's view handling.
 */
public class NavPresenter<V extends INavView> extends BasePresenter<V> {
    Context context;
    /**
     * Starts empty, not null, so getLastNavInfo returns "" until a caller stores something else.
     */
    String lastNavInfo = "";

    public NavPresenter(Context context) {
        super(context);
        this.context = context;
    }


    /**
     * Copies position, accuracy, speed and bearing from the app's own location type into an
     * Android Location with the provider name "GPS".
     */
    public Location getNewLocation(com.app.location.Location location) {
        Location location1 = new Location("GPS");
        location1.setLongitude(location.getLatLng().getLongitude());
        location1.setLatitude(location.getLatLng().getLatitude());
        location1.setAccuracy(location.getAccuracy());
        location1.setSpeed(location.getSpeed());
        location1.setBearing(location.getBearing());
        // The timestamp is the moment of conversion, not a time carried by the source location, so
        // two conversions of the same fix get different times.
        location1.setTime(System.currentTimeMillis());
        return location1;
    }

    // 转换高德坐标
    public List<LatLng> convertLatLng(List<NaviLatLng> latLngList) {
        // The output keeps the input order and has the same size; an empty list gives an empty
        // list.
        List<LatLng> latLngs = new ArrayList<>();
        for (NaviLatLng latLng : latLngList) {
            // LatLng takes latitude first here, the same order in which NaviLatLng is read.
            latLngs.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
        return latLngs;
    }

    // 绘制路径
    public void drawPath(AMapNaviPath path) {
        List<LatLng> latLngs = new ArrayList<>();
        // Conversion runs even when no view is attached; the result is then discarded.
        latLngs = convertLatLng(path.getCoordList());
        if (getView() != null) {
            getView().drawNavLine(latLngs);
        }
    }

    // 行程信息：距离、时间、红绿灯
    public String getNavInfo(AMapNaviPath path) {
        // Summary for a whole planned route, built from total length, total time and light count.
        // Example: 12500 m, 1800 s, 8 lights gives "本次行程\n12公里 30分钟 红绿灯 8".
        return "本次行程\n" + getDistanceInfo(path.getAllLength()) + " " + getTimeInfo(path.getAllTime()) + " " + getTrafficLight(path.getTrafficLightCount());
    }

    /**
     * Same format as the path version, but it uses the remaining distance, remaining time and
     * remaining light count of the trip in progress.
     */
    public String getNavInfo(NaviInfo naviInfo) {
        return "本次行程\n" + getDistanceInfo(naviInfo.getPathRetainDistance()) + " " + getTimeInfo(naviInfo.getPathRetainTime()) + " " + getTrafficLight(naviInfo.getRouteRemainLightCount());
    }

    // 距离（米）转换为米/公里
    private String getDistanceInfo(int distance) {
        // Strictly greater, so exactly 1000 stays "1000米". Integer division truncates, so 1999
        // gives "1公里", not 2.
        if (distance > 1000) {
            return distance / 1000 + "公里";
        } else {
            return distance + "米";
        }
    }

    // 时间（秒）转换为秒/分/小时/天
    private String getTimeInfo(int time) {
        // Each branch truncates to one unit. For example 59 gives "59秒", 125 gives "2分钟", 7200
        // gives "2小时" and 90000 gives "1天". A negative value falls into the first branch.
        if (time < 60)
            return time + "秒";
        else if (time >= 60 && time < 3600)
            return time / 60 + "分钟";
         else if (time >= 3600 && time < 24 * 3600)
            return time / 3600 + "小时";
        else
            return time / (24 * 3600) + "天";
    }

    // 拼接红绿灯信息
    private String getTrafficLight(int lightCount) {
        // Zero or negative counts give an empty string, so the summary then ends with a trailing
        // space after the time.
        if (lightCount > 0) {
            return "红绿灯 " + lightCount;
        } else
            return "";
    }

    // 显示实时导航信息
    public void navInfoUpdate(NaviInfo naviInfo) {
        // 更新实时导航文字
        String driveDirection = "";
        String roadName = "";
        // 为 true 时只显示动作文字，不显示距离和道路名
        boolean skip = false;
        // Icon types with no case here leave driveDirection empty and skip false, so they are
        // shown as distance plus next road name.
        switch (naviInfo.getIconType()) {
            case 0:
                driveDirection = "无信息";
                skip = true;
                break;
            case 2:
                driveDirection = "左转";
                break;
            case 3:
                driveDirection = "右转";
                break;
            case 4:
                driveDirection = "左前方";
                break;
            case 5:
                driveDirection = "右前方";
                break;
            case 6:
                driveDirection = "左后方";
                break;
            case 7:
                driveDirection = "右后方";
                break;
            case 8:// 左转掉头
                driveDirection = "左转掉头";
                break;
            case 19:// 右转掉头
                driveDirection = "右转掉头";
                break;
            case 9:
                driveDirection = "直行";
                break;
            case 10:// 到达途经地点
                driveDirection = "到达途经点";
                skip = true;
                break;
            case 11:// 进入环岛
                driveDirection = "进入环岛";
                skip = true;
                break;
            case 17:// 进入顺时针环岛
                driveDirection = "进入顺时针环岛";
                skip = true;
                break;
            case 12:
            case 18:
                driveDirection = "驶出环岛";
                skip = true;
                break;
            case 13:// 到达服务区
                driveDirection = "到达服务区";
                skip = true;
                break;
            case 14:// 到达收费站
                driveDirection = "到达收费站";
                skip = true;
                break;
            case 15:// 到达目的地
                driveDirection = "到达目的地";
                skip = true;
                break;
            case 16:// 到达隧道
                driveDirection = "到达隧道";
                skip = true;
                break;
            case 21:
                driveDirection = "绕环逆时针环岛左转";
                skip = true;
                break;
            case 22:
                driveDirection = "绕环逆时针环岛右转";
                skip = true;
                break;
            case 23:
                driveDirection = "绕环逆时针环岛直行";
                skip = true;
                break;
            case 24:
                driveDirection = "绕环逆时针环岛调头";
                skip = true;
                break;
            case 25:
                driveDirection = "绕环岛左转";
                skip = true;
                break;
            case 26:
                driveDirection = "绕环岛右转";
                skip = true;
                break;
            case 27:
                driveDirection = "绕环岛直行";
                skip = true;
                break;
            case 28:
                driveDirection = "绕环岛调头";
                skip = true;
                break;
            case 29:
                driveDirection = "通过人行横道";
                skip = true;
                break;
            case 40:
                driveDirection = "通过游船路线";
                skip = true;
                break;
            case 45://通过桥
                driveDirection = "通过桥";
                skip = true;
                break;

        }
        // For non-skipped maneuvers the instruction text holds only the distance and "进入". The
        // road name goes to the view as a separate argument, and the action itself is left for the
        // view to render from the icon type.
        String informatio = "";
        // Logs every update, including the type 0 updates that return just below.
        Log.i("echo", naviInfo.getCurStepRetainDistance() + "米" + driveDirection + "进入" + naviInfo.getNextRoadName());
        // Only icon type 0 sets this text, so only that type returns here, and the view is not
        // updated at all.
        if (driveDirection.equals("无信息")) {
            return;
        }
        if (!skip) {
            informatio = naviInfo.getCurStepRetainDistance() + "米 " + "进入";
            roadName = naviInfo.getNextRoadName();
        } else {
            informatio = driveDirection;
        }
        // The raw icon type is passed on alongside the text, so the view can choose its own image
        // for the maneuver.
        if (getView() != null) {
            getView().showNavInfo(naviInfo.getIconType(), informatio, roadName);
        }
    }

    /**
     * Collapses icon types into a small set of codes. Types 2, 4 and 6 give 2; types 3, 5, 7 and
     * 19 give 4; type 8 gives 6; type 9 gives 1. Every other type, listed or not, falls through
     * with 0.
     */
    public int getNavDirectionInfo(NaviInfo naviInfo) {

        int driveDirection = 0;
        switch (naviInfo.getIconType()) {
            case 0:
            case 99:
                break;
            case 2: // 左转 左前方 左后方
            case 4:
            case 6:
                driveDirection = 2;
                break;
            case 3: // 右转 右前方 右后方
            case 5:
            case 7:
            case 19:// 右转掉头
                driveDirection = 4;
                break;
            case 8:// 左转掉头
                driveDirection = 6;
                break;
            case 9:// 直行
                driveDirection = 1;
                break;
            case 17:// 进入顺时针环岛
            case 11:// 进入环岛
                break;
            case 10:// 到达途经地点
                break;
            case 12:
            case 18:
                // 驶出环岛
                break;

            case 13:// 到达服务区
                break;
            case 14:// 到达收费站
                break;

            case 15:// 到达目的地
                break;
            case 16:// 到达隧道
                break;
            default:
        }
        return driveDirection;
    }

    /**
     * Maps a lane type number to a Chinese description following the table below. Numbers not in
     * the table, including 15 and 22, return "无车道信息".
     */
    public String getLaneDes(int lane) {
        IECLaneInfo info = new IECLaneInfo();
        //车道类型，0:直行车道，1:左转车道，2:直行+左转车道，3:右转车道，4:直行+右转车道
        //5:左掉头车道，6:左转+右转车道，7:直行+左转+右转车道
        //8:右掉头车道，9:直行+左掉头车道，10: 直行+右掉头车道
        //11:左转+左掉头车道，12:右转+右掉头车道，13:直行+扩展车道
        //14:左转+左掉头+扩展，16:直行+左转+左掉头车道
        //17:右转+左掉头车道，18:左转+右转+左掉头
        //19:直行+右转+左掉头车道，20:左转+右掉头车道
        //21：公交车道，23：可变车道
        String des = "";
        switch (lane) {
            case 0:
                info.setLaneType(0);
                des = "直行车道";
                break;
            case 1:
                info.setLaneType(1);
                des = "左转车道";
                break;
            case 2:
                info.setLaneType(2);
                des = "直行+左转车道";
                break;
            case 3:
                info.setLaneType(3);
                des = "右转车道";
                break;
            case 4:
                info.setLaneType(4);
                des = "直行+右转车道";
                break;
            case 5:
                info.setLaneType(5);
                des = "左掉头车道";
                break;
            case 6:
                info.setLaneType(6);
                des = "左转+右转车道";
                break;
            case 7:
                info.setLaneType(7);
                des = "直行+左转+右转车道";
                break;
            case 8:
                info.setLaneType(8);
                des = "右掉头车道";
                break;
            case 9:
                info.setLaneType(9);
                des = "直行+左掉头车道";
                break;
            case 10:
                info.setLaneType(10);
                des = "直行+右掉头";
                break;
            case 11:
                info.setLaneType(11);
                des = "左转+左掉头车道";
                break;
            case 12:
                info.setLaneType(12);
                des = "右转+右掉头车道";
                break;
            case 13:
                info.setLaneType(13);
                des = "直行+扩展车道";
                break;
            case 14:
                info.setLaneType(14);
                des = "左转+左掉头+扩展";
                break;
            case 16:
                info.setLaneType(16);
                des = "直行+左转+左掉头车道";
                break;
            case 17:
                info.setLaneType(17);
                des = "右转+左掉头车道";
                break;
            case 18:
                info.setLaneType(18);
                des = "左转+右转+左掉头";
                break;
            case 19:
                info.setLaneType(19);
                des = "直行+右转+左掉头车道";
                break;
            case 20:
                info.setLaneType(20);
                des = "左转+右掉头车道";
                break;
            case 21:
                info.setLaneType(21);
                des = "公交车道";
                break;
            case 23:
                info.setLaneType(23);
                des = "可变车道";
                break;
            default:
                des = "无车道信息";
                break;
        }
        return des;
    }

    /**
     * Returns whatever string was last stored, with no check on the navigation state.
     */
    public String getLastNavInfo() {
        return lastNavInfo;
    }

    public void setLastNavInfo(String lastNavInfo) {
        this.lastNavInfo = lastNavInfo;
    }

    /**
     * Returns a mipmap resource id for an icon type, or -1 when there is no image. Types 0 and 99
     * and any type not listed give -1, so callers must test for -1 before using the result as a
     * resource.
     */
    public int getDrivingDirection(int iconType) {
        // 根据图标类型获取图标资源
        int directionRes = -1;
        switch (iconType) {

            case 0:
            case 99:
                break;
            case 2: // 左转
                directionRes = R.mipmap.direction_left;
                break;
            case 3: // 右转
                directionRes = R.mipmap.direction_right;
                break;
            case 8:// 左转掉头
                directionRes = R.mipmap.direction_turn_around;
                break;
            case 9:// 直行
                directionRes = R.mipmap.direction_straight;
                break;
            case 17:// 进入顺时针环岛
                directionRes = R.mipmap.direction_roundabout_clock_wise;
                break;
            case 4: // 左前方
                directionRes = R.mipmap.direction_left_front;
                break;
            case 5: // 右前方
                directionRes = R.mipmap.direction_right_front;
                break;
            case 6: // 左后方
                directionRes = R.mipmap.direction_left_behind;
                break;
            case 7: // 右后方
                directionRes = R.mipmap.direction_right_behind;
                break;

            case 10:// 到达途经地点
                directionRes = R.mipmap.direction_waypoint;
                break;
            case 11:// 进入环岛
                directionRes = R.mipmap.direction_roundabout_enter;
                break;
            // The roundabout-exit types share the straight arrow, as do types 29, 40 and 45 below.
            // So an image alone cannot tell these maneuvers apart.
            case 12:
            case 18:
                // 驶出环岛
                directionRes = R.mipmap.direction_straight;
                break;

            case 13:// 到达服务区
                directionRes = R.mipmap.direction_service_area;
                break;
            case 14:// 到达收费站
                directionRes = R.mipmap.direction_charge;
                break;

            case 15:// 到达目的地
                directionRes = R.mipmap.direction_destination;
                break;
            case 16:// 到达隧道
                directionRes = R.mipmap.direction_tunnel;
                break;
            // Right U-turn reuses the plain right-turn image, whereas left U-turn (type 8) has its
            // own turn-around image.
            case 19:// 右转掉头
                directionRes = R.mipmap.direction_right;
                break;
            // The numbers 21 to 28 are roundabout maneuvers whose descriptions appear in
            // navInfoUpdate. Each turn kind reuses one image for both the counterclockwise case
            // and the plain case.
            case 21:
            case 25:
                // 左转
                directionRes = R.mipmap.direction_left;
                break;
            case 22:
            case 26:
                directionRes = R.mipmap.direction_right;
                break;

            case 23:
            case 27:
                // 直行
                directionRes = R.mipmap.direction_roundabout_straight;
                break;
            case 24:
            case 28:
                // 调头
                directionRes = R.mipmap.direction_turn_around;
                break;
            case 29:
                //通过人行横道
                directionRes = R.mipmap.direction_straight;
                break;
            case 40:
                directionRes = R.mipmap.direction_straight;
                break;
            case 45://通过桥
                directionRes = R.mipmap.direction_straight;
                break;

        }
        return directionRes;
    }

    /**
     * Uses the same lane type numbers as getLaneDes and returns a mipmap id, or -1 when no image
     * is assigned. Callers have to handle -1 just as they do for getDrivingDirection.
     */
    public int getLaneImageResource(int laneType) {
        int laneRes = -1;
        switch (laneType) {
            case 0:
                laneRes = R.mipmap.lane_straight;
                break;
            case 1:

                break;
            case 2:
                laneRes = R.mipmap.lane_straight_left;
                break;
            case 3:
                laneRes = R.mipmap.lane_right;

                break;
            case 4:
                laneRes = R.mipmap.lane_straight_right;

                break;
            case 5:
                laneRes = R.mipmap.lane_left_turn_around;
                break;
            case 6:
                laneRes = R.mipmap.lane_left_right;
                break;
            case 7:
                laneRes = R.mipmap.lane_straight_left_right;
                break;
            case 8:
                laneRes = R.mipmap.lane_right_turn_around;
                break;
            case 9:
                laneRes = R.mipmap.lane_turn_left_around;
                break;
            case 10:
                laneRes = R.mipmap.lane_straight_right_turn_around;
                break;
            case 11:
                laneRes = R.mipmap.lane_left_left_turn_around;
                break;
            case 12:
                laneRes = R.mipmap.lane_right_right_turn_around;
                break;
            case 13:
                laneRes = R.mipmap.lane_straight_more;
                break;
            case 14:
                laneRes = R.mipmap.lane_straight_turn_around_more;
                break;
            case 16:
                laneRes = R.mipmap.lane_straight_left_turn_around;
                break;
            case 17:
                laneRes = R.mipmap.lane_right_left_turn_around;
                break;
            case 18:
                laneRes = R.mipmap.lane_left_right_left_turn_around;
                break;
            case 19:
                laneRes = R.mipmap.lane_straight_right_left_turn_around;
                break;
            case 20:
                laneRes = R.mipmap.lane_left_right_turn_around;
                break;
            case 21:
                laneRes = R.mipmap.lane_bus;
                break;
            case 23:
                laneRes = R.mipmap.lane_change;
                break;
            // Unlisted lane types, for example 15 and 22, keep the -1 result.
            default:
                break;
        }
        return laneRes;
    }

}
