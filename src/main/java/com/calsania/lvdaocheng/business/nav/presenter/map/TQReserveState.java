/*
 * Handles the reservation of crossings for the current booking task as the car moves. On each
 * location fix it walks the ordered crossing list to find the trajectory segment the car is on.
 * From there it totals the road distance to that crossing and to the crossings after it, and
 * queues every crossing closer than 3000 m that is not yet in the model's reserve map. When the
 * car moves onto a different crossing, the model's current crossing code changes and the old
 * crossing is released, unless API emulation is on. Every fix is also reported as a track point of
 * the current task, and newly queued crossings go to firstStartTask in one batch.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map;

import android.content.Context;

import com.app.location.Location;
import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.reserve.model.BookingTask;
import com.calsania.lvdaocheng.business.reserve.model.TqCrossing;
import com.calsania.lvdaocheng.business.reserve.presenter.TQTaskPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.angle.LinkPosRelation;
import com.dalbevik.togt.comm.vo.MapPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class TQReserveState extends MapStateListener {
    private Context context;

    @Override
    public boolean checkState() {
        if (commonModel == null) {
            return false;
        }
        return commonModel.getCurrentBt() != null;
    }

    private AimlessDrivingCommonModel commonModel;
    private TQTaskPresenter tqTaskPresenter;

    public TQReserveState(Context context, AimlessDrivingCommonModel commonModel) {
        // On null input the constructor returns early and leaves the fields null. checkState and
        // onMyLocationChange test for that and do nothing.
        if (context==null||commonModel==null){
            return;
        }
        this.context = context;
        this.commonModel = commonModel;
        // The context must be a BaseAimlessDrivingActivity, or this cast throws.
        tqTaskPresenter = ((BaseAimlessDrivingActivity) context).getTQTaskPresenter();
    }


    @Override
    public void onMyLocationChange(Location location) {
        if (commonModel == null || context == null) {
            return;
        }
        List<TqCrossing> allTQCrossing = commonModel.getAllTQCrossing();
        List<TqCrossing> reserveTqCrossing = new ArrayList<>();
        // This flag is set once the car is matched on a crossing's trajectory. After that, later
        // crossings are not searched; their distances are added to the running total instead.
        boolean hadFound = false;
        //从车机到路口的距离
        double fromCarToCrossingDistance = 0;
        /**
         * 执行预约时，车机与路口的距离，单位米
         */
        double reserveTqRequestDistance = 3000;
        // The list order matters. Crossings before the matched one are only searched, and
        // crossings after it add their getDistance to the total until the 3000 m limit is passed.
        for (TqCrossing tqCrossing : allTQCrossing) {
            //跳过无效路口
            if (tqCrossing.getCrossingId() == 0) {
                continue;
            }
            if (hadFound) {
                //车机已匹配到前方路口，累加后续路口的距离
                fromCarToCrossingDistance = fromCarToCrossingDistance + tqCrossing.getDistance();
                //当车机到路口少于预约距离时，才进行预约设置资源
                if (fromCarToCrossingDistance < reserveTqRequestDistance) {
                    //按约 60 km/h（米/秒）估算到达时间
                    int arriveTimeByS = (int) (fromCarToCrossingDistance / 16.666666666666668);

                    // A crossing code already in the reserve map is not queued again, so each code
                    // is sent to firstStartTask at most once.
                    if (commonModel.getReserveMap().get(tqCrossing.getCrossingCode()) == null) {
                        // The arrival time is epoch milliseconds stored as a string. For example,
                        // 1500 m gives 1500 / 16.67 = 90 s, so the stored value is now + 90000.
                        tqCrossing.setArriveTime(System.currentTimeMillis() + arriveTimeByS * 1000 + "");
                        tqCrossing.setCarToCrossingDistance(fromCarToCrossingDistance);
                        reserveTqCrossing.add(tqCrossing);
                        commonModel.getReserveMap().put(tqCrossing.getCrossingCode(), tqCrossing);
                    } else {
                        TqCrossing oldTqCrossing = commonModel.getReserveMap().get(tqCrossing.getCrossingCode());
                    }
                }
            } else {
                int trajectoryPointSize = tqCrossing.getTrajectoryPoints().size();
                // The loop checks each pair of consecutive trajectory points as one segment. A
                // crossing with fewer than two points has no segment and can never match.
                for (int i = 0; i + 1 < trajectoryPointSize; i++) {
                    MapPoint startMapPoint = tqCrossing.getTrajectoryPoints().get(i);
                    LatLng startLatLng = new LatLng(startMapPoint.getLat(), startMapPoint.getLon());
                    MapPoint endMapPoint = tqCrossing.getTrajectoryPoints().get(i + 1);
                    LatLng endLatLng = new LatLng(endMapPoint.getLat(), endMapPoint.getLon());

                    LinkPosRelation linkPos = new LinkPosRelation(startLatLng, endLatLng, location.getLatLng());
                    // The first segment that contains the car wins, and the break below stops the
                    // search for this crossing.
                    if (linkPos.isOnTheLink) {
                        hadFound = true;
                        // An empty code means no crossing has been recorded yet, so the matched
                        // code is simply stored.
                        if (commonModel.getTqCurrentCrossingCode().equals("")) {
                            commonModel.setTqCurrentCrossingCode(tqCrossing.getCrossingCode());
                        } else {
                            // When the car is now on a different crossing's trajectory, the
                            // previous crossing is released, unless API emulation is switched on
                            // in preferences.
                            if (!commonModel.getTqCurrentCrossingCode().equals(tqCrossing.getCrossingCode())) {


                                boolean isAPIEmulate = DataUtil.getPreferences("isAPIEmulate", false);
                                if (!isAPIEmulate) {
                                    tqTaskPresenter.releaseTaskCrossing(commonModel.getTqCurrentCrossingCode());
                                }
                            }
                            commonModel.setTqCurrentCrossingCode(tqCrossing.getCrossingCode());
                        }


                        //垂足到当前线段终点的距离
                        double segmentDistance = MapUtil.calculateLineDistance(linkPos.getDropFoot(), endLatLng);
                        // The distance to the crossing is built from three parts: foot of the
                        // perpendicular to the segment end, then the remaining trajectory
                        // segments, then stop line to crossing centre. For example, 40 + 200 + 15
                        // gives 255 m.
                        fromCarToCrossingDistance = fromCarToCrossingDistance + segmentDistance;


                        // Skipping i + 1 points starts the list at the current segment's end
                        // point, so getDistance adds only the segments after it.
                        List<MapPoint> avoidPoints = tqCrossing.getTrajectoryPoints().stream().skip(i + 1).collect(Collectors.toList());
                        fromCarToCrossingDistance = getDistance(avoidPoints, fromCarToCrossingDistance);
                        LatLng stopLineLatLng = new LatLng(tqCrossing.getStopLineLat(), tqCrossing.getStopLineLon());
                        LatLng centerLatLng = new LatLng(tqCrossing.getCenterLat(), tqCrossing.getCenterLon());
                        segmentDistance = MapUtil.calculateLineDistance(stopLineLatLng, centerLatLng);
                        fromCarToCrossingDistance = fromCarToCrossingDistance + segmentDistance;
                        break;

                    }
                }
                // The crossing the car is on is queued under the same rules as the ones after it:
                // within 3000 m and not already reserved.
                if (hadFound && fromCarToCrossingDistance < reserveTqRequestDistance) {
                    int arriveTimeByS = (int) (fromCarToCrossingDistance / 16.666666666666668);


                    if (commonModel.getReserveMap().get(tqCrossing.getCrossingCode()) == null) {
                        tqCrossing.setArriveTime(System.currentTimeMillis() + arriveTimeByS * 1000 + "");
                        tqCrossing.setCarToCrossingDistance(fromCarToCrossingDistance);
                        reserveTqCrossing.add(tqCrossing);
                        commonModel.getReserveMap().put(tqCrossing.getCrossingCode(), tqCrossing);
                    } else {
                        TqCrossing oldTqCrossing = commonModel.getReserveMap().get(tqCrossing.getCrossingCode());
                    }
                }
            }
        }
        // This needs a current booking task, which checkState requires. The location is reported
        // on every fix, even when nothing new is queued.
        BookingTask bookingTask = commonModel.getCurrentBt();
        // The task's track: where the car is on each fix while the task runs.
        tqTaskPresenter.tqReportLocationInfo(bookingTask.getId(), System.currentTimeMillis(),
                location.getLatLng().getLongitude(), location.getLatLng().getLatitude(), location.getSpeed());
        // The task is started only when this fix queued at least one new crossing. The last two
        // arguments are carNum and carNum × 1000.
        if (reserveTqCrossing.size() != 0) {

            boolean isAPIEmulate = DataUtil.getPreferences("isAPIEmulate", false);
            tqTaskPresenter.firstStartTask(isAPIEmulate, bookingTask.getId(), reserveTqCrossing, bookingTask.getCarNum(), bookingTask.getCarNum() * 1000);
        }


    }

    /**
     * Adds the length of each pair of consecutive points to the running total passed in. A list
     * with fewer than two points returns the total unchanged.
     */
    private double getDistance(List<MapPoint> trajectoryPoints, double fromCarToCrossingDistance) {
        for (int j = 0; j + 1 < trajectoryPoints.size(); j++) {
            MapPoint startMapPoint = trajectoryPoints.get(j);
            LatLng startLatLng = new LatLng(startMapPoint.getLat(), startMapPoint.getLon());
            MapPoint endMapPoint = trajectoryPoints.get(j + 1);
            LatLng endLatLng = new LatLng(endMapPoint.getLat(), endMapPoint.getLon());

            double distance = MapUtil.calculateLineDistance(startLatLng, endLatLng);
            fromCarToCrossingDistance = fromCarToCrossingDistance + distance;
        }
        return fromCarToCrossingDistance;
    }


    /**
     * Returns true when two arrival times differ by more than 20 s in either direction. For
     * example, 100000 and 125000 differ by 25000 ms, so the result is true.
     */
    private boolean checkArriveTime(long oldArriveTime, long newArriveTime) {

        long res = Math.abs(newArriveTime - oldArriveTime);
        if (res > 20 * 1000) {
            return true;
        }
        return false;
    }

}
