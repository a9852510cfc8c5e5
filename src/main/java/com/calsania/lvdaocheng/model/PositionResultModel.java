/*
 * Carries the outcome of placing a position against the road network, through public mutable
 * fields.
 */
package com.calsania.lvdaocheng.model;

import com.app.model.LatLng;

public class PositionResultModel {


    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_ON_ROAD = 1;
    public static final int STATE_IN_CENTER = 2;
    public static final int STATE_NOT_ON_ROAD = 4;

    /**
     * Defaults to 0, which equals STATE_UNKNOWN; the other codes are 1, 2 and 4.
     */
    public int State;//1=在道路上；2=在路口范围内；4=不在道路上
    public LatLng DropFoot;
    public double RoadAngle;
    public double VerticalDist;
    public double DistToStopLine;//dist_to_stop_line
}
