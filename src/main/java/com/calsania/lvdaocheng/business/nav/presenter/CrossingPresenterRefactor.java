/*
 * Tracks which crossing trajectory the vehicle is on, snaps live GPS fixes onto that trajectory,
 * and works out heading and remaining distance to the stop line. findRoadPoints and
 * notFindRoadPoints are called as a road match is gained or lost. They update the shared
 * AimlessDrivingCommonModel, refresh light views and caches through the map and light presenters,
 * and rebuild the crossing centre and next-crossing points. analyzePosition and getMapBear then
 * read those points for each fix. getNearCrossings asks the server for adjacent crossings and
 * stores the best-aligned next trajectory back into the common model.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.location.Location;
import com.app.model.LatLng;
import com.app.overlay.Marker;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AccidentBlackSpot;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.CrossingLightInfo_;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapTrajectoryModel;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.business.nav.model.refactor.CrossingV2;
import com.calsania.lvdaocheng.business.nav.model.refactor.TrajectoryV2;
import com.calsania.lvdaocheng.business.nav.presenter.map_.TrafficUtil;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener;
import com.calsania.lvdaocheng.common.http.request.MapRequest;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.mvp.IView;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;
import com.calsania.lvdaocheng.common.util.angle.MyLatLng;
import com.calsania.lvdaocheng.model.PositionResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter whose state lives mostly in the shared commonModel, so other presenters see every
 * change it makes. The context passed in must be a BaseAimlessDrivingActivity, because the
 * constructor casts it to get the sibling presenters.
 */
public class CrossingPresenterRefactor<V extends IView> extends BasePresenter<V> {

    private final AimlessDrivingCommonModel commonModel;
    private final TMapPresenterRefactor tMapPresenter;
    private final LighterPresenterRefactor lighterPresenter;
    private RabbitMQPresenterRefactor rabbitMQPresenter;
    private UploadInfoPresenter uploadInfoPresenter;
    Context context;
    /**
     * Set to the current crossing id in findRoadPoints and not read elsewhere in this class.
     */
    private String lastId = "";
    /**
     * Id of the crossing handled by the previous findRoadPoints call. clearCrossingCache compares
     * it with the current id to decide whether the old crossing's light caches must be dropped.
     */
    private String lastCrossingId = "";

    public CrossingPresenterRefactor(Context context, AimlessDrivingCommonModel model) {
        super(context);
        this.context = context;
        commonModel = model;

        // A context that is not a BaseAimlessDrivingActivity throws ClassCastException here.
        tMapPresenter = ((BaseAimlessDrivingActivity)context).getTMapPresenterRefactor();
        lighterPresenter = ((BaseAimlessDrivingActivity)context).getLighterPresenterRefactor();
        rabbitMQPresenter = ((BaseAimlessDrivingActivity)context).getRabbitMQPresenterRefactor();
        uploadInfoPresenter = ((BaseAimlessDrivingActivity)context).getUploadInfoPresenter();
    }

    /**
     * 当前车辆是否没跟任何路点
     */
    public boolean isRoadPointNull() {
        return (commonModel.m_RoadPoints == null) || (commonModel.m_RoadPoints.getMapPointSize() == 0);
    }

    /**
     * Entry point when the device has been matched to a road piece. The order matters:
     * clearCrossingCache must run before lastCrossingId is overwritten, so it still sees the
     * previous crossing. configCrossingPoints must run after m_RoadPoints and m_CurrentCrossId are
     * set, because it reads both.
     */
    public void findRoadPoints(final Location devLoc, RoadPositionModel roadPoints) {
        lastId = "";
        // A null or empty road piece leaves all shared state untouched.
        if ((roadPoints != null) && (roadPoints.getMapPointSize() != 0)) {
            // The crossing is looked up by the road piece's centre coordinates, and its id and
            // area id become the current ones in the shared model.
            MapCrossingModel crossRoadModel = tMapPresenter.getTmapCrossing(roadPoints.getCenterLat(), roadPoints.getCenterLon());
            commonModel.m_CurrentCrossId = crossRoadModel.getCrossingId();
            commonModel.m_AreaId = crossRoadModel.getAreaId();
            if (TextUtils.isEmpty(lastId)) {
                lastId = commonModel.m_CurrentCrossId;
            }
            commonModel.m_RoadPoints = roadPoints;
            commonModel.m_CrossWithDevice = true;
            MapManager.getInstance().cleanMarker();

            commonModel.crossingLight.clear();
            //根据路口，显示红绿灯
            lighterPresenter.showLightView(crossRoadModel);
            // Uses lastCrossingId, which at this point still holds the crossing from the previous
            // call.
            clearCrossingCache();

            //统计
            float trajectoryDistance = getTrajectoryDistance(commonModel.m_RoadPoints.getTrajectoryCode(), crossRoadModel.getTrajectoryList());
            uploadInfoPresenter.uploadWayCrossing(trajectoryDistance);

            lastCrossingId = this.commonModel.m_CurrentCrossId;

            //清除停止线
            lighterPresenter.removeStopLine();
            //根据当前路口点，确定当前路口中心点
            configCrossingPoints(tMapPresenter.getTmapCrossing(this.commonModel.m_CurrentCrossId));

        }
    }

