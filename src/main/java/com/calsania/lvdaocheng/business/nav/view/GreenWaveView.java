/*
 * Draws traffic-light phases as coloured polyline pieces along a trajectory on a TMapView, plus
 * coloured turn arrows. setLatlonList must run first: it stores the trajectory, derives
 * sideways-offset copies for types 2, 4 and 6, and reverses all four. updateView turns the current
 * light, its remaining time and the cycle lengths into distances at the given speed, cuts one
 * type's trajectory into phase pieces, and swaps them onto the map. updateView_ draws precomputed
 * GreenWaveBlock chains instead. Drawn polylines and markers are kept in fields so that later
 * updates and removeAll can take them off the map.
 */
package com.calsania.lvdaocheng.business.nav.view;

import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.overlay.Polyline;
import com.app.overlay.options.MarkerOptions;
import com.app.overlay.options.PolylineOptions;
import com.app.utils.MapUtil;
import com.app.view.TMapView;
import com.calsania.lvdaocheng.ApplicationLDC;
import com.calsania.lvdaocheng.R;
import com.calsania.lvdaocheng.business.nav.model.ColorSegment;
import com.calsania.lvdaocheng.business.nav.model.refactor.GreenWaveBlock;
import com.calsania.lvdaocheng.business.nav.presenter.map_.TrafficUtil;
import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.util.DensityUtil;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GreenWaveView implements ExtrasContacts {
    private String TAG = "GreenWaveView";
    /**
     * Sideways offset handed to AngleUtil.getLatLng in getOtherTrajectory. It is in the same unit
     * as the metres/1000 distance that getColorSegmentList passes to that method.
     */
    public static final float LEFT_CENTER_DIS = 0.03f;
    /**
     * Floor for the speed that turns phase times into distances. For example, a speed of 3 is
     * raised to 10, so a 30 s green phase covers 300. A zero speed would otherwise make every
     * phase distance 0.
     */
    public static final int MIN_SPEED = 10;
    private TMapView mMapView;

    /**
     * All four trajectories are stored reversed relative to the list given to setLatlonList, so
     * index 0 is the input's last point, where the arrow markers sit.
     */
    private List<LatLng> mLatlonListS = new ArrayList<>();//直线
    private List<LatLng> mLatlonListL = new ArrayList<>();//左转
    private List<LatLng> mLatlonListR = new ArrayList<>();//右转
    private List<LatLng> mLatlonListD = new ArrayList<>();//掉头

    /**
     * updateView fills the unsuffixed lists and updateView_ fills the lists ending in '_'. The R
     * and D lists serve both paths for types 4 and 6.
     */
    private List<Polyline> polylineList = new ArrayList<>();
    private List<Polyline> polylineList_ = new ArrayList<>();
    private List<Polyline> polylineListL = new ArrayList<>();
    private List<Polyline> polylineListL_ = new ArrayList<>();
    private List<Polyline> polylineListR = new ArrayList<>();
    private List<Polyline> polylineListD = new ArrayList<>();
    private boolean isShowLeftArror = false;
    private boolean isShowRightArror = false;
    private boolean isShowAroundArror = false;
    /**
     * Each marker is created on the first arrow update for its type and then reused. removeAll
     * removes it from the map and nulls it, so the next update creates it again.
     */
    private Marker leftArrowMarker;
    private Marker aroundArrowMarker;
    private Marker rightArrowMarker;

    public GreenWaveView(TMapView map) {
        this.mMapView = map;
    }

    /**
     * The offset copies are derived before the reversal. Reversing first would turn every segment
     * the other way and put each perpendicular offset on the opposite side.
     */
    public void setLatlonList(List<LatLng> latlonList) {
        mLatlonListS.clear();
        mLatlonListL.clear();
        mLatlonListR.clear();
        mLatlonListD.clear();

        for (LatLng latLng : latlonList)
            mLatlonListS.add(latLng);

        mLatlonListL = getOtherTrajectory(2, mLatlonListS);
        mLatlonListR = getOtherTrajectory(4, mLatlonListS);
        // Type 6 uses the same offset formula as type 2, so the U-turn trajectory equals the left
        // one point for point.
        mLatlonListD = getOtherTrajectory(6, mLatlonListS);

        Collections.reverse(mLatlonListS);
        Collections.reverse(mLatlonListL);
        Collections.reverse(mLatlonListR);
        Collections.reverse(mLatlonListD);
    }

    /**
     * type selects the trajectory: 1 straight, 2 left, 4 right, 6 U-turn. Colours are 0 red, 1
     * yellow and 2 green, and times are in seconds. Only types 2, 4 and 6 get an arrow.
     */
    public synchronized void updateView(int type, int color, int remainTime, float speed, int defRedTime, int defYellowTime, int defGreenTime) {
        // A zero red or green time would give that phase zero length, so the update is skipped and
        // the previous polylines stay on the map.
        if (defGreenTime == 0 || defRedTime == 0) {
            return;
        }

        List<ColorSegment> colorSegmentList;

        colorSegmentList = getColorSegmentList(type, color, remainTime, speed, defRedTime, defYellowTime, defGreenTime);

        updatePolyline(type, colorSegmentList);
        if (type == 2) {
            isShowLeftArror = true;
            updateLeftArror(color);
        } else if (type == 6) {
            isShowAroundArror = true;
            updateAroundArror(color);
        }
        if (type == 4) {
            isShowRightArror = true;
            updateRightArror(color);
        }
    }

    /**
     * Each inner list is one chain, and its arrow uses the first block's type and colour. The
     * chain is rebuilt from the first block's start plus every block's end, so the later blocks'
     * own start points are ignored.
     */
    public synchronized void updateView_(List<List<GreenWaveBlock>> greenWaveBlocksList) {
        if (greenWaveBlocksList == null)
            return;
        float radIndex = 0.03f;
        for (List<GreenWaveBlock> greenWaveBlocks : greenWaveBlocksList) {
            List<ColorSegment> colorSegmentList = new ArrayList<ColorSegment>();
            if (greenWaveBlocks.size() == 0)
                continue;
            GreenWaveBlock greenWaveBlockTmp = greenWaveBlocks.get(0);

            List<LatLng> tmpList = new ArrayList<LatLng>();
            tmpList.add(greenWaveBlockTmp.getStartLatLng());
            for (GreenWaveBlock greenWaveBlock1 : greenWaveBlocks) {
                tmpList.add(new LatLng(greenWaveBlock1.getEndLatLng().getLatitude(), greenWaveBlock1.getEndLatLng().getLongitude()));
            }
            List<LatLng> newTmpList = TrafficUtil.getNewTrajectory(4, tmpList, radIndex);
            // Each chain is offset further than the last (0.03, then 0.07, 0.11 and so on), so the
            // chains are drawn side by side rather than on top of each other.
            radIndex += 0.04f;

            for (int i = 0; i < greenWaveBlocks.size(); i++) {
                // Writes the offset points back into the caller's blocks, so block i runs from
                // offset point i to offset point i+1. This needs getNewTrajectory to return one
                // point per input point.
                greenWaveBlocks.get(i).setStartLatLng(newTmpList.get(i));
                greenWaveBlocks.get(i).setEndLatLng(newTmpList.get(i + 1));
            }
            for (GreenWaveBlock greenWaveBlock2 : greenWaveBlocks) {
                ColorSegment colorSegment = new ColorSegment(greenWaveBlock2.getColor(), greenWaveBlock2.getStartLatLng(), greenWaveBlock2.getEndLatLng());
                colorSegmentList.add(colorSegment);
            }

            updatePolyline_(greenWaveBlockTmp.getType(), colorSegmentList);
            drawArrow(greenWaveBlockTmp.getType(), greenWaveBlockTmp.getColor());
        }
    }

    private void drawArrow(int type, int color) {
        if (type == 2) {
            isShowLeftArror = true;
            updateLeftArror(color);
        } else if (type == 6) {
            isShowAroundArror = true;
            updateAroundArror(color);
        }
        if (type == 4) {
            isShowRightArror = true;
            updateRightArror(color);
        }
    }

    /**
     * Takes every tracked polyline and arrow marker off the map and resets the arrow flags, so
     * updateArrow draws nothing until an arrow is shown again.
     */
    public void removeAll() {
        for (Polyline polyline : polylineList) {
            mMapView.getMap().removePolyline(polyline);
        }
        for (Polyline polyline : polylineListR) {
            mMapView.getMap().removePolyline(polyline);
        }
        for (Polyline polyline : polylineListL) {
            mMapView.getMap().removePolyline(polyline);
        }
        for (Polyline polyline : polylineListD) {
            mMapView.getMap().removePolyline(polyline);
        }
        for (Polyline polyline : polylineList_) {
            mMapView.getMap().removePolyline(polyline);
        }
        for (Polyline polyline : polylineListL_) {
            mMapView.getMap().removePolyline(polyline);
        }
        isShowRightArror = false;
        isShowLeftArror = false;
        isShowAroundArror = false;
        if (leftArrowMarker != null) {
            mMapView.getMap().removeMarker(leftArrowMarker);
            leftArrowMarker = null;
        }
        if (aroundArrowMarker != null) {
            mMapView.getMap().removeMarker(aroundArrowMarker);
            aroundArrowMarker = null;
        }
        if (rightArrowMarker != null) {
            mMapView.getMap().removeMarker(rightArrowMarker);
            rightArrowMarker = null;
        }
    }

    /**
     * @param remainTime 单位：秒
     * @param speed      单位：m/s
     */
    List<ColorSegment> getColorSegmentList(int type, int color, int remainTime, float speed, int defRedTime, int defYellowTime, int defGreenTime) {
        // 1 直行，2 左转，4 右转，6 掉头
        List<LatLng> latlonList = null;
        if (type == 1) {
            latlonList = mLatlonListS;
        } else if (type == 2) {
            latlonList = mLatlonListL;
        } else if (type == 4) {
            latlonList = mLatlonListR;
        } else if (type == 6) {
            latlonList = mLatlonListD;
        }
        if (latlonList == null) {
            return null;
        }

        List<ColorSegment> colorSegmentList = new ArrayList<ColorSegment>();

        // Walks the trajectory from index 0 and cuts it wherever the current phase's distance runs
        // out. Example: speed 10, green with 12 s left, yellow 3 s, red 30 s, and three 100 m
        // segments. This gives green from point0 to 20 m into segment 1, yellow for the next 30 m,
        // and red to the end.
        int size = latlonList.size();
        float length = 0;
        if (speed < MIN_SPEED) {
            speed = MIN_SPEED;
        }
        // Seconds times metres per second gives each phase's length in metres. nextDis starts with
        // only the time left in the current phase.
        float redDis = defRedTime * speed;
        float greenDis = defGreenTime * speed;
        float yellowDis = defYellowTime * speed;
        float nextDis = remainTime * speed;

        int index_start = 0;
        // Start of the current phase's piece; after the first cut it lies inside a segment. With a
        // one-point trajectory the inner loop never runs and the result is empty.
        LatLng lastLatLng = latlonList.get(0);
        // Each pass ends at one phase cut or at the path's end, so at most 1000 cuts are made
        // before the list is returned.
        for (int i = 0; i < 1000; i++) {
            for (int index = index_start; index < size - 1; index++) {
                LatLng startLatLng = null;
                if (index == index_start) {
                    startLatLng = lastLatLng;
                } else {
                    startLatLng = latlonList.get(index);
                }
                LatLng endLatLng_ = latlonList.get(index + 1);
                length += MapUtil.calculateLineDistance(startLatLng, endLatLng_);

                // Cut once the running length reaches the phase distance, or stop at the final
                // segment even when the length falls short.
                if (length >= nextDis || (length < nextDis && index + 2 == size)) {
                    LatLng latLng_1 = latlonList.get(index);
                    LatLng latLng_2 = latlonList.get(index + 1);
                    double angle = AngleUtil.getAngle(latLng_1, latLng_2);
                    // Subtracting the overshoot from the full segment length gives the cut's
                    // distance from point index, even when the walk began mid-segment at
                    // lastLatLng. In the example this is (100 − 80)/1000 = 0.02, then (100 −
                    // 50)/1000 = 0.05 for yellow.
                    double mi = (MapUtil.calculateLineDistance(latLng_1, latLng_2) - (length - nextDis)) / 1000.0;
                    ColorSegment colorSegment = null;
                    LatLng latLng_out = AngleUtil.getLatLng(latLng_1, mi, angle);

                    // The path ends before the phase does, so everything from lastLatLng through
                    // the remaining points is coloured and the list is returned.
                    if (length < nextDis && index + 2 == size) {
                        for (int indexLight = index_start; indexLight <= index; ) {
                            indexLight += 1;
                            LatLng latLng;
                            latLng = latlonList.get(indexLight);
                            colorSegment = new ColorSegment(color, lastLatLng, latLng);
                            colorSegmentList.add(colorSegment);
                            lastLatLng = latLng;
                        }

                        return colorSegmentList;
                    }

                    // Emits lastLatLng to the next point, then whole segments, then the last
                    // reached point to the cut. When the cut shares lastLatLng's segment, a single
                    // piece is emitted instead.
                    for (int indexLight = index_start; indexLight <= index; indexLight++) {
                        if (index_start == index) {
                            colorSegment = new ColorSegment(color, lastLatLng, latLng_out);
                            colorSegmentList.add(colorSegment);
                            break;
                        }
                        LatLng latLng_inside = null;
                        LatLng latLng_out_tmp = null;
                        if (indexLight == index_start) {
                            latLng_inside = lastLatLng;
                            latLng_out_tmp = latlonList.get(index_start + 1);
                        } else if (indexLight == index) {
                            latLng_inside = latlonList.get(indexLight);
                            latLng_out_tmp = latLng_out;
                        } else {
                            latLng_inside = latlonList.get(indexLight);
                            latLng_out_tmp = latlonList.get(indexLight + 1);
                        }
                        colorSegment = new ColorSegment(color, latLng_inside, latLng_out_tmp);
                        colorSegmentList.add(colorSegment);
                    }

                    // 红(0) -> 绿(2) -> 黄(1) -> 红(0)
                    if (color == 0) {
                        // Later phases use their full durations, since only the current one was
                        // partly elapsed. A colour other than 0, 1 or 2 stays unchanged, so that
                        // phase repeats.
                        nextDis = greenDis;
                        color = 2;
                    } else if (color == 2) {
                        nextDis = yellowDis;
                        color = 1;
                    } else if (color == 1) {
                        nextDis = redDis;
                        color = 0;
                    }


                    // The next walk resumes at the cut on the same segment with the length reset.
                    // The break restarts the inner loop from index_start.
                    lastLatLng = latLng_out;
                    index_start = index;
                    length = 0;
                    break;

                }
            }
        }

        return colorSegmentList;
    }

    /**
     * Adds the new pieces first, then removes as many polylines from the front of the type's list
     * as it held before. The old lines therefore stay until the new ones are on the map.
     * colorSegmentList must not be null.
     */
    synchronized void updatePolyline(int type, List<ColorSegment> colorSegmentList) {
        List<Polyline> polylinetmplist = null;
        int tmplistSize = 0;

        if (type == 1) {
            tmplistSize = polylineList.size();
            polylinetmplist = polylineList;
        } else if (type == 2) {
            tmplistSize = polylineListL.size();
            polylinetmplist = polylineListL;
        } else if (type == 4) {
            tmplistSize = polylineListR.size();
            polylinetmplist = polylineListR;
        } else if (type == 6) {
            tmplistSize = polylineListD.size();
            polylinetmplist = polylineListD;
        }

        for (ColorSegment colorSegment : colorSegmentList) {
            showPolyline(type, colorSegment.getStartLoncation(), colorSegment.getEndLoncation(), colorSegment.getColor());
        }

        for (int i = 0; i < tmplistSize; i++) {
            Polyline oldPolyline = polylinetmplist.get(0);
            mMapView.getMap().removePolyline(oldPolyline);
            polylinetmplist.remove(0);
        }
    }

    /**
     * Same replacement as updatePolyline, but types 1 and 2 use the '_' lists.
     */
    synchronized void updatePolyline_(int type, List<ColorSegment> colorSegmentList) {
        List<Polyline> polylinetmplist = null;
        int tmplistSize = 0;

        if (type == 1) {
            tmplistSize = polylineList_.size();
            polylinetmplist = polylineList_;
        } else if (type == 2) {
            tmplistSize = polylineListL_.size();
            polylinetmplist = polylineListL_;
        } else if (type == 4) {
            tmplistSize = polylineListR.size();
            polylinetmplist = polylineListR;
        } else if (type == 6) {
            tmplistSize = polylineListD.size();
            polylinetmplist = polylineListD;
        }

        for (ColorSegment colorSegment : colorSegmentList) {
            showPolyline_(type, colorSegment.getStartLoncation(), colorSegment.getEndLoncation(), colorSegment.getColor());
        }

        for (int i = 0; i < tmplistSize; i++) {
            Polyline oldPolyline = polylinetmplist.get(0);
            mMapView.getMap().removePolyline(oldPolyline);
            polylinetmplist.remove(0);
        }
    }

    /**
     * Re-applies the icon and recomputes the rotation from the current camera bearing for each
     * arrow already shown.
     */
    void updateArrow(int color) {
        if (isShowLeftArror)
            updateLeftArror(color);
        if (isShowRightArror)
            updateRightArror(color);
        if (isShowAroundArror)
            updateAroundArror(color);
    }

    /**
     * The arrow sits at index 0 of the left trajectory and points from index 1 to index 0. Its
     * position is set only at creation, so later calls change only the icon and rotation. This
     * needs at least two left points.
     */
    private synchronized void updateLeftArror(int color) {
        LatLng startLatLon = mLatlonListL.get(1);
        LatLng endLatLon = mLatlonListL.get(0);
        if (leftArrowMarker == null) {
            MarkerOptions markerO = new MarkerOptions();
            markerO.position(endLatLon);
            markerO.anchor(1f, 0.5f);
            leftArrowMarker = mMapView.getMap().addMarker(markerO);
        }
        int drawRes = R.mipmap.cross_turn_left_red;
        if (color == 0) {
            drawRes = R.mipmap.cross_turn_left_red;
        } else if (color == 2) {
            drawRes = R.mipmap.cross_turn_left_green;
        } else if (color == 1) {
            drawRes = R.mipmap.cross_turn_left_yellow;
        }
        float angle = (float) AngleUtil.getAngle(startLatLon, endLatLon);

        mMapView.getMap().changeMarkerIcon(leftArrowMarker, drawRes);
        // The rotation is 360 minus the segment angle plus the camera bearing. For example, angle
        // 90 and bearing 30 give 300.
        mMapView.getMap().changeMarkerRotateAngle(leftArrowMarker, 360 - angle + mMapView.getMap().getCameraPosition().bearing);
    }

    /**
     * Same as the left arrow but on the right trajectory, with an anchor x of 0. It sets the
     * rotation before the icon.
     */
    private void updateRightArror(int color) {
        LatLng startLatLon = mLatlonListR.get(1);
        LatLng endLatLon = mLatlonListR.get(0);
        if (rightArrowMarker == null) {
            MarkerOptions markerO = new MarkerOptions();
            markerO.position(endLatLon);
            markerO.anchor(0f, 0.5f);
            rightArrowMarker = mMapView.getMap().addMarker(markerO);
        }
        int drawRes = R.mipmap.cross_turn_right_red;
        if (color == 0) {
            drawRes = R.mipmap.cross_turn_right_red;
        } else if (color == 2) {
            drawRes = R.mipmap.cross_turn_right_green;
        } else if (color == 1) {
            drawRes = R.mipmap.cross_turn_right_yellow;
        }
        float angle = (float) AngleUtil.getAngle(startLatLon, endLatLon);

        mMapView.getMap().changeMarkerRotateAngle(rightArrowMarker, 360 - angle + mMapView.getMap().getCameraPosition().bearing);
        mMapView.getMap().changeMarkerIcon(rightArrowMarker, drawRes);
    }

    /**
     * Reads the left trajectory, which matches the U-turn one, and anchors at an x of 0.8.
     */
    private synchronized void updateAroundArror(int color) {
        LatLng startLatLon = mLatlonListL.get(1);
        LatLng endLatLon = mLatlonListL.get(0);
        if (aroundArrowMarker == null) {
            MarkerOptions markerO = new MarkerOptions();
            markerO.position(endLatLon);
            markerO.anchor(0.8f, 0.5f);
            aroundArrowMarker = mMapView.getMap().addMarker(markerO);
        }
        int drawRes = R.mipmap.cross_turn_around_red;
        if (color == 0) {
            drawRes = R.mipmap.cross_turn_around_red;
        } else if (color == 2) {
            drawRes = R.mipmap.cross_turn_around_green;
        } else if (color == 1) {
            drawRes = R.mipmap.cross_turn_around_yellow;
        }
        float angle = (float) AngleUtil.getAngle(startLatLon, endLatLon);

        mMapView.getMap().changeMarkerIcon(aroundArrowMarker, drawRes);
        mMapView.getMap().changeMarkerRotateAngle(aroundArrowMarker, 360 - angle + mMapView.getMap().getCameraPosition().bearing);
    }

    /**
     * Lines are 13 dp wide for straight and 5 dp for turns. A colour outside 0 to 2 keeps the
     * default colour. A type outside 1, 2, 4 and 6 keeps the default width and leaves the polyline
     * untracked, so neither updates nor removeAll remove it.
     */
    Polyline showPolyline(int type, LatLng startLatLng, LatLng endLatLng, int color) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.add(startLatLng);
        polylineOptions.add(endLatLng);

        ApplicationLDC.getInstance().getApplicationContext();

        if (color == 2) {
            polylineOptions.color(GREEN);
        } else if (color == 1) {
            polylineOptions.color(YELLOW);
        } else if (color == 0) {
            polylineOptions.color(RED);
        }

        if (type == 1) {
            polylineOptions.width(DensityUtil.dp2px(13));
        } else if (type == 2) {
            polylineOptions.width(DensityUtil.dp2px(5));
        } else if (type == 4) {
            polylineOptions.width(DensityUtil.dp2px(5));
        } else if (type == 6) {
            polylineOptions.width(DensityUtil.dp2px(5));
        }

        Polyline polyline = mMapView.getMap().addPolyline(polylineOptions);


        if (type == 1) {
            polylineList.add(polyline);
        } else if (type == 2) {
            polylineListL.add(polyline);
        } else if (type == 4) {
            polylineListR.add(polyline);
        } else if (type == 6) {
            polylineListD.add(polyline);
        }

        return polyline;
    }

    /**
     * Like showPolyline, but it also maps colour 5 to red and colour 4 to yellow, and records
     * types 1 and 2 in the '_' lists.
     */
    Polyline showPolyline_(int type, LatLng startLatLng, LatLng endLatLng, int color) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.add(startLatLng);
        polylineOptions.add(endLatLng);

        if (color == 2) {
            polylineOptions.color(GREEN);
        } else if (color == 1) {
            polylineOptions.color(YELLOW);
        } else if (color == 0) {
            polylineOptions.color(RED);
        } else if (color == 5) {
            polylineOptions.color(RED);
        } else if (color == 4) {
            polylineOptions.color(YELLOW);
        }

        if (type == 1) {
            polylineOptions.width(DensityUtil.dp2px(13));
        } else if (type == 2) {
            polylineOptions.width(DensityUtil.dp2px(5));
        } else if (type == 4) {
            polylineOptions.width(DensityUtil.dp2px(5));
        } else if (type == 6) {
            polylineOptions.width(DensityUtil.dp2px(5));
        }

        Polyline polyline = mMapView.getMap().addPolyline(polylineOptions);


        if (type == 1) {
            polylineList_.add(polyline);
        } else if (type == 2) {
            polylineListL_.add(polyline);
        } else if (type == 4) {
            polylineListR.add(polyline);
        } else if (type == 6) {
            polylineListD.add(polyline);
        }

        return polyline;
    }

    /**
     * Type 1 returns a plain copy. For other types, each segment's start point is moved
     * LEFT_CENTER_DIS perpendicular to that segment, and the final point uses the last segment's
     * direction, so n distinct consecutive points give n points.
     */
    List getOtherTrajectory(int type, List<LatLng> latlonList) {
        List<LatLng> latlonListR = new ArrayList<>();

        if (type == 1) {
            for (LatLng latLng : latlonList) {
                latlonListR.add(latLng);
            }
            return latlonListR;
        }

        for (int i = 0; i < latlonList.size() - 1; i++) {
            LatLng latLngS = latlonList.get(i);
            LatLng latLngE = latlonList.get(i + 1);
            // A repeated point has no direction and adds nothing. If the last pair repeats, the
            // final point is not added either.
            if (latLngS.equals(latLngE)) {
                continue;
            }
            double angle = AngleUtil.getAngle(latLngS, latLngE);
            double rad = 0;
            if (type == 2) {
                // Types 2 and 6 offset at angle − 90, kept positive by adding 360, and type 4
                // offsets at angle + 90. For example, an angle of 30 gives 300 and 120.
                rad = 360 - (90 - angle);
            } else if (type == 4) {
                rad = angle + 90;
            } else if (type == 6) {
                rad = 360 - (90 - angle);
            }
            latlonListR.add(AngleUtil.getLatLng(latLngS, LEFT_CENTER_DIS, rad));
            if (i == latlonList.size() - 2) {//倒数第二个点，最后一个点一定为同一方向
                latlonListR.add(AngleUtil.getLatLng(latlonList.get(latlonList.size() - 1), LEFT_CENTER_DIS, rad));
            }
        }

        return latlonListR;
    }
}
