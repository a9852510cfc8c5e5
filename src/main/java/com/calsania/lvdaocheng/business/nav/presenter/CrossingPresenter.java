/*
 * Tracks which road crossing the vehicle is approaching and where the vehicle sits on that road.
 * When findRoadPoints receives a road, it looks up the crossing and moves light updates from the
 * previous crossing to the new one, either by subscription or by polling. It then refreshes the
 * light view and the distance-notice flags, and derives the stop point, the center point and the
 * next crossing's start point. These points are stored in the shared AimlessDrivingCommonModel and
 * read by analyzePosition and getMapBear, which append the center as a final road point and
 * project the GPS position onto the road segments. findRoadPoints must therefore run before the
 * analysis methods can give crossing-aware results, and notFindRoadPoints clears the crossing
 * state when no road is found.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.app.location.Location;
import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.business.SysConfig;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.iview.ICrossingView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.CrossingLightInfo;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingModel;
import com.calsania.lvdaocheng.business.nav.model.MapCrossingPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapTrajectoryModel;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.common.map.MapManager;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;
import com.calsania.lvdaocheng.common.util.angle.MyLatLng;
import com.calsania.lvdaocheng.model.PositionResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no crossing state of its own beyond lastId and lastCrossingId; everything else it reads or
 * writes lives in commonModel.
 */
public class CrossingPresenter<V extends ICrossingView> extends BasePresenter<V> {
    Context context;

    /**
     * Mutable state shared with the activity's other presenters; this class writes the crossing
     * ids, road points and derived crossing points into it.
     */
    private AimlessDrivingCommonModel commonModel;
    /**
     * Finds crossings by position or by id and holds the per-crossing light cache that is cleared
     * when a crossing is left.
     */
    private TMapPresenter tMapPresenter;

    private LighterPresenter lighterPresenter;
    private RabbitMQPresenter rabbitMQPresenter;
    private UploadInfoPresenter uploadInfoPresenter;

    /**
     * The context must be a BaseAimlessDrivingActivity, or the cast throws ClassCastException; the
     * sibling presenters are fetched from it rather than created here.
     */
    public CrossingPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;