    /**
     * Drops cached light data for the previous crossing, but only when one was recorded and the
     * vehicle is now at a different crossing. The break right after remove means the for-each
     * never advances over the modified list, and only the first entry with that crossing code is
     * removed.
     */
    private void clearCrossingCache() {
        if (!"".equals(lastCrossingId) && !lastCrossingId.equals(commonModel.m_CurrentCrossId)) {
            for (CrossingLightInfo_ cache : commonModel.queryCrossingLightList) {
                if (cache.getCrossingCode().equals(lastCrossingId)) {
                    commonModel.queryCrossingLightList.remove(cache);
                    break;
                }
            }
            tMapPresenter.removeLightCache(lastCrossingId);
        }

    }

    /**
     * Called when no road piece matches the fix. It clears markers, the stop line and light state,
     * and resets the first-found crossing id and trajectory code (-1 meaning none). m_RoadPoints
     * and m_CurrentCrossId are not cleared here.
     */
    public void notFindRoadPoints(final Location devLoc) {
        MapManager.getInstance().cleanMarker();

        lighterPresenter.removeStopLine();
        commonModel.crossingLight.clear();

        commonModel.m_firstFindCrossId = "";
        commonModel.m_firstFindTrajectoryCode = -1;

        clearCrossingCache();
    }

    /**
     * 根据当前路口点，确定当前路口中心点
     */
    private void configCrossingPoints(MapCrossingModel currentCrossingModel) {
        // The three derived points are reset first, so a point not found in this pass never keeps
        // a value from an earlier crossing.
        commonModel.curCrossingStopPointModel = null;
        commonModel.curCrossingCenterPointModel = null;
        commonModel.nextCrossingStartPointModel = null;
        //路片最后两点确定行驶方向
        int mapPointModelListSize = commonModel.m_RoadPoints.getMapPointModelList().size();
        // Needs at least two road points. The bearing from the second-to-last point to the last
        // point is taken as the driving direction.
        MapPointModel mapPointModel_Last = commonModel.m_RoadPoints.getMapPointModelList().get(mapPointModelListSize - 1);
        MapPointModel mapPointModel_Last_2 = commonModel.m_RoadPoints.getMapPointModelList().get(mapPointModelListSize - 2);
        LatLng latLng_Last = new LatLng(mapPointModel_Last.getLat(), mapPointModel_Last.getLon());
        LatLng latLng_Last_2 = new LatLng(mapPointModel_Last_2.getLat(), mapPointModel_Last_2.getLon());
        double tempAngle = AngleUtil.getAngle(latLng_Last_2, latLng_Last);
        // If several points qualify, the last one in the list wins for both the stop point and the
        // next-crossing point.
        for (MapCrossingPointModel tmp : currentCrossingModel.getPoints()) {
            //当前路口停止线上的点
            if ((tmp.getCode() == commonModel.m_RoadPoints.getTrajectoryCode()) && (tmp.getOwner().equals(commonModel.m_CurrentCrossId))) {
                commonModel.curCrossingStopPointModel = tmp;
            }
            //行驶方向上下一个路口的点
            if ((!tmp.getOwner().equals(commonModel.m_CurrentCrossId))) {
                LatLng latLng_tmp = new LatLng(tmp.getLat(), tmp.getLon());
                double angle = AngleUtil.getAngle(latLng_Last, latLng_tmp);
                double angleDiff = AngleUtil.getAngleDiff(tempAngle, angle);
                if (angleDiff < 20) {
                    commonModel.nextCrossingStartPointModel = tmp;
                }
            }
        }
        //当前路口点与下一个路口点都找到时，计算当前路口中心点
        if (commonModel.curCrossingStopPointModel != null && commonModel.nextCrossingStartPointModel != null) {
            double curLat = commonModel.curCrossingStopPointModel.getLat();
            double curLng = commonModel.curCrossingStopPointModel.getLon();
            double nexLat = commonModel.nextCrossingStartPointModel.getLat();
            double nexLng = commonModel.nextCrossingStartPointModel.getLon();
            MapCrossingPointModel tmp = new MapCrossingPointModel();
            tmp.setLat((nexLat + curLat) / 2.0);
            tmp.setLon((nexLng + curLng) / 2.0);
            commonModel.curCrossingCenterPointModel = tmp;
        } else {
            //否则直接使用接口数据提供的中心点
            MapCrossingPointModel tmp = new MapCrossingPointModel();
            tmp.setLat(currentCrossingModel.getCenterPointLat());
            tmp.setLon(currentCrossingModel.getCenterPointLng());
            commonModel.curCrossingCenterPointModel = tmp;
        }
    }

