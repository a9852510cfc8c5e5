/*
 * Draws colored traffic-light countdown lines and turn arrows on a TMapView along a route.
 * setLatlonList stores the route and derives offset copies for left (type 2), right (type 4) and
 * U-turn (type 6) paths, all reversed. updateView splits one of these paths into red, yellow and
 * green stretches by how far the car travels during each phase; updateView_ and updateViewV2 take
 * ready-made GreenWaveBlock groups instead. Each path keeps its own Polyline list, which the
 * update methods replace, and each turn has one Marker whose icon and rotation follow the light
 * color and camera bearing. Color codes are 0 red, 1 yellow and 2 green, and 3 hides a turn in the
 * block-based flow.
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
import java.util.Map;

public class GreenWaveViewRefactor implements ExtrasContacts {
    private String TAG = "GreenWaveView";
    public static final int MIN_SPEED = 10; //最低车速
    public static final float LEFT_CENTER_DIS = 0.03f;//转向轨迹偏移距离为30米
    private TMapView mMapView;

    /**
     * Flags telling updateArrow which turn markers to refresh; they are set when a turn is drawn
     * and cleared when it is removed.
     */
    private boolean isShowLeftArror = false;
    private boolean isShowRightArror = false;
    private boolean isShowAroundArror = false;

    /**
     * Route points for type 1 and the offset paths for types 2, 4 and 6, all stored end-first by
     * setLatlonList; updateView and the arrow methods read them.
     */
    private List<LatLng> mLatlonListS = new ArrayList<>();
    private List<LatLng> mLatlonListL = new ArrayList<>();
    private List<LatLng> mLatlonListR = new ArrayList<>();
    private List<LatLng> mLatlonListD = new ArrayList<>();
    /**
     * Polylines currently on the map for types 1, 2, 4 and 6; showPolyline and showPolyline_
     * append to them, and the update methods then drop the older entries from the front.
     */
    private List<Polyline> polylineList = new ArrayList<>();
    private List<Polyline> polylineListL = new ArrayList<>();
    private List<Polyline> polylineListR = new ArrayList<>();
    private List<Polyline> polylineListD = new ArrayList<>();

    /**
     * Each marker is created on first use at the start of its path and set back to null once it is
     * removed from the map.
     */
    private Marker leftArrowMarker, rightArrowMarker, aroundArrowMarker;

    public GreenWaveViewRefactor(TMapView mapView) {
        mMapView = mapView;
    }

    /**
     * Must run before updateView or any arrow update, because the arrow methods read index 0 and 1
     * of the offset lists, so the route needs at least two distinct neighbouring points. The input
     * is copied element by element, so later changes to the caller's list do not reach this view.
     */
    public void setLatlonList(List<LatLng> latlonList) {
        mLatlonListS.clear();
        mLatlonListL.clear();
        mLatlonListR.clear();
        mLatlonListD.clear();
        for (LatLng latlon : latlonList) {
            mLatlonListS.add(latlon);
        }
        // Offsets are built from the route in its given order; a route of n points with no
        // repeated neighbours yields n offset points.
        mLatlonListL = getOtherTrajectory(2, mLatlonListS);
        mLatlonListR = getOtherTrajectory(4, mLatlonListS);
        mLatlonListD = getOtherTrajectory(6, mLatlonListS);
        //reverse
        Collections.reverse(mLatlonListS);
        // Reversing all four lists puts the route's last point at index 0, so each arrow sits at
        // that end and is rotated by the angle from index 1 to index 0.
        Collections.reverse(mLatlonListL);
        Collections.reverse(mLatlonListR);
        Collections.reverse(mLatlonListD);
    }


    /**
     * @param type          走向
     * @param colorId       当前颜色
     * @param remainingTime 当前颜色的剩余时间,单位:s
     * @param vel           当前车速
     * @param redTime       红灯时长
     * @param yellowTime    黄灯时长
     * @param greenTime     绿灯时长
     * @Description 根据message更新view
     */
    public synchronized void updateView(int type, int colorId, int remainingTime, float vel, int redTime, int yellowTime, int greenTime) {
        // A zero green or red time makes the call do nothing, so the existing lines and arrows
        // stay as they are.
        if (greenTime == 0 || redTime == 0) {
            return;
        }
        // Segments are cut from the stored path for this type, starting in colorId with
        // remainingTime seconds left in that phase.
        List<ColorSegment> list = getColorSegmentList(type, colorId, remainingTime, vel, redTime, yellowTime, greenTime);
        updatePolyline(type, list);
        // Type 1 gets no arrow, and unlike drawArrow this path only ever shows arrows, never
        // removes them.
        if (type == 2) {
            isShowLeftArror = true;
            updateLeftArror(colorId);
        } else if (type == 6) {
            isShowAroundArror = true;
            updateAroundArror(colorId);
        }
        if (type == 4) {
            isShowRightArror = true;
            updateRightArror(colorId);
        }
    }

    /**
     * @Description 根据message更新view
     */
    public synchronized void updateView_(List<List<GreenWaveBlock>> allData) {
        // A null input leaves the map untouched.
        if (allData == null) {
            return;
        }
        // A left-turn group is one whose first block has type 2; finding one suppresses drawing of
        // the U-turn group below.
        boolean hasLeftTurn = false;
        for (List<GreenWaveBlock> dataList : allData) {
            if (dataList.size() != 0 && dataList.get(0).getType() == 2) {
                hasLeftTurn = true;
                break;
            }
        }

        for (List<GreenWaveBlock> dataList : allData) {
            List<ColorSegment> colorSegments = new ArrayList<>();
            List<LatLng> orginList;
            if (dataList.size() == 0) {
                continue;
            }
            // The chain is the first block's start followed by every block's end, so n blocks give
            // n + 1 points; for example 3 blocks give 4 points.
            GreenWaveBlock firstData = dataList.get(0);
            orginList = new ArrayList<>();
            orginList.add(firstData.getStartLatLng());
            for (GreenWaveBlock data : dataList) {
                orginList.add(new LatLng(data.getEndLatLng().getLatitude(), data.getEndLatLng().getLongitude()));
            }
            // The shifted trajectory must hold at least one more point than the group has blocks,
            // since block i takes points i and i + 1.
            List<LatLng> newTrajectory = TrafficUtil.getNewTrajectory(firstData.getType(), orginList, LEFT_CENTER_DIS);
            // The blocks passed in are overwritten in place with the shifted endpoints.
            for (int i=0;i<dataList.size();i++) {
                dataList.get(i).setStartLatLng(newTrajectory.get(i));
                dataList.get(i).setEndLatLng(newTrajectory.get(i+1));
            }
            //更新线段
            for (GreenWaveBlock data : dataList) {
                colorSegments.add(new ColorSegment(data.getColor(),data.getStartLatLng(), data.getEndLatLng()));
            }

            //有左转时不显示掉头线
            if (firstData.getType()==6&&hasLeftTurn){
                // The U-turn group has already been shifted above before it is skipped, so its
                // blocks change even though nothing is drawn for it.
                continue;
            }
            // The first block's type and color decide the line set and the arrow for the whole
            // group.
            updatePolyline_(firstData.getType(), colorSegments);
            drawArrow(firstData.getType(),firstData.getColor());
        }
    }

    /**
     * @Description 根据message更新view
     */
    public synchronized void updateViewV2(Map<Integer, List<GreenWaveBlock>> allData) {
        // Same flow as updateView_, but the map keys are never read and U-turn groups are drawn
        // even when a left-turn group is present.
        if (allData == null) {
            return;
        }

        for (Map.Entry<Integer, List<GreenWaveBlock>> entry : allData.entrySet()) {
            List<ColorSegment> colorSegments = new ArrayList<>();
            List<LatLng> orginList;
            if (entry.getValue().size() == 0) {
                continue;
            }
            GreenWaveBlock firstData = entry.getValue().get(0);
            orginList = new ArrayList<>();
            orginList.add(firstData.getStartLatLng());
            for (GreenWaveBlock data : entry.getValue()) {
                orginList.add(new LatLng(data.getEndLatLng().getLatitude(), data.getEndLatLng().getLongitude()));
            }
            List<LatLng> newTrajectory = TrafficUtil.getNewTrajectory(firstData.getType(), orginList, LEFT_CENTER_DIS);
            for (int i=0 ;i<entry.getValue().size();i++) {
                entry.getValue().get(i).setStartLatLng(newTrajectory.get(i));
                entry.getValue().get(i).setEndLatLng(newTrajectory.get(i+1));
            }
            //更新线段
            for (GreenWaveBlock data : entry.getValue()) {
                colorSegments.add(new ColorSegment(data.getColor(),data.getStartLatLng(), data.getEndLatLng()));
            }
            updatePolyline_(firstData.getType(), colorSegments);
            drawArrow(firstData.getType(),firstData.getColor());

        }

    }


    /**
     * @Description 画箭头
     */
    private void drawArrow(int type, int colorId) {
        // Color 3 hides this turn by removing its polylines, including any just drawn by
        // updatePolyline_, and its marker; any other color shows or recolors the arrow. Type 1 and
        // other values do nothing.
        if (type == 2) {
            if (colorId == 3) {
                isShowLeftArror = false;
                removeLeft();
            } else {
                isShowLeftArror = true;
                updateLeftArror(colorId);
            }
        } else if (type == 6) {
            if (colorId == 3) {
                isShowAroundArror = false;
                removeAround();
            } else {
                isShowAroundArror = true;
                updateAroundArror(colorId);
            }
        }
        if (type == 4) {
            if (colorId == 3) {
                isShowRightArror = false;
                removeRight();
            } else {
                isShowRightArror = true;
                updateRightArror(colorId);
            }
        }
    }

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
     * Removes the type 2 lines and the left marker from the map; the next updateLeftArror creates
     * a fresh marker.
     */
    private void removeLeft() {
        for (Polyline polyline : polylineListL) {
            mMapView.getMap().removePolyline(polyline);
        }
        isShowLeftArror = false;
        if (leftArrowMarker != null) {
            mMapView.getMap().removeMarker(leftArrowMarker);
            leftArrowMarker = null;
        }
    }

    private void removeRight() {
        for (Polyline polyline : polylineListR) {
            mMapView.getMap().removePolyline(polyline);
        }
        isShowRightArror = false;
        if (rightArrowMarker != null) {
            mMapView.getMap().removeMarker(rightArrowMarker);
            rightArrowMarker = null;
        }
    }

    private void removeAround() {
        for (Polyline polyline : polylineListD) {
            mMapView.getMap().removePolyline(polyline);
        }
        isShowAroundArror = false;
        if (aroundArrowMarker != null) {
            mMapView.getMap().removeMarker(aroundArrowMarker);
            aroundArrowMarker = null;
        }
    }


    /**
     * 获取线段与颜色对应数据
     */
    List<ColorSegment> getColorSegmentList(int type, int colorId, int remainingTime, float vel, int redTime, int yellowTime, int greenTime) {
        // The type picks one of the stored paths; any other type returns null.
        List<LatLng> orginList;
        if (type == 1) {
            orginList = mLatlonListS;
        } else if (type == 2) {
            orginList = mLatlonListL;
        } else if (type == 4) {
            orginList = mLatlonListR;
        } else if (type == 6) {
            orginList = mLatlonListD;
        } else {
            orginList = null;
        }
        if (orginList == null) {
            return null;
        }
        // Segments are cut by distance: each phase covers time times speed, so at 10 m/s a 3 s
        // remainder covers 30 m of path before the color switches.
        List<ColorSegment> colorSegments = new ArrayList<>();
        int count = orginList.size(); //轨迹点数

        // Speed is raised to at least MIN_SPEED so a stopped car still gets nonzero stretches; for
        // example vel 4 becomes 10.
        if (vel < MIN_SPEED) { //最低速度
            vel = MIN_SPEED;
        }
        float remainingDistance = remainingTime * vel;//当前颜色段的距离
        float redDistance = redTime * vel;//红色段距离
        float yellowDistance = yellowTime * vel;//黄色段距离
        float greenDistance = vel * greenTime;//绿色段距离
        // orginList.get(0) throws on an empty path.
        LatLng startPoint = orginList.get(0);//第一个点
        float dis = 0; //记录距离
        // Each round of the outer loop ends one color phase and moves to the next; the 1000 rounds
        // bound the work, and reaching the path end returns early.
        int startIndex = 0;
        //增加遍历次数，确保未被显示的轨迹一定在循环结束时被显示到
        for (int j = 0; j < 1000; j++) {
            // 开始遍历其他点
            for (int i = startIndex; i < count - 1; i++) {
                LatLng pt0, pt1;
                // The first segment of a round starts from the previous change point rather than
                // from the stored vertex.
                if (i == startIndex) {
                    pt0 = startPoint;
                } else {
                    pt0 = orginList.get(i);
                }
                pt1 = orginList.get(i + 1);
                dis = (float) (dis + MapUtil.calculateLineDistance(pt0, pt1));//累加两点间距

                // Walking continues while the phase distance is not used up, unless segment i is
                // the last of the path.
                boolean needContinue = dis < remainingDistance;
                if (needContinue && i + 2 != count) {//没到切换颜色时
                    continue;
                }
                //距离补偿算点
                LatLng ptLast = orginList.get(i);
                float dedayDis = dis - remainingDistance;
                LatLng changePoint = AngleUtil.getLatLng(ptLast,
                        (MapUtil.calculateLineDistance(ptLast, pt1) - dedayDis) / 1000.0,
                        AngleUtil.getAngle(ptLast, pt1));
                // The path ran out before the phase ended: the rest of the path from startPoint to
                // the last vertex is emitted in the current color and the list is returned.
                if (needContinue && i + 2 == count) {//已到点集结尾但距离未到
                    while (startIndex <= i) {
                        LatLng pts0, pts1;
                        startIndex++;
                        pts1 = orginList.get(startIndex);
                        pts0 = startPoint;
                        colorSegments.add(new ColorSegment(colorId, pts0, pts1));
                        startPoint = pts1;
                    }
                    return colorSegments;
                }
                LatLng lat0, lat1;
                // Emits pieces from startPoint to the change point: the first ends at vertex
                // startIndex + 1, middle pieces follow the vertices, and the last starts at vertex
                // i.
                for (int k = startIndex; k <= i; k++) {
                    // A change on the round's first segment gives a single piece.
                    if (startIndex == i) {
                        //同一线段上发生变化，绘制结束
                        colorSegments.add(new ColorSegment(colorId, startPoint, changePoint));
                        break;
                    }
                    if (k == startIndex) {
                        lat0 = startPoint;
                        lat1 = orginList.get(startIndex + 1);
                    } else if (k == i) {
                        lat0 = orginList.get(k);
                        lat1 = changePoint;
                    } else {
                        lat0 = orginList.get(k);
                        lat1 = orginList.get(k + 1);
                    }
                    //装第i个线段的子段
                    colorSegments.add(new ColorSegment(colorId, lat0, lat1));
                }
                //倒计时结束，颜色切换
                if (colorId == 0) {
                    remainingDistance = greenDistance;
                    colorId = 2;
                } else if (colorId == 2) {
                    remainingDistance = yellowDistance;
                    colorId = 1;
                } else if (colorId == 1) {
                    remainingDistance = redDistance;
                    colorId = 0;
                }
                // Phases cycle red (0) to green (2) to yellow (1) to red, each new phase taking
                // its full duration's distance; any other colorId keeps its color and distance.
                // The next round resumes on segment i from the change point with the distance
                // reset.
                startPoint = changePoint;
                startIndex = i;
                dis = 0;
                break;
            }
        }
        return colorSegments;
    }


    /**
     * 根据消息改变颜色
     *
     * @param type 方向
     */
    synchronized void updatePolyline(int type, List<ColorSegment> colorSegments) {
        // The old line count is taken before drawing, because showPolyline appends new lines to
        // the same list; the final loop then removes exactly the old ones from the front, so new
        // lines appear before old ones go. For an unknown type count stays 0 and the new lines are
        // stored in no list.
        int count = 0;
        List<Polyline> polylines = null;
        if (type == 1) {
            count = polylineList.size();
            polylines = polylineList;
        } else if (type == 2) {
            count = polylineListL.size();
            polylines = polylineListL;
        } else if (type == 4) {
            count = polylineListR.size();
            polylines = polylineListR;
        } else if (type == 6) {
            count = polylineListD.size();
            polylines = polylineListD;
        }

        for (ColorSegment colorSegment : colorSegments) {
            showPolyline(type, colorSegment.getStartLoncation(), colorSegment.getEndLoncation(), colorSegment.getColor());

        }
        for (int i = 0; i < count; i++) {
            Polyline polyline = polylines.get(0);
            mMapView.getMap().removePolyline(polyline);
            polylines.remove(0);
        }
    }

    /**
     * 根据消息改变颜色
     *
     * @param type 方向
     */
    synchronized void updatePolyline_(int type, List<ColorSegment> colorSegments) {
        // Same replacement scheme as updatePolyline, drawing through showPolyline_ so colors 4 and
        // 5 are colored as well.
        int count = 0;
        List<Polyline> polylines = null;
        if (type == 1) {
            count = polylineList.size();
            polylines = polylineList;
        } else if (type == 2) {
            count = polylineListL.size();
            polylines = polylineListL;
        } else if (type == 4) {
            count = polylineListR.size();
            polylines = polylineListR;
        } else if (type == 6) {
            count = polylineListD.size();
            polylines = polylineListD;
        }
        for (ColorSegment colorSegment : colorSegments) {
            showPolyline_(type, colorSegment.getStartLoncation(), colorSegment.getEndLoncation(), colorSegment.getColor());

        }
        for (int i = 0; i < count; i++) {
            Polyline polyline = polylines.get(0);
            mMapView.getMap().removePolyline(polyline);
            polylines.remove(0);
        }
    }


    /**
     * 根据摄像机变化改变显示方向
     */
    void updateArrow(int colorId) {
        // Redraws only the flagged arrows, all with the same colorId, so their rotation follows
        // the current camera bearing.
        if (isShowLeftArror) {
            updateLeftArror(colorId);
        }
        if (isShowRightArror) {
            updateRightArror(colorId);
        }
        if (isShowAroundArror) {
            updateAroundArror(colorId);
        }
    }

    /**
     * 更新左转箭头
     *
     * @param colorId 当前颜色
     */
    private synchronized void updateLeftArror(int colorId) {
        // Needs at least two points in the left path; the marker sits at index 0 and points along
        // the direction from index 1 to index 0.
        LatLng lat1 = mLatlonListL.get(1);
        LatLng lat0 = mLatlonListL.get(0);

        //显示左转箭头
        if (leftArrowMarker == null) {
            // Position and anchor are set only when the marker is created; later calls change only
            // its icon and rotation.
            MarkerOptions leftMarkerOption = new MarkerOptions();
            leftMarkerOption.position(lat0);
            leftMarkerOption.anchor(1f, 0.5f);
            leftArrowMarker = mMapView.getMap().addMarker(leftMarkerOption);
        }
        // Unknown colors fall back to the red icon.
        int iconId = R.mipmap.cross_turn_left_red;
        if (colorId == 0) {
            iconId = R.mipmap.cross_turn_left_red;
        } else if (colorId == 2) {
            iconId = R.mipmap.cross_turn_left_green;
        } else if (colorId == 1) {
            iconId = R.mipmap.cross_turn_left_yellow;
        }
        float angle = (float) AngleUtil.getAngle(lat1, lat0);
        mMapView.getMap().changeMarkerIcon(leftArrowMarker, iconId);
        // Rotation is 360 minus the path angle plus the camera bearing; for example an angle of 90
        // and a bearing of 30 give 300.
        mMapView.getMap().changeMarkerRotateAngle(leftArrowMarker, (360 - angle) + mMapView.getMap().getCameraPosition().bearing);
    }


    /**
     * 更新右转箭头
     *
     * @param colorId 当前颜色
     */
    private void updateRightArror(int colorId) {
        // Same steps as the left arrow on the right path, anchored at the icon's left edge instead
        // of its right, and rotated before the icon is changed.
        LatLng lat1 = mLatlonListR.get(1);
        LatLng lat0 = mLatlonListR.get(0);
        //显示右转箭头
        if (rightArrowMarker == null) {
            MarkerOptions rightMarkerOption = new MarkerOptions();
            rightMarkerOption.position(lat0);
            rightMarkerOption.anchor(0f, 0.5f);
            rightArrowMarker = mMapView.getMap().addMarker(rightMarkerOption);
        }
        int iconId = R.mipmap.cross_turn_right_red;
        if (colorId == 0) {
            iconId = R.mipmap.cross_turn_right_red;
        } else if (colorId == 2) {
            iconId = R.mipmap.cross_turn_right_green;
        } else if (colorId == 1) {
            iconId = R.mipmap.cross_turn_right_yellow;
        }
        float angle = (float) AngleUtil.getAngle(lat1, lat0);
        mMapView.getMap().changeMarkerRotateAngle(rightArrowMarker, (360 - angle) + mMapView.getMap().getCameraPosition().bearing);
        mMapView.getMap().changeMarkerIcon(rightArrowMarker, iconId);
    }

    /**
     * 更新掉头箭头
     *
     * @param colorId 当前颜色
     */
    private synchronized void updateAroundArror(int colorId) {
        LatLng lat1 = mLatlonListL.get(1);//取过来的掉头形状，需要和左转颠倒
        LatLng lat0 = mLatlonListL.get(0);
        //显示掉头箭头
        if (aroundArrowMarker == null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(lat0);
            markerOption.anchor(0.8f, 0.5f);
            aroundArrowMarker = mMapView.getMap().addMarker(markerOption);
        }
        int iconId = R.mipmap.cross_turn_around_red;
        if (colorId == 0) {
            iconId = R.mipmap.cross_turn_around_red;
        } else if (colorId == 2) {
            iconId = R.mipmap.cross_turn_around_green;
        } else if (colorId == 1) {
            iconId = R.mipmap.cross_turn_around_yellow;
        }
        // The rotation uses the left path's direction with the same formula as the left arrow.
        float angle = (float) AngleUtil.getAngle(lat1, lat0);
        mMapView.getMap().changeMarkerIcon(aroundArrowMarker, iconId);
        mMapView.getMap().changeMarkerRotateAngle(aroundArrowMarker, (360 - angle) + mMapView.getMap().getCameraPosition().bearing);
    }


    /**
     * 画折线
     */
    Polyline showPolyline(int type, LatLng start, LatLng end, int colorId) {
        // Draws one straight line from start to end and stores it in the list for its type; colors
        // other than 0, 1 and 2 keep the PolylineOptions default color.
        PolylineOptions mOptions = new PolylineOptions();
        //设置节点信息
        mOptions.add(start);
        mOptions.add(end);
        ApplicationLDC.getInstance().getApplicationContext();
        //依据用户传入的颜色值，设置polyline的颜色值
        if (colorId == 2) {
            mOptions.color(GREEN);
        } else if (colorId == 1) {
            mOptions.color(YELLOW);
        } else if (colorId == 0) {
            mOptions.color(RED);
        }
        //依据用户传入的线宽值，设置polyline的宽度值
        if (type == 1) {
            // The main route (type 1) is drawn 13 dp wide and turn paths 5 dp; other types keep
            // the default width.
            mOptions.width(DensityUtil.dp2px(13));
        } else if (type == 2 || type == 4 || type == 6) {
            mOptions.width(DensityUtil.dp2px(5));
        }
        Polyline polyline = mMapView.getMap().addPolyline(mOptions);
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
     * 画折线
     */
    Polyline showPolyline_(int type, LatLng start, LatLng end, int colorId) {
        // Same as showPolyline, but also maps color 5 to red and color 4 to yellow.
        PolylineOptions mOptions = new PolylineOptions();
        //设置节点信息
        mOptions.add(start);
        mOptions.add(end);
        //依据用户传入的颜色值，设置polyline的颜色值
        if (colorId == 2) {
            mOptions.color(GREEN);
        } else if (colorId == 1) {
            mOptions.color(YELLOW);
        } else if (colorId == 0) {
            mOptions.color(RED);
        }else if (colorId == 5) {
            mOptions.color(RED);
        }else if (colorId == 4) {
            mOptions.color(YELLOW);
        }
        //依据用户传入的线宽值，设置polyline的宽度值
        if (type == 1) {
            mOptions.width(DensityUtil.dp2px(13));
        } else if (type == 2 || type == 4 || type == 6) {
            mOptions.width(DensityUtil.dp2px(5));
        }
        Polyline polyline = mMapView.getMap().addPolyline(mOptions);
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
     * 获取左转、右转、掉头轨迹
     */
    List getOtherTrajectory(int type, List<LatLng> orginList) {
        // Type 1 returns a plain copy of the route.
        List<LatLng> aimList = new ArrayList<LatLng>();
        if (type == 1) { //目前直行使用
            for (LatLng latLng : orginList) {
                aimList.add(latLng);
            }
            return aimList;
        }
        // Each vertex is shifted LEFT_CENTER_DIS sideways from its segment's heading: types 2 and
        // 6 use angle + 270 and type 4 angle + 90, so left and right lie on opposite sides; an
        // angle of 30 gives 300 and 120. Other types shift along heading 0.
        for (int i = 0; i < orginList.size() - 1; i++) {
            //获取前后两个点
            LatLng lat0 = orginList.get(i);
            LatLng lat1 = orginList.get(i + 1);
            // Repeated neighbours are skipped, so no angle is taken on a zero-length segment and
            // they add no point.
            boolean result = lat0.equals(lat1);
            if (result) {
                continue;
            }
            //算角度
            double angle = AngleUtil.getAngle(lat0, lat1);
            double dType;
            if (type == 2) {
                dType = 360 - (90 - angle);  //左转
            } else if (type == 4) {
                dType = 90 + angle;   //右转
            } else if (type == 6) {
                dType = 360 - (90 - angle);//掉头
            } else {
                dType = 0;
            }
            LatLng point = AngleUtil.getLatLng(lat0, LEFT_CENTER_DIS, dType);
            aimList.add(point);
            // The last vertex gets the same offset as the final segment's start, so the offset
            // path covers the full route; if the final pair is equal, the last vertex is not
            // added.
            if (i == orginList.size() - 2) { //倒数第二个加上最后一个线段
                aimList.add(AngleUtil.getLatLng(orginList.get(orginList.size() - 1), LEFT_CENTER_DIS, dType));
            }
        }
        return aimList;
    }

}
