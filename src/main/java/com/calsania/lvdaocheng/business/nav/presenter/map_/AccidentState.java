/*
 * Warns about accident black spots while the vehicle is inside a crossing, that is, while
 * m_CurrentCrossId is non-empty. At most one spot is active at a time, held in
 * commonModel.curAccident. Each location update first checks whether that spot has been left
 * behind and, if so, clears it and removes its marker. When no spot is active, it picks a new one
 * from accidentBlackSpotList that lies near and ahead, adds its marker, queues speech and speaks
 * it 2.5 s later. The context must be both a BaseAimlessDrivingActivity and an
 * AimlessDrivingActivityRefactor, because the constructor casts it to each.
 */
package com.calsania.lvdaocheng.business.nav.presenter.map_;

import android.content.Context;

import com.app.location.Location;
import com.app.model.LatLng;
import com.app.utils.MapUtil;
import com.calsania.lvdaocheng.business.nav.activity.AimlessDrivingActivityRefactor;
import com.calsania.lvdaocheng.business.nav.activity.BaseAimlessDrivingActivity;
import com.calsania.lvdaocheng.business.nav.model.AccidentBlackSpot;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.presenter.CrossingPresenterRefactor;
import com.calsania.lvdaocheng.business.nav.presenter.SpeakerPresenter;
import com.calsania.lvdaocheng.common.map.MapStateListener;
import com.calsania.lvdaocheng.common.util.SpeakController;
import com.calsania.lvdaocheng.common.util.angle.AngleUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AccidentState extends MapStateListener {
    private Context context;
    private AimlessDrivingCommonModel commonModel;
    private CrossingPresenterRefactor crossingPresenter;
    private SpeakerPresenter speakerPresenter;
    private SpeakController speakController;

    public AccidentState(Context context, AimlessDrivingCommonModel commonModel) {
        // A null argument leaves all fields null, and onMyLocationChange then returns at once.
        if (null == context||null == commonModel) return;
        this.context = context;
        this.commonModel=commonModel;
        this.crossingPresenter=((BaseAimlessDrivingActivity)context).getCrossingPresenterRefactor();
        this.speakerPresenter=((AimlessDrivingActivityRefactor)context).getSpeakerPresenter();
        this.speakController=((AimlessDrivingActivityRefactor)context).getSpeakerController();
    }

    @Override
    public boolean checkState() {
        return true;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (null == location || null == context || null == commonModel)
            return;
        if (commonModel.m_CurrentCrossId != null
                && !commonModel.m_CurrentCrossId.equals("")) {

            // An empty list ends the update, so a spot that is already active is not rechecked for
            // being passed.
            if (commonModel.accidentBlackSpotList.size() == 0) {
                return;
            }

            // A latitude or longitude of exactly 0 is treated as "no position", so such a spot is
            // never measured or cleared here.
            if (null != commonModel.curAccident && commonModel.curAccident.getLat() != 0 && commonModel.curAccident.getLng() != 0) {
                //如果已经播报历史灾害点，判断和当前灾害点的距离，如果大于一定距离，就不播报
                double distance = MapUtil.calculateLineDistance(location.getLatLng(), new LatLng(commonModel.curAccident.getLat(), commonModel.curAccident.getLng()));
                // A NaN distance fails both tests, so the active spot stays.
                if (!Double.isNaN(distance) && distance > 350) {
                    commonModel.curAccident = null;
                    //移除灾害点在view里
                    if (commonModel.curAccidentMarker != null) {
                        crossingPresenter.removeAccidentPoint(commonModel.curAccidentMarker);
                    }
                } else if (!Double.isNaN(distance) && distance > 50) {
                    // Between 50 and 350 m, the spot is dropped only when the heading points away
                    // from it. For example, bearing 0 with the spot at angle 180 gives a
                    // difference over 90, so the spot counts as passed. Within 50 m it is always
                    // kept.
                    LatLng changeAccidentCode = new LatLng(commonModel.curAccident.getLat(), commonModel.curAccident.getLng());
                    double angle = AngleUtil.getAngle(location.getLatLng(), changeAccidentCode);
                    double diffAngle = AngleUtil.getAngleDiff(location.getBearing(), angle);
                    if (diffAngle > 90) {
                        //如果距离当前灾害点已经超过50米并且航向角大于90度，就认为驶过当前灾害点
                        commonModel.curAccident = null;
                        //移除灾害点在view里
                        if (commonModel.curAccidentMarker != null) {
                            crossingPresenter.removeAccidentPoint(commonModel.curAccidentMarker);
                        }
                    }
                }
            }
            if (commonModel.curAccident == null) {//播报当前灾害点
                // The loop stops at the first spot within 350 m and less than 90 degrees off the
                // bearing: it adds a marker, queues speech and becomes curAccident.
                for (AccidentBlackSpot accidentBlackSpot : commonModel.accidentBlackSpotList) {
                    // Spots with a zero latitude or longitude are skipped, as above.
                    if (accidentBlackSpot.getLat() != 0 && accidentBlackSpot.getLng() != 0) {
                        LatLng threeAccidentCode = new LatLng(accidentBlackSpot.getLat(), accidentBlackSpot.getLng());
                        double distance = MapUtil.calculateLineDistance(location.getLatLng(), new LatLng(accidentBlackSpot.getLat(), accidentBlackSpot.getLng()));
                        if (!Double.isNaN(distance) && distance < 350) {
                            double angle = AngleUtil.getAngle(location.getLatLng(), threeAccidentCode);
                            double diffAngle = AngleUtil.getAngleDiff(location.getBearing(), angle);
                            // Only spots less than 90 degrees off the heading qualify, so spots
                            // behind the vehicle are never announced.
                            if (diffAngle < 90) {
                                commonModel.curAccident = accidentBlackSpot;
                                crossingPresenter.addAccidentPoint(accidentBlackSpot);
                                //延时播报
                                speakController.addToQueue(0);
                                // RxJava's delay runs the callback on its computation scheduler by
                                // default, not on the main thread. The subscription is not kept,
                                // so it cannot be cancelled.
                                Observable.just("speakAccident").
                                        delay(2500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        speakerPresenter.speakAccident();
                                    }
                                });
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