    /**
     * 通过轨迹点对比车辆状态
     *
     * @param bdLat   纬度
     * @param bdLng   经度
     * @param devBear 实时角度
     * @param currentSpeed 当前车速
     */
    public PositionResultModel analyzePosition(double bdLat, double bdLng, float devBear, float currentSpeed) {
        // Defaults describe "not attached": State 4, the raw fix as the drop foot, and -1 for
        // distance, road angle and vertical distance. Callers see these whenever no segment
        // matches.
        PositionResultModel f = new PositionResultModel();
        f.State = 4;
        f.DistToStopLine = -1;
        f.DropFoot = new LatLng(bdLat, bdLng);
        f.RoadAngle = -1;
        f.VerticalDist = -1;
        // With no road piece, the fix is projected onto the line from the crossing centre to the
        // next crossing start. State stays 4 even when a drop foot is found, so only DropFoot
        // changes.
        if ((commonModel.m_RoadPoints == null) || (commonModel.m_RoadPoints.getMapPointModelList().size() < 1)) {
            //自由路口轨迹吸附：需要从路口中心开始,所有轨迹均需经过中心点
            if ((commonModel.curCrossingCenterPointModel == null) || (commonModel.nextCrossingStartPointModel == null)) {
                //未找到当前网格路片
                f.DropFoot = new LatLng(bdLat, bdLng);
            } else {
                //找到当前网格路片
                //以当前路口中心点与下路口起点作为轨迹的首尾点，根据车辆坐标，选取内部最近点
                LatLng curCrossingCenterLatLng = new LatLng(commonModel.curCrossingCenterPointModel.getLat(), commonModel.curCrossingCenterPointModel.getLon());
                LatLng nextCrossingCenterLatLng = new LatLng(commonModel.nextCrossingStartPointModel.getLat(), commonModel.nextCrossingStartPointModel.getLon());
                LatLng latLng = new LatLng(bdLat, bdLng);
                LinkPosRelation linkPosRelation = new LinkPosRelation(curCrossingCenterLatLng, nextCrossingCenterLatLng, latLng);
                if (linkPosRelation.isOnTheLink) {
                    f.DropFoot = linkPosRelation.getDropFoot();
                } else {
                    f.DropFoot = new LatLng(bdLat, bdLng);
                }
            }
        } else {
            boolean linked = false;
            //路片点处理：将中心点添加到路片的末尾
            RoadPositionModel clone = commonModel.m_RoadPoints.clone();
            roadAttach(clone);
            LatLng latLng = new LatLng(bdLat, bdLng);
            // Segments start at index 1, so the segment from point 0 to point 1 is never tested.
            // Segments whose ends coincide are skipped, since they have no direction.
            for (int i = 1; i < clone.getMapPointSize() - 1; i++) {
                MapPointModel point1 = clone.getMapPointModel(i);
                LatLng latLng1 = new LatLng(point1.getLat(), point1.getLon());
                MapPointModel point2 = clone.getMapPointModel(i + 1);
                LatLng latLng2 = new LatLng(point2.getLat(), point2.getLon());
                if ((latLng1.getLatitude() == latLng2.getLatitude() && latLng2.getLongitude() == latLng1.getLongitude())) {
                    continue;
                } else {
                    LinkPosRelation linkPosRelation = new LinkPosRelation(latLng1, latLng2, latLng);
                    // A segment matches when the fix projects inside it and lies less than 30 away
                    // from it. Above speed 1 the heading must also be within 70 degrees of the
                    // segment bearing, unless devBear is exactly 0. Below speed 1 heading is
                    // ignored. A negative speed never matches.
                    if (((linkPosRelation.isOnTheLink) && (linkPosRelation.verticalDist < 30.0))) {
                        if (currentSpeed >= 1.0F) {
                            if ((devBear == 0) || (AngleUtil.getAngleDiff(devBear, AngleUtil.getAngle(latLng1, latLng2)) < 70.0)) {
                                f.State = 1;
                                f.VerticalDist = linkPosRelation.verticalDist;
                                // Each match resets the running distance, so the last matching
                                // segment along the list decides the drop foot and the distance
                                // start.
                                f.DistToStopLine = 0;
                                f.DropFoot = new LatLng(linkPosRelation.getDropFoot().getLatitude(), linkPosRelation.getDropFoot().getLongitude());
                                f.RoadAngle = AngleUtil.getAngle(latLng1, latLng2);
                                linked = true;
                            } else {
                                // A heading mismatch after an earlier match keeps State 1 rather
                                // than reverting to 4.
                                f.State = linked ? 1 : 4;
                            }
                        } else if (currentSpeed >= 0 && currentSpeed < 1.0F) {
                            f.State = 1;
                            f.VerticalDist = linkPosRelation.verticalDist;
                            f.DistToStopLine = 0;
                            f.DropFoot = new LatLng(linkPosRelation.getDropFoot().getLatitude(), linkPosRelation.getDropFoot().getLongitude());
                            f.RoadAngle = AngleUtil.getAngle(latLng1, latLng2);
                            linked = true;
                        }
                    }
                    // Once attached, the distance from the drop foot to the end of the matched
                    // segment is added, then the full length of each later segment. For points
                    // P1..P4, a foot 10 before P2, P2–P3 = 40 and P3–P4 = 25, the sum is 75.
                    if ((linked)) {
                        if ((linkPosRelation.isOnTheLink)) {
                            f.DistToStopLine += MapUtil.calculateLineDistance(linkPosRelation.getDropFoot(), latLng2);
                        } else {
                            f.DistToStopLine += MapUtil.calculateLineDistance(latLng1, latLng2);
                        }
                    }
                }
            }
            if ((f.State) == 1) {
                //结果减去最后一段距离
                LatLng last_2_latlng = new LatLng(clone.getMapPointModelList().get(clone.getMapPointModelList().size() - 2).getLat(),
                        clone.getMapPointModelList().get(clone.getMapPointModelList().size() - 2).getLon());
                LatLng last_latlng = new LatLng(clone.getMapPointModelList().get(clone.getMapPointModelList().size() - 1).getLat(),
                        clone.getMapPointModelList().get(clone.getMapPointModelList().size() - 1).getLon());
                float dis = (float) MapUtil.calculateLineDistance(last_2_latlng, last_latlng);
                // The final segment, usually stop point to appended centre, is subtracted, giving
                // the distance to the second-to-last point: 75 - 25 = 50 in the example above.
                // Results below 0 are clamped to 0.
                f.DistToStopLine = f.DistToStopLine - dis;
                if (f.DistToStopLine < 0) {
                    f.DistToStopLine = 0;
                }
            }
        }
        return f;
    }