        BaseAimlessDrivingActivity activity = (BaseAimlessDrivingActivity) context;
        tMapPresenter = activity.getTMapPresenter();
        lighterPresenter = activity.getLighterPresenter();
        rabbitMQPresenter = activity.getRabbitMQPresenter();
        uploadInfoPresenter = activity.getUploadInfoPresenter();
    }

    public boolean isRoadPointNull(){
        // Null and an empty point list both count as "no road", so callers can use this as a guard
        // before methods that index into m_RoadPoints.
        if (commonModel.m_RoadPoints == null || commonModel.m_RoadPoints.getMapPointSize() ==0) {
            return true;
        }else return false;
    }

    public void notFindRoadPoints(Location location) {
        // Returns the shared model to its no-crossing state; "" and -1 are the markers for "no
        // first-found crossing or trajectory yet".
        MapManager.getInstance().cleanMarker();
        lighterPresenter.removeStopLine();
        commonModel.crossingLight.clear();
        commonModel.m_firstFindCrossId = "";
        commonModel.m_firstFindTrajectoryCode = -1;
    }

    private String lastId = "";
    /**
     * "" means no crossing has been handled yet; the value survives between findRoadPoints calls
     * so that a change of crossing can be detected.
     */
    private String lastCrossingId = "";//保持上一个触发的交叉口编号，用来对灯的关闭进行检查

    public void findRoadPoints(Location location, RoadPositionModel roadPoints) {
        lastId = "";
        // A null or empty road is ignored, so all state from the previous crossing stays in place.
        if (roadPoints ==null || roadPoints.getMapPointSize() ==0) {
            return;
        }

        // This lookup uses the road's center coordinates; the crossing is looked up again by id
        // further down for the point setup.
        MapCrossingModel mapCrossingModel = tMapPresenter.getTmapCrossing(roadPoints.getCenterLat(), roadPoints.getCenterLon());
        commonModel.m_CurrentCrossId = mapCrossingModel.getCrossingId();
        commonModel.m_AreaId = mapCrossingModel.getAreaId();
        if (TextUtils.isEmpty(lastId)) {
            lastId = commonModel.m_CurrentCrossId;
        }
        commonModel.m_RoadPoints = roadPoints;
        commonModel.m_CrossWithDevice = true;

        // Old markers and light entries are cleared before the new crossing's light view is shown,
        // so nothing from the last crossing remains on screen.
        MapManager.getInstance().cleanMarker();//清除控制点的坐标

        commonModel.crossingLight.clear();

        lighterPresenter.showLightView(mapCrossingModel);

        // With the default of true the light state comes through subscriptions; false selects the
        // polling branch.
        boolean isLightModel = Boolean.valueOf(DataUtil.getPreferences("lightModel", true));
        if (isLightModel) {
            // Only a real change of crossing unbinds the old one; on the first call lastCrossingId
            // is "" and nothing is unbound.
            if (!lastCrossingId.equals("") && !lastCrossingId.equals(commonModel.m_CurrentCrossId)) {//进入新的交叉口
                rabbitMQPresenter.unbindCrossing(lastCrossingId);
                tMapPresenter.removeLightCache(lastCrossingId);
            }
            // Subscribes only when the crossing differs from the last one, including the first
            // call, so repeated calls for the same crossing do not subscribe again.
            if (!lastCrossingId.equals(commonModel.m_CurrentCrossId)) {
                rabbitMQPresenter.subscribeLight(commonModel.m_CurrentCrossId);
                rabbitMQPresenter.subscribeMap(commonModel.m_AreaId);
            }
            // Runs on every call in subscription mode, even for the same crossing, and uploads the
            // summed length of the road's trajectory within this crossing.
            uploadInfoPresenter.uploadWayCrossing(getTrajectoryDistance(roadPoints.getTrajectoryCode(), mapCrossingModel.getTrajectoryList()));
        }else {//轮询
            if (!lastCrossingId.equals("") && !lastCrossingId.equals(commonModel.m_CurrentCrossId)) {//进入新的交叉口
                //轮询时移除之前路口的灯信息
                for (CrossingLightInfo crossingLightInfo: commonModel.crossingLightList) {
                    if (crossingLightInfo.getCrossingCode().equals(lastCrossingId)) {
                        commonModel.crossingLightList.remove(crossingLightInfo);
                        break;
                    }
                }
                Log.i("echo", "轮询移除路口灯时"+lastCrossingId);
                tMapPresenter.removeLightCache(lastCrossingId);
            }

            // Unlike subscription mode, the current crossing is polled on every call, whether or
            // not it changed.
            rabbitMQPresenter.getCurrentLightListPolling(commonModel.m_CurrentCrossId);

        }

        // Must come after both branches, because their checks compare against the previous
        // crossing.
        lastCrossingId = commonModel.m_CurrentCrossId;

        if (commonModel.mTrafficLightInfo != null) {
            commonModel.mTrafficLightInfo.getExceptionCode();
        }

        lighterPresenter.removeStopLine();
        if (SysConfig.BuildConfig.mIsDebugMode) {
            lighterPresenter.showLightSource(commonModel.mTrafficLightInfo);
        }
        // Setting this flag again lets the distance notice start over for the newly entered
        // crossing.
        lighterPresenter.getDistNotifyInfoManager().setmFirstTellDistance(true);

        // The crossing counts as OK only when light info exists and its exception code is 0.
        if (commonModel.mTrafficLightInfo == null || commonModel.mTrafficLightInfo.getExceptionCode() !=0) {
            lighterPresenter.getDistNotifyInfoManager().setOkCrossing(false);
        }else lighterPresenter.getDistNotifyInfoManager().setOkCrossing(true);

        // Relies on m_RoadPoints and m_CurrentCrossId having been stored above.
        congfigCrossingPoints(tMapPresenter.getTmapCrossing(commonModel.m_CurrentCrossId));

        // While the error list is non-empty, its crossings' light plans are requested again on
        // each call.
        if (commonModel.errorLightRoadList.size()>0) {
            String crossingIds = "";
            for (MapCrossingModel model: commonModel.errorLightRoadList) {
                crossingIds = crossingIds+model.getCrossingId()+",";
            }
            tMapPresenter.subCrossingLightPlan(commonModel.errorLightRoadList);
        }


    }

    private float getTrajectoryDistance(int trajectoryCode, List<MapTrajectoryModel> trajectoryModelList) {
        // Sums the segment lengths of every trajectory whose code matches, dividing each by 1000.
        // It returns 0 when no trajectory matches or the match has fewer than two points.
        float dis = 0;
        for (int i =0; i<trajectoryModelList.size(); i++) {
            if (trajectoryModelList.get(i).getCode() == trajectoryCode) {
                for (int j =0; j<trajectoryModelList.get(i).getPoints().size()-1; j++) {
                    MapPointModel model1 = trajectoryModelList.get(i).getPoints().get(j);
                    MapPointModel model2 = trajectoryModelList.get(i).getPoints().get(j+1);
                    dis += MapUtil.calculateLineDistance(new LatLng(model1.getLat(), model1.getLon()), new LatLng(model2.getLat(), model2.getLon()))/1000.0;
                }
            }
        }
        return dis;
    }

    private List<MapTrajectoryModel> driveNearCrossingTrajectory(MapCrossingModel mapCrossingModel) {
        // Collects trajectories of neighbouring crossings that begin at one of this crossing's
        // points owned by another crossing; points owned by the current crossing are skipped.
        List<MapTrajectoryModel> trajectoryModelList = new ArrayList<>();
        List<MapCrossingPointModel> crossingPointModelList = mapCrossingModel.getPoints();
        String curCrossingId = commonModel.m_CurrentCrossId;
        for (MapCrossingPointModel mapCrossingPointModel : crossingPointModelList) {
            String owner = mapCrossingPointModel.getOwner();
            if (!owner.equals(curCrossingId)) {
                MapCrossingModel nextCrossingModel = tMapPresenter.getTmapCrossing(owner);
                List<MapTrajectoryModel> trajectoryModels = nextCrossingModel.getTrajectoryList();
                for (MapTrajectoryModel trajectoryModel : trajectoryModels) {
                    MapPointModel startPointModel = trajectoryModel.getPoints().get(0);
                    double distance = MapUtil.calculateLineDistance(new LatLng(mapCrossingPointModel.getLat(), mapCrossingPointModel.getLon()), new LatLng(startPointModel.getLat(), startPointModel.getLon()));
                    // A trajectory counts as continuing from the point only when its first point
                    // is closer than 3.0 by MapUtil's distance; one trajectory can be added more
                    // than once if several points qualify.
                    if (distance < 3.0) {
                        trajectoryModelList.add(trajectoryModel);
                    }
                }
            }
        }

        return trajectoryModelList;
    }

    /*
     * 设置当前交叉口的停止点、中心点与下一个交叉口的起始点
     * */
    private void congfigCrossingPoints(MapCrossingModel mapCrossingModel) {
        // Derives three points for the current crossing. The stale values are cleared first, so a
        // point that is not found this time stays null instead of keeping the previous crossing's
        // value.
        commonModel.curCrossingStopPointModel = null;//当前交叉的停止点
        commonModel.curCrossingCenterPointModel = null;//当前交叉口中心点
        commonModel.nextCrossingStartPointModel = null;//下一个交叉口的起始点

        // Needs at least two road points; the road heading is taken from the second-to-last to the
        // last point.
        int count = commonModel.m_RoadPoints.getMapPointModelList().size();
        MapPointModel endPoint = commonModel.m_RoadPoints.getMapPointModelList().get(count - 1);
        MapPointModel endPreviousPoint = commonModel.m_RoadPoints.getMapPointModelList().get(count - 2);
        LatLng latLngEnd = new LatLng(endPoint.getLat(), endPoint.getLon());
        LatLng latLngPre = new LatLng(endPreviousPoint.getLat(), endPreviousPoint.getLon());
        double roadAngle = AngleUtil.getAngle(latLngPre, latLngEnd);

        List<MapCrossingPointModel> crossingPointModelList = mapCrossingModel.getPoints();
        for (MapCrossingPointModel mapCrossingPointModel : crossingPointModelList) {
           // The stop point is a point owned by the current crossing whose code equals the road's
           // trajectory code; if several match, the last one wins.
           if (mapCrossingPointModel.getCode() == commonModel.m_RoadPoints.getTrajectoryCode() && mapCrossingPointModel.getOwner().equals(commonModel.m_CurrentCrossId)) {
                commonModel.curCrossingStopPointModel = mapCrossingPointModel;//当前交叉口的停止点
            }

            if (!mapCrossingPointModel.getOwner().equals(commonModel.m_CurrentCrossId)) {
                LatLng latLngPointModel = new LatLng(mapCrossingPointModel.getLat(), mapCrossingPointModel.getLon());
                // Example: a road heading of 90 and a bearing to the point of 100 give a
                // difference of 10, below 20, so the point is chosen; a bearing of 130 gives 40
                // and is rejected. No distance limit applies, and the last qualifying point wins.
                double angle = AngleUtil.getAngle(latLngEnd, latLngPointModel);
                double dAngle = AngleUtil.getAngleDiff(roadAngle, angle);
                if (dAngle < 20) {//不设置距离的阈值，夹角的阈值不知道合不合适
                    commonModel.nextCrossingStartPointModel = mapCrossingPointModel;
                }
            }
        }

        // With both points found, the center is the plain average of their coordinates: a stop at
        // (30.000, 120.000) and a start at (30.002, 120.004) give (30.001, 120.002).
        if (commonModel.curCrossingStopPointModel != null && commonModel.nextCrossingStartPointModel != null) {
            double lat1 = commonModel.curCrossingStopPointModel.getLat();
            double lng1 = commonModel.curCrossingStopPointModel.getLon();
            double lat2 = commonModel.nextCrossingStartPointModel.getLat();
            double lng2 = commonModel.nextCrossingStartPointModel.getLon();

            MapCrossingPointModel crossingPointModel = new MapCrossingPointModel();
            crossingPointModel.setLat((lat1+lat2)/2);
            crossingPointModel.setLon((lng1+lng2)/2);
            commonModel.curCrossingCenterPointModel = crossingPointModel;
        }else {
           // Without both points, the crossing's own center coordinates are used, so
           // curCrossingCenterPointModel is never left null after this method.
           MapCrossingPointModel crossingPointModel = new MapCrossingPointModel();
           crossingPointModel.setLat(mapCrossingModel.getCenterPointLat());
           crossingPointModel.setLon(mapCrossingModel.getCenterPointLng());
           commonModel.curCrossingCenterPointModel = crossingPointModel;
        }
    }

    /**
     * 根据当前道路计算地图的朝向
     */
    public float getMapBear(LatLng currentLat, float currentLng, String curCrossingId, PositionResultModel gpsPosition) {
        // Computes the map bearing from the current road. The float passed as currentLng is the
        // fallback bearing, returned unchanged when there is no road or no crossing id.
        float bear = currentLng;
        if (this.commonModel.m_RoadPoints == null || curCrossingId == null || TextUtils.isEmpty(curCrossingId)) {
            return bear;
        }

        // The center point is appended to the clone, so the last point is the crossing center
        // whenever one was configured.
        RoadPositionModel roadPositionModel = this.commonModel.m_RoadPoints.clone();
        roadAttach(roadPositionModel);
        List<MapPointModel> roadPoints = roadPositionModel.getMapPointModelList();
        int roadPointsSize = roadPoints.size() ;
        if (curCrossingId.length()>0 && roadPointsSize>1) {
                // State 1 is the on-road result produced by analyzePosition.
                if (gpsPosition.State == 1) {//在道路上
                    MapPointModel endPoint = roadPoints.get(roadPointsSize - 2);
                    MapPointModel preEndPoint =roadPoints.get(roadPointsSize - 1);
                    // By default the bearing points from the projected position toward the
                    // second-to-last point, which is the road's last point before the appended
                    // center.
                    bear =(float) AngleUtil.getAngle(new MyLatLng(gpsPosition.DropFoot.getLatitude(),gpsPosition.DropFoot.getLongitude()),new MyLatLng(endPoint.getLat(),endPoint.getLon()));
                    LatLng pt1=new LatLng(endPoint.getLat(),endPoint.getLon());
                    LatLng pt2=new LatLng(preEndPoint.getLat(),preEndPoint.getLon());
                    LinkPosRelation linkPosRelation=new LinkPosRelation(pt1,pt2,gpsPosition.DropFoot);
                    // When the projected position lies within 20 of the final segment and projects
                    // onto it, the heading of the segment before it is used instead; this reads
                    // index size-3, so it needs at least three points.
                    if(linkPosRelation.isOnTheLink&&linkPosRelation.verticalDist<20) {
                        MapPointModel endPoint2 = roadPoints.get(roadPointsSize - 3);
                        bear = (float) AngleUtil.getAngle(new LatLng(endPoint2.getLat(), endPoint2.getLon()), pt1);
                    }
                }
        }else if(curCrossingId.length()==0 && roadPointsSize>1){//非交叉路口内部
            if(gpsPosition.RoadAngle>=0)//在道路上
            {
                bear = (float)gpsPosition.RoadAngle;
            }
        }

        return bear;
    }

    /**
     * Snaps the GPS position onto the road and measures the remaining distance to the stop line.
     * The result starts as the not-on-road answer: State 4, a distance and angles of -1, and the
     * raw position as the drop foot.
     */
    public PositionResultModel analyzePosition(double currentLat, double currentLng, float bear, float matchRate) {
        PositionResultModel gpsPosition = new PositionResultModel();
        gpsPosition.State = 4;
        gpsPosition.DistToStopLine = -1;
        gpsPosition.DropFoot = new LatLng(currentLat, currentLng);
        gpsPosition.RoadAngle = -1;
        gpsPosition.VerticalDist = -1;

        //非交叉路口
        if (this.commonModel.m_RoadPoints == null || this.commonModel.m_RoadPoints.getMapPointModelList().size() < 1) {
            // Without road points, the position is projected onto the line from the crossing
            // center to the next crossing's start, when both exist; State stays 4.
            if (this.commonModel.curCrossingCenterPointModel == null || this.commonModel.nextCrossingStartPointModel == null) {
                gpsPosition.DropFoot = new LatLng(currentLat, currentLng);
            } else {
                LatLng pt0 = new LatLng(this.commonModel.curCrossingCenterPointModel.getLat(), this.commonModel.curCrossingCenterPointModel.getLon());
                LatLng pt1 = new LatLng(this.commonModel.nextCrossingStartPointModel.getLat(), this.commonModel.nextCrossingStartPointModel.getLon());
                LatLng pt2 = new LatLng(currentLat, currentLng);
                LinkPosRelation linkPosRelation = new LinkPosRelation(pt0, pt1, pt2);
                // The snapped point is used only when the projection falls within that segment;
                // otherwise the raw position is kept.
                if (linkPosRelation.isOnTheLink) {
                    gpsPosition.DropFoot = linkPosRelation.getDropFoot();
                } else {
                    gpsPosition.DropFoot = new LatLng(currentLat, currentLng);
                }
            }
            return gpsPosition;
        }

        RoadPositionModel roadPositionModel = this.commonModel.m_RoadPoints.clone();
        roadAttach(roadPositionModel);
        LatLng curLatLng = new LatLng(currentLat, currentLng);
        boolean onRoad = false;

        // Starts at index 1, so the segment from point 0 to point 1 is never matched. i is
        // advanced inside the body, so continue still moves forward.
        for (int i = 1; i < roadPositionModel.getMapPointSize() - 1; ) {
            MapPointModel mapPointModelStart = roadPositionModel.getMapPointModel(i);
            LatLng latLngStart = new LatLng(mapPointModelStart.getLat(), mapPointModelStart.getLon());
            i++;
            MapPointModel mapPointModelEnd = roadPositionModel.getMapPointModel(i);
            LatLng latLngEnd = new LatLng(mapPointModelEnd.getLat(), mapPointModelEnd.getLon());

            // Zero-length segments are skipped because they have no direction to project onto.
            if (latLngStart.getLatitude() == latLngEnd.getLatitude() && latLngEnd.getLongitude() == latLngStart.getLongitude()) {
                continue;
            }

            LinkPosRelation linkPosRelation = new LinkPosRelation(latLngStart, latLngEnd, curLatLng);

            // A segment matches only when the position projects inside it and lies less than 30
            // from it.
            if (linkPosRelation.isOnTheLink && linkPosRelation.verticalDist < 30) {
                if (matchRate >= 1) {//在路上
                    // With matchRate at or above 1, a segment whose heading differs from bear by
                    // 70 or more is rejected; a bear of exactly 0 turns this check off.
                    if (bear!=0 && !(AngleUtil.getAngleDiff(bear, AngleUtil.getAngle(latLngStart, latLngEnd)) < 70)) {
                        // A rejected segment does not undo an earlier match: State stays 1 if a
                        // previous segment matched, otherwise 4.
                        gpsPosition.State = onRoad ? 1 : 4;//不在路上
                    } else {
                        gpsPosition.State = 1;
                        onRoad = true;
                        gpsPosition.VerticalDist = linkPosRelation.verticalDist;
                        // Each new match resets the distance, so the final value counts only from
                        // the last matched segment onward.
                        gpsPosition.DistToStopLine = 0;
                        gpsPosition.DropFoot = new LatLng(linkPosRelation.getDropFoot().getLatitude(), linkPosRelation.getDropFoot().getLongitude());
                        gpsPosition.RoadAngle = AngleUtil.getAngle(latLngStart, latLngEnd);
                    }
                } else if (matchRate >= 0 && matchRate < 1) {
                    gpsPosition.State = 1;
                    onRoad = true;
                    gpsPosition.VerticalDist = linkPosRelation.verticalDist;
                    gpsPosition.DistToStopLine = 0;
                    gpsPosition.DropFoot = new LatLng(linkPosRelation.getDropFoot().getLatitude(), linkPosRelation.getDropFoot().getLongitude());
                    gpsPosition.RoadAngle = AngleUtil.getAngle(latLngStart, latLngEnd);
                }
            }

            // After a match, each later segment adds either the span from the projected point to
            // its end, when the position projects onto it, or its full length.
            if (onRoad) {
                if (linkPosRelation.isOnTheLink) {
                    double distance = MapUtil.calculateLineDistance(linkPosRelation.getDropFoot(), latLngEnd);
                    gpsPosition.DistToStopLine += distance;
                } else {
                    double distance = MapUtil.calculateLineDistance(latLngStart, latLngEnd);
                    gpsPosition.DistToStopLine += distance;
                }
            }
        }

        // The last segment (the appended center leg when a center exists) is subtracted and the
        // result is clamped at 0. Example: 12 left on the matched segment plus segments of 40 and
        // 25 gives 77; subtracting 25 gives 52.
        if (gpsPosition.State == 1) {
            int count = roadPositionModel.getMapPointModelList().size();
            MapPointModel startPoint = roadPositionModel.getMapPointModelList().get(count - 2);
            LatLng latLngStart = new LatLng(startPoint.getLat(), startPoint.getLon());
            MapPointModel endPoint = roadPositionModel.getMapPointModelList().get(count - 1);
            float distance = (float) MapUtil.calculateLineDistance(latLngStart, new LatLng(endPoint.getLat(), endPoint.getLon()));
            gpsPosition.DistToStopLine -= distance;
            if (gpsPosition.DistToStopLine < 0) {
                gpsPosition.DistToStopLine = 0;
            }
        }
        return gpsPosition;
    }

    public PositionResultModel analyzePositionWithPeopleCross(List<MapPointModel> roadPoints, double currentLat, double currentLng, float bear, float matchRate) {
        // Same matching and distance rules as analyzePosition, but the segments come from the
        // passed roadPoints list.
        PositionResultModel gpsPosition = new PositionResultModel();
        gpsPosition.State = 4;
        gpsPosition.DistToStopLine = -1;
        gpsPosition.DropFoot = new LatLng(currentLat, currentLng);
        gpsPosition.RoadAngle = -1;
        gpsPosition.VerticalDist = -1;

        // m_RoadPoints must be non-null here because it is cloned before the loop runs.
        RoadPositionModel roadPositionModel = this.commonModel.m_RoadPoints.clone();
        roadAttach(roadPositionModel);

        LatLng curLatLng = new LatLng(currentLat, currentLng);
        boolean onRoad = false;

        // As in analyzePosition, the loop begins at index 1 and the segment from point 0 to point
        // 1 is ignored.
        for (int i = 1; i < roadPoints.size() - 1; ) {
            MapPointModel mapPointModelStart = roadPoints.get(i);
            LatLng latLngStart = new LatLng(mapPointModelStart.getLat(), mapPointModelStart.getLon());
            i++;
            MapPointModel mapPointModelEnd = roadPoints.get(i);
            LatLng latLngEnd = new LatLng(mapPointModelEnd.getLat(), mapPointModelEnd.getLon());

            if (latLngStart.getLatitude() == latLngEnd.getLatitude() && latLngEnd.getLongitude() == latLngStart.getLongitude()) {
                continue;
            }

            LinkPosRelation linkPosRelation = new LinkPosRelation(latLngStart, latLngEnd, curLatLng);

            if (linkPosRelation.isOnTheLink && linkPosRelation.verticalDist < 30) {
                if (matchRate >= 1) {//在路上
                    if (bear !=0 && !(AngleUtil.getAngleDiff(bear, AngleUtil.getAngle(latLngStart, latLngEnd)) < 70)) {
                        gpsPosition.State = onRoad ? 1 : 4;//不在路上
                    } else {
                        gpsPosition.State = 1;
                        onRoad = true;
                        gpsPosition.VerticalDist = linkPosRelation.verticalDist;
                        gpsPosition.DistToStopLine = 0;
                        gpsPosition.DropFoot = new LatLng(linkPosRelation.getDropFoot().getLatitude(), linkPosRelation.getDropFoot().getLongitude());
                        gpsPosition.RoadAngle = AngleUtil.getAngle(latLngStart, latLngEnd);
                    }
                } else if (matchRate >= 0  && matchRate < 1) {
                    gpsPosition.State = 1;
                    onRoad = true;
                    gpsPosition.VerticalDist = linkPosRelation.verticalDist;
                    gpsPosition.DistToStopLine = 0;
                    gpsPosition.DropFoot = new LatLng(linkPosRelation.getDropFoot().getLatitude(), linkPosRelation.getDropFoot().getLongitude());
                    gpsPosition.RoadAngle = AngleUtil.getAngle(latLngStart, latLngEnd);
                }
            }

            if (onRoad) {
                if (linkPosRelation.isOnTheLink) {
                    double distance = MapUtil.calculateLineDistance(linkPosRelation.getDropFoot(), latLngEnd);
                    gpsPosition.DistToStopLine += distance;
                } else {
                    double distance = MapUtil.calculateLineDistance(latLngStart, latLngEnd);
                    gpsPosition.DistToStopLine += distance;
                }
            }
        }

        // State 1 can only be set inside the loop, which runs only with at least three points, so
        // indexing count-2 is within range here.
        if (gpsPosition.State == 1) {
            int count = roadPoints.size();
            MapPointModel startPoint = roadPoints.get(count - 2);
            LatLng latLngStart = new LatLng(startPoint.getLat(), startPoint.getLon());
            MapPointModel endPoint = roadPoints.get(count - 1);
            float distance = (float) MapUtil.calculateLineDistance(latLngStart, new LatLng(endPoint.getLat(), endPoint.getLon()));
            gpsPosition.DistToStopLine -= distance;
            if (gpsPosition.DistToStopLine < 0) {
                gpsPosition.DistToStopLine = 0;
            }
        }
        return gpsPosition;
    }

    public float distToStopLine(RoadPositionModel roadPositionModel) {
        // Sums the segment lengths from point 1 to the end, skipping the first segment. Example:
        // segments of 10, 20 and 30 give 50; fewer than three points give 0.
        float distToStopLine = 0;
        List<MapPointModel> mapPointModels = roadPositionModel.getMapPointModelList();
        int size = mapPointModels.size();
        for (int i = 1; i < size - 1; ) {
            MapPointModel mapPointModelStart = mapPointModels.get(i);
            LatLng latLngStart = new LatLng(mapPointModelStart.getLat(), mapPointModelStart.getLon());
            i++;
            MapPointModel mapPointModelEnd = mapPointModels.get(i);
            LatLng latLngEnd = new LatLng(mapPointModelEnd.getLat(), mapPointModelEnd.getLon());

            double distance = MapUtil.calculateLineDistance(latLngStart, latLngEnd);
            distToStopLine += distance;
        }
        return distToStopLine;
    }

    public float distToStopLine(List<MapPointModel> roadPoints) {
        // Same sum as the RoadPositionModel overload, over a plain point list.
        float distToStopLine = 0;
        int size = roadPoints.size();
        for (int i = 1; i < size - 1; ) {
            MapPointModel mapPointModelStart = roadPoints.get(i);
            LatLng latLngStart = new LatLng(mapPointModelStart.getLat(), mapPointModelStart.getLon());
            i++;
            MapPointModel mapPointModelEnd = roadPoints.get(i);
            LatLng latLngEnd = new LatLng(mapPointModelEnd.getLat(), mapPointModelEnd.getLon());
            double distance = MapUtil.calculateLineDistance(latLngStart, latLngEnd);
            distToStopLine += distance;
        }
        return distToStopLine;
    }

    /*
     *将当前交叉口中心点追加为道路的终点
     * */
    public void roadAttach(RoadPositionModel roadPositionModel) {
        // Appends the current crossing center as a new final point by changing the given model's
        // list. Nothing is added when no center is set, and calling it twice on the same model
        // appends the center twice.
        MapCrossingPointModel crossingPointModel = commonModel.curCrossingCenterPointModel;
        if (crossingPointModel != null) {
            MapPointModel mapPointModelEnd = new MapPointModel();
            mapPointModelEnd.setLat(crossingPointModel.getLat());
            mapPointModelEnd.setLon(crossingPointModel.getLon());
            roadPositionModel.getMapPointModelList().add(mapPointModelEnd);
        }
    }

    public double distance2Center(LatLng latLng){
        //判断距离
        double centerlon = commonModel.m_RoadPoints.getCenterLon();
        double centerlat= commonModel.m_RoadPoints.getCenterLat();
        LatLng latLng1 = new LatLng(centerlat, centerlon);
        return MapUtil.calculateLineDistance(latLng1, latLng);
    }
}
