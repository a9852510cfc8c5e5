/*
 * Static geometry helpers for trajectory lines. Several overloads sum segment lengths with
 * MapUtil.calculateLineDistance to get the distance to a stop line, either from the current
 * position or over a whole polyline. The position-based overloads use LinkPosRelation to find the
 * segment whose projection holds the car, and count only from that foot point onward. The
 * remaining helpers drop repeated points from trajectories, shift a trajectory sideways by a given
 * offset for turning codes, and map trajectory codes to direction words.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.business.nav.model.MapPointModel;
import com.calsania.lvdaocheng.business.nav.model.MapTrajectoryModel;
import com.calsania.lvdaocheng.business.nav.model.RoadPositionModel;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;

import java.util.ArrayList;
import java.util.List;

public class TrafficUtil {

    /**
     * 计算到停止线的总里程
     *
     * @param roadPointModel
     * @param currentLathLng
     * @return 距离，异常时返回-1
     */
    public static double calcDistanceToStopLine(RoadPositionModel roadPointModel, LatLng currentLathLng) {
        double distance = 0.0;
        boolean passMyPostion = false;
        try {
            // Sums the remaining path along the road model's points. The first segment the car
            // projects onto contributes foot-to-end, and every segment after it contributes its
            // full length. Example: car on segment 2→3 with foot F gives |F,P3| + |P3,P4| + … up
            // to the last point. If no segment holds the car, the sum stays 0.
            for (int i = 1; i < roadPointModel.getMapPointSize() - 1; i++) {
                LatLng start = new LatLng(roadPointModel.getMapPointLat(i), roadPointModel.getMapPointLon(i));
                LatLng end = new LatLng(roadPointModel.getMapPointLat(i + 1), roadPointModel.getMapPointLon(i + 1));
                LinkPosRelation linkPosRelation = new LinkPosRelation(start, end, currentLathLng);
                // Once set, passMyPostion stays true, so all later segments are counted.
                if (linkPosRelation.isOnTheLink) {
                    passMyPostion = true;
                }
                if (passMyPostion) {
                    if (linkPosRelation.isOnTheLink) {
                        // A later segment that also holds the projection adds only foot-to-end,
                        // not its full length.
                        distance += MapUtil.calculateLineDistance(linkPosRelation.getDropFoot(), end);
                    } else {
                        distance += MapUtil.calculateLineDistance(start, end);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a null model, turns into the -1 sentinel instead of a partial
            // sum.
            return -1;
        }
        return distance;
    }

    /**
     * 计算当前坐标到停止线的距离
     *
     * @param mapPointModelList：轨迹线列表
     * @param currentLathLng：当前坐标
     * @return 距离，异常时返回-1
     */
    public static double calcDistanceToStopLine(List<MapPointModel> mapPointModelList, LatLng currentLathLng) {
        double distance = 0.0;
        boolean passMyPostion = false;
        try {
            // Same walk as the RoadPositionModel overload, but over a plain point list starting at
            // the first point. Lists with fewer than two points give 0.
            for (int i = 0; i < mapPointModelList.size() - 1; i++) {
                LatLng start = new LatLng(mapPointModelList.get(i).getLat(), mapPointModelList.get(i).getLon());
                LatLng end = new LatLng(mapPointModelList.get(i + 1).getLat(), mapPointModelList.get(i + 1).getLon());
                LinkPosRelation linkPosRelation = new LinkPosRelation(start, end, currentLathLng);
                if (linkPosRelation.isOnTheLink) {
                    passMyPostion = true;
                }
                if (passMyPostion) {
                    if (linkPosRelation.isOnTheLink) {
                        distance += MapUtil.calculateLineDistance(linkPosRelation.getDropFoot(), end);
                    } else {
                        distance += MapUtil.calculateLineDistance(start, end);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return distance;
    }

    /**
     * Total polyline length with no position involved. Segments whose distance is NaN are skipped
     * rather than poisoning the sum. Unlike the overloads above, it has no try/catch, so a null
     * list throws.
     */
    public static double calcDistanceToStopLine(List<MapPointModel> mapPointModelList) {
        double distance = 0.0;
        for (int i = 0; i < mapPointModelList.size() - 1; i++) {
            LatLng start = new LatLng(mapPointModelList.get(i).getLat(), mapPointModelList.get(i).getLon());
            LatLng end = new LatLng(mapPointModelList.get(i + 1).getLat(), mapPointModelList.get(i + 1).getLon());
            if (!Double.isNaN(MapUtil.calculateLineDistance(start, end))) {
                distance += MapUtil.calculateLineDistance(start, end);
            }

        }
        return distance;
    }

    /**
     * Straight-line distance between two coordinates, such as a crossing center and a stop line.
     * It returns 0 when MapUtil yields NaN.
     */
    public static double calcDistanceToStopLine(double crossCenterLat, double crossCenterLon, double stopLineLat, double stopLineLon) {
        LatLng start = new LatLng(crossCenterLat, crossCenterLon);
        LatLng end = new LatLng(stopLineLat, stopLineLon);
        if (!Double.isNaN(MapUtil.calculateLineDistance(start, end))) {
            return MapUtil.calculateLineDistance(start, end);
        }

        return 0;
    }

    /**
     * Same NaN-skipping polyline sum as the MapPointModel overload, taking LatLng values directly.
     */
    public static double calcDistanceToStopLineWithLatLngs(List<LatLng> latLngs) {
        double distance = 0.0;
        for (int i = 0; i < latLngs.size() - 1; i++) {
            if (!Double.isNaN(MapUtil.calculateLineDistance(latLngs.get(i), latLngs.get(i + 1)))) {
                distance += MapUtil.calculateLineDistance(latLngs.get(i), latLngs.get(i + 1));
            }

        }
        return distance;
    }


    /**
     * 去掉集合中重复数据
     *
     * @param mapTrajectoryModels
     * @return 去重后的原集合
     */
    public static List<MapTrajectoryModel> getDistinctMapTrajectoryModel(List<MapTrajectoryModel> mapTrajectoryModels) {

        // Rewrites each trajectory's point list in place and returns the same list object it was
        // given.
        for (MapTrajectoryModel mapTrajectoryModel : mapTrajectoryModels
        ) {
            List<MapPointModel> distinctList = new ArrayList<>();
            for (int i = 0; i < mapTrajectoryModel.getPoints().size(); i++) {
                MapPointModel mapPointModel = mapTrajectoryModel.getPoints().get(i);
                boolean isSame = false;
                // A point is dropped if any later point has exactly equal lat and lon, compared
                // with ==. The last occurrence therefore survives: points A,B,A become B,A.
                for (int j = i + 1; j < mapTrajectoryModel.getPoints().size(); j++) {
                    if (mapPointModel.getLat() == mapTrajectoryModel.getPoints().get(j).getLat() && mapPointModel.getLon() == mapTrajectoryModel.getPoints().get(j).getLon()) {
                        isSame = true;
                    }
                }
                if (!isSame) {
                    distinctList.add(mapPointModel);
                }
            }
            mapTrajectoryModel.setPoints(distinctList);
        }

        return mapTrajectoryModels;
    }

    /**
     * 利用基础信息，获取移动后的轨迹线
     *
     * @param trajectoryCode
     * @return 移动后的轨迹线
     */
    public static List<LatLng> getNewTrajectory(int trajectoryCode, List<LatLng> mapPointModelList, float rect) {
        List<LatLng> latLngs = new ArrayList<>();
        // Code 1 returns an unshifted copy, so callers may change the result without touching the
        // input.
        if (trajectoryCode == 1) {
            latLngs.addAll(mapPointModelList);
            return latLngs;
        }
        // For other codes, each segment's start point is moved by rect along bear. With fewer than
        // two points the result is empty.
        for (int i = 0; i < mapPointModelList.size() - 1; i++) {
            LatLng start = mapPointModelList.get(i);
            LatLng end = mapPointModelList.get(i + 1);
            if (start.equals(end)) {
                // Repeated consecutive points are skipped, so the output can be shorter than the
                // input.
                continue;
            }
            double angle = AngleUtil.getAngle(start, end);
            // 其他轨迹码使用方向角0
            double bear = 0.0;
            // Example with segment angle 30: codes 2 and 6 give bear 120, and code 4 gives 360 -
            // (90 - 30) = 300.
            switch (trajectoryCode) {
                case 2: {
                    bear = angle + 90;
                    break;
                }
                case 4: {
                    bear = 360 - (90 - angle);
                    break;
                }
                case 6: {
                    bear = angle + 90;
                    break;
                }
            }
            latLngs.add(AngleUtil.getLatLng(start, rect, bear));
            // The final input point has no segment of its own, so it is shifted with the last
            // segment's bearing. If that last segment was skipped as a repeat, the final point is
            // not added.
            if (i == mapPointModelList.size() - 2) {
                latLngs.add(AngleUtil.getLatLng(mapPointModelList.get(mapPointModelList.size() - 1), rect, bear));
            }
        }

        return latLngs;
    }

    /**
     * Maps trajectory codes 1, 2, 4 and 6 to straight, left turn, right turn and U-turn. Any other
     * code returns null.
     */
    public static String getDirectionDes(int trajectoryCode) {
        String direction = null;
        switch (trajectoryCode) {
            case 1: {
                direction = "直行";
                break;
            }
            case 2: {
                direction = "左转";
                break;
            }
            case 4: {
                direction = "右转";
                break;
            }
            case 6: {
                direction = "调头";
                break;
            }
        }
        return direction;
    }
}