    /**
     * Appends the current crossing centre to the given road copy, if one has been computed.
     * Callers pass a clone, so the shared road piece keeps its length.
     */
    public void roadAttach(RoadPositionModel cacheRoad) {
        //添加当前路口中心点到路片的末尾
        MapCrossingPointModel centerPoint = commonModel.curCrossingCenterPointModel;
        if ((centerPoint != null)) {
            MapPointModel point = new MapPointModel();
            point.setLat(centerPoint.getLat());
            point.setLon(centerPoint.getLon());
            cacheRoad.getMapPointModelList().add(point);
        }
    }

    /**
     * Same segment-matching and distance rules as analyzePosition, but the loop and the
     * final-segment subtraction read roadPointList. The caller therefore decides whether that list
     * ends with a centre point. m_RoadPoints must be non-null here, since it is cloned without a
     * check.
     */
    public PositionResultModel analyzePositionWithPeopleCross(List<MapPointModel> roadPointList, double bdLat, double bdLng, float devBear, float currentSpeed) {
        PositionResultModel f = new PositionResultModel();
        f.State = 4;
        f.DistToStopLine = -1;
        f.DropFoot = new LatLng(bdLat, bdLng);
        f.RoadAngle = -1;
        f.VerticalDist = -1;
        boolean linked = false;
        //行人横穿处理：将中心点添加到路片的末尾
        RoadPositionModel cacheRoad = commonModel.m_RoadPoints.clone();
        roadAttach(cacheRoad);
        LatLng latLng = new LatLng(bdLat, bdLng);
        for (int i = 1; i < roadPointList.size() - 1; i++) {
            MapPointModel point1 = roadPointList.get(i);
            LatLng latLng1 = new LatLng(point1.getLat(), point1.getLon());
            MapPointModel point2 = roadPointList.get(i + 1);
            LatLng latLng2 = new LatLng(point2.getLat(), point2.getLon());
            if ((latLng1.getLatitude() == latLng2.getLatitude() && latLng2.getLongitude() == latLng1.getLongitude())) {
                continue;
            } else {
                LinkPosRelation linkPosRelation = new LinkPosRelation(latLng1, latLng2, latLng);
                if (((linkPosRelation.isOnTheLink) && (linkPosRelation.verticalDist < 30.0))) {
                    if (currentSpeed >= 1.0F) {
                        if ((devBear == 0) || (AngleUtil.getAngleDiff(devBear, AngleUtil.getAngle(latLng1, latLng2)) < 70.0)) {
                            f.State = 1;
                            f.VerticalDist = linkPosRelation.verticalDist;
                            f.DistToStopLine = 0;
                            f.DropFoot = new LatLng(linkPosRelation.getDropFoot().getLatitude(), linkPosRelation.getDropFoot().getLongitude());
                            f.RoadAngle = AngleUtil.getAngle(latLng1, latLng2);
                            linked = true;
                        } else {
                            f.State = linked ? 1 : 4;
                        }
                    } else if (currentSpeed >= 0 && currentSpeed < 1.0F) {
                        f.State = 1;
                        f.VerticalDist = linkPosRelation.verticalDist;
                        f.DistToStopLine = 0;
                        f.DropFoot = new LatLng(linkPosRelation.getDropFoot().getLatitude(), linkPosRelation.getDropFoot().getLongitude());
                        f.RoadAngle = AngleUtil.getAngle(latLng1, latLng2);
                        linked = true;
                    }
                }
                if ((linked)) {
                    if ((linkPosRelation.isOnTheLink)) {
                        f.DistToStopLine += MapUtil.calculateLineDistance(linkPosRelation.getDropFoot(), latLng2);
                    } else {
                        f.DistToStopLine += MapUtil.calculateLineDistance(latLng1, latLng2);
                    }
                }
            }
        }
        if ((f.State) == 1) {
            //结果减去最后一段距离
            LatLng last_2_latlng = new LatLng(roadPointList.get(roadPointList.size() - 2).getLat(), roadPointList.get(roadPointList.size() - 2).getLon());
            LatLng last_latlng = new LatLng(roadPointList.get(roadPointList.size() - 1).getLat(), roadPointList.get(roadPointList.size() - 1).getLon());
            float dis = (float) MapUtil.calculateLineDistance(last_2_latlng, last_latlng);
            f.DistToStopLine = f.DistToStopLine - dis;
            if (f.DistToStopLine < 0) {
                f.DistToStopLine = 0;
            }
        }
        return f;
    }

    /**
     * Sums segment lengths from point 1 to the last point, leaving out the first segment. For
     * points P0..P3 with P1–P2 = 30 and P2–P3 = 20, it returns 50, whatever P0–P1 is.
     */
    public float distToStopLine(RoadPositionModel m_RoadPoints) {
        float distToStopLine = 0;
        List<MapPointModel> list = m_RoadPoints.getMapPointModelList();
        for (int i = 1; i < list.size() - 1; i++) {
            LatLng latLng1 = new LatLng(list.get(i).getLat(), list.get(i).getLon());
            LatLng latLng2 = new LatLng(list.get(i + 1).getLat(), list.get(i + 1).getLon());
            double v = MapUtil.calculateLineDistance(latLng1, latLng2);
            distToStopLine += v;
        }

        return distToStopLine;
    }

    /**
     * Adds up the segment lengths of every trajectory whose code matches, each divided by 1000.
     * The result is 0 when no code matches or a trajectory has fewer than two points.
     */
    private float getTrajectoryDistance(int trajectoryCode, List<MapTrajectoryModel> trajectoryModels) {
        float trajectoryDistance = 0;
        for (int i = 0; i < trajectoryModels.size(); i++) {
            if (trajectoryModels.get(i).getCode() == trajectoryCode) {
                for (int j = 0; j < trajectoryModels.get(i).getPoints().size() - 1; j++) {
                    MapPointModel mapPointModel1 = trajectoryModels.get(i).getPoints().get(j);
                    MapPointModel mapPointModel2 = trajectoryModels.get(i).getPoints().get(j + 1);
                    //计算两点之间距离
                    double distance = MapUtil.calculateLineDistance(new LatLng(mapPointModel1.getLat(), mapPointModel1.getLon()),
                            new LatLng(mapPointModel2.getLat(), mapPointModel2.getLon())) / 1000;
                    trajectoryDistance += distance;
                }
            }
        }
        return trajectoryDistance;
    }

    /**
     * Returns oldBear unchanged without road points or a non-empty source. Otherwise the bearing
     * is computed on a road copy with the crossing centre appended.
     */
    public float getMapBear(LatLng pos, float oldBear, String source, PositionResultModel p) {
        if (commonModel.m_RoadPoints == null ||
                source == null ||
                TextUtils.isEmpty(source)) {
            return oldBear;
        }

        RoadPositionModel curRoad = commonModel.m_RoadPoints.clone();
        roadAttach(curRoad);
        List<MapPointModel> mapPointModelList = curRoad.getMapPointModelList();
        final int pointSize = mapPointModelList.size();
        float bear = oldBear;
        if (source.length() > 0 && pointSize > 1) {
            switch (p.State) {
                // Only a snapped position (State 1) changes the bearing. The bearing runs from the
                // drop foot toward the point just before the centre.
                case 1:
                    bear = (float) AngleUtil.getAngle(new MyLatLng(p.DropFoot.getLatitude(), p.DropFoot.getLongitude()),
                            new MyLatLng(mapPointModelList.get(pointSize - 2).getLat(), mapPointModelList.get(pointSize - 2).getLon()));
                    LatLng last = new LatLng(mapPointModelList.get(pointSize - 1).getLat(), mapPointModelList.get(pointSize - 1).getLon());
                    LatLng last2 = new LatLng(mapPointModelList.get(pointSize - 2).getLat(), mapPointModelList.get(pointSize - 2).getLon());
                    LinkPosRelation l = new LinkPosRelation(last2, last, p.DropFoot);
                    // When the drop foot lies on the final leg within 20 of it, the vehicle is
                    // past that point, and the bearing toward it would point backward. The
                    // direction of the previous segment is used instead, which needs at least
                    // three points.
                    if (l.isOnTheLink && l.verticalDist < 20.0) {
                        bear = (float) AngleUtil.getAngle(new LatLng(mapPointModelList.get(pointSize - 3).getLat(), mapPointModelList.get(pointSize - 3).getLon()), last2);
                    }
                    break;
                default:
                    break;
            }
        } else if (source.length() == 0 && pointSize > 1) {
            if (p.RoadAngle >= 0) {
                bear = (float) p.RoadAngle;
            }
        }
        return bear;
    }

    /**
     * Picks, among trajectories of crossings other than crossingCode, the one whose direction best
     * matches the heading at the end of road. It returns null when any input is missing or road
     * has fewer than two points.
     */
    public Map<String, Object> showNextCrossingLight(String crossingCode, RoadPositionModel road, List<CrossingV2> crossings) {

        double stopLineDistance = 0d;
        if (crossingCode != null && !"".equals(crossingCode) && road != null && road.getMapPointModelList() != null && road.getMapPointModelList().size() >= 2 && crossings != null && crossings.size() != 0) {
            Map<String, Object> result = new HashMap<String, Object>();

            //车道线的最后一点为路口中心点，沿行驶方向外延后匹配角度最接近的下一路口轨迹
            List<MapPointModel> mapPointModelList = road.getMapPointModelList();

            MapPointModel last = mapPointModelList.get(mapPointModelList.size() - 1);
            MapPointModel last2 = mapPointModelList.get(mapPointModelList.size() - 2);
            double bear = AngleUtil.getAngle(new MyLatLng(last2.getLat(), last2.getLon()), new MyLatLng(last.getLat(), last.getLon()));
            // A point 0.005 beyond the road's last point along the final bearing. It becomes the
            // first point of the returned trajectory points.
            LatLng furtherPoint = AngleUtil.getLatLng(new LatLng(last.getLat(), last.getLon()), 0.005, bear);
            MyLatLng screenPos = new MyLatLng(furtherPoint.getLatitude(), furtherPoint.getLongitude());
            String nextCrossingCode = null;

            // Only trajectories within 60 degrees of the heading can win. A strictly smaller
            // difference replaces the current best, so ties keep the earlier trajectory.
            double minDiffAngle = 60;
            int nextCrossingTrajectoryCode = 0;
            List<LatLng> nextCrossingPoint = new ArrayList<LatLng>();
            List<LatLng> currentPoints = new ArrayList<>();

            for (CrossingV2 cross : crossings) {
                if (cross.getCode().equals(crossingCode) || cross.getTrajectoryList() == null) {
                    continue;
                }
                List<TrajectoryV2> trajectoryModelList = cross.getTrajectoryList();
                for (TrajectoryV2 trajectory : trajectoryModelList) {
                    if (trajectory.getStartPointInfo() == null || trajectory.getEndPointInfo() == null) {
                        continue;
                    }
                    MyLatLng startPoint = new MyLatLng(trajectory.getStartPointInfo().getLat(), trajectory.getStartPointInfo().getLon());
                    MyLatLng endPoint = new MyLatLng(trajectory.getEndPointInfo().getLat(), trajectory.getEndPointInfo().getLon());
                    double diffAngle = 0d;
                    if (trajectory.getPointGroup() != null && !"".equals(trajectory.getPointGroup())) {
                        // pointGroup holds comma-separated pairs with longitude first.
                        // "120.1,30.2,120.3,30.4" gives points (30.2, 120.1) and (30.4, 120.3).
                        // The direction uses the start point and the first pair.
                        String[] pointGroup = trajectory.getPointGroup().split(",");
                        if (pointGroup.length < 2) {
                            continue;
                        }
                        endPoint = new MyLatLng(Double.parseDouble(pointGroup[1]), Double.parseDouble(pointGroup[0]));

                        MyLatLng endPoint1 = new MyLatLng(trajectory.getStartPointInfo().getLat(), trajectory.getStartPointInfo().getLon());
                        diffAngle = AngleUtil.getAngleDiff(bear, AngleUtil.getAngle(endPoint1, endPoint));
                    } else {

                        diffAngle = AngleUtil.getAngleDiff(bear, AngleUtil.getAngle(startPoint, endPoint));
                    }
                    if (minDiffAngle > diffAngle) {
                        minDiffAngle = diffAngle;
                        nextCrossingCode = cross.getCode();
                        nextCrossingTrajectoryCode = trajectory.getCode();
                        //计算点-线距离
                        if (trajectory.getPointGroup() != null && !"".equals(trajectory.getPointGroup())) {
                            String[] pointGroup = trajectory.getPointGroup().split(",");
                            LatLng ll = new LatLng(trajectory.getStartPointInfo().getLat(), trajectory.getStartPointInfo().getLon());

                            List<LatLng> latLngList = new ArrayList<>();
                            latLngList.add(furtherPoint);
                            latLngList.add(ll);

                            currentPoints = new ArrayList<>();
                            currentPoints.add(furtherPoint);
                            currentPoints.add(ll);

                            // Steps two values at a time, so a trailing unpaired value is ignored.
                            for (int i = 0; i < pointGroup.length - 1; i += 2) {
                                LatLng l = new LatLng(Double.parseDouble(pointGroup[1 + i]), Double.parseDouble(pointGroup[0 + i]));
                                latLngList.add(l);
                                currentPoints.add(l);
                            }
                            LatLng e = new LatLng(trajectory.getEndPointInfo().getLat(), trajectory.getEndPointInfo().getLon());
                            latLngList.add(e);
                            currentPoints.add(e);
                            // The stop-line distance is computed over furtherPoint, the start, the
                            // group points and the end, in that order.
                            stopLineDistance = TrafficUtil.calcDistanceToStopLineWithLatLngs(latLngList);

                        } else {
                            List<LatLng> latLngList = new ArrayList<>();
                            LatLng ls = new LatLng(trajectory.getStartPointInfo().getLat(), trajectory.getStartPointInfo().getLon());
                            LatLng le = new LatLng(trajectory.getEndPointInfo().getLat(), trajectory.getEndPointInfo().getLon());

                            latLngList.add(ls);
                            latLngList.add(le);

                            currentPoints = new ArrayList<>();
                            currentPoints.add(new LatLng(furtherPoint.getLatitude(), furtherPoint.getLongitude()));
                            currentPoints.add(new LatLng(trajectory.getStartPointInfo().getLat(), trajectory.getStartPointInfo().getLon()));
                            currentPoints.add(new LatLng(trajectory.getEndPointInfo().getLat(), trajectory.getEndPointInfo().getLon()));
                            //根据非紧密道路获取
                            stopLineDistance = TrafficUtil.calcDistanceToStopLine(trajectory.getStartPointInfo().getLat(),
                                    trajectory.getStartPointInfo().getLon(),
                                    trajectory.getEndPointInfo().getLat(),
                                    trajectory.getEndPointInfo().getLon());
                        }
                    }

                }
            }
            // With no qualifying trajectory the map holds a null crossing code, trajectory code 0,
            // distance 0 and an empty point list. getNearCrossings treats that as no result.
            result.put("crossingCode", nextCrossingCode);
            result.put("trajectoryCode", nextCrossingTrajectoryCode);
            result.put("trajectoryDistance", stopLineDistance);
            result.put("trajectoryPoint", currentPoints);

            return result;
        }
        return null;
    }

    /**
     * Returns the point fixDistance from center along the bearing toward other.
     */
    private LatLng getCenterFurtherPoint(MapPointModel center, MapPointModel other, double fixDistance) {
        LatLng centerFromPoint = new LatLng(center.getLat(), center.getLon());
        LatLng centerToPoint = new LatLng(other.getLat(), other.getLon());
        double bear = AngleUtil.getAngle(centerFromPoint, centerToPoint);
        LatLng crossingCenterLatLng = AngleUtil.getLatLng(centerFromPoint, fixDistance, bear);
        return crossingCenterLatLng;
    }

    /**
     * Asynchronous: the adjacent-trajectory request returns later, and only its success callback
     * writes to the shared model. The same input checks as showNextCrossingLight are repeated, so
     * the map it returns here is not null.
     */
    public void getNearCrossings(String crossingCode, RoadPositionModel road) {
        if (crossingCode != null && !"".equals(crossingCode) && road != null && road.getMapPointModelList() != null && road.getMapPointModelList().size() >= 2) {
            MapRequest.getAdjacentTrajectory(crossingCode, new OnObserverListener<IecResponse<List<CrossingV2>>>() {
                @Override
                public void onSuccess(IecResponse<List<CrossingV2>> model) {
                    if (model.getData() != null && model.getData().size() != 0) {
                        Map<String, Object> map = showNextCrossingLight(crossingCode, road, model.getData());
                        String tempCrossingCode = (String) map.get("crossingCode");
                        int nextRoadCode = (int) map.get("trajectoryCode");
                        double stopLineDistance = (double) map.get("trajectoryDistance");
                        List<LatLng> latLngList = (List<LatLng>) map.get("trajectoryPoint");

                        // The next-crossing fields are replaced only for a real match, with a
                        // non-empty code and a non-zero trajectory code. nextCrossingLightList is
                        // nulled so lights for an earlier next crossing are not shown for the new
                        // one.
                        if (tempCrossingCode != null && !"".equals(tempCrossingCode) && nextRoadCode != 0) {
                            commonModel.nextCrossingLightList = null;
                            commonModel.setNextCrossingCode(tempCrossingCode);
                            commonModel.setNextCrossingTrajectoryCode(nextRoadCode);
                            commonModel.setNextCrossingDistance(stopLineDistance);
                            commonModel.setNextCrossingPoint(latLngList);
                        }

                    }
                }

                // A failed request leaves the stored next-crossing fields as they were.
                @Override
                public void onFault(String errorInfo) {

                }
            });

        }
    }

    /**
     * Removes the marker through the attached view, then forgets it in the shared model so it is
     * not removed twice.
     */
    public void removeAccidentPoint(Marker currentAccidentMarker) {
        getView().removeAccidentMarker(currentAccidentMarker);
        commonModel.curAccidentMarker = null;

    }

    /**
     * Marker creation and display are left entirely to the view.
     */
    public void addAccidentPoint(AccidentBlackSpot accident) {
        getView().addAccidentMarker(accident);
    }
}
