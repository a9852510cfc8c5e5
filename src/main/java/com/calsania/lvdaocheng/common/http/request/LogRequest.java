/*
 * Uploads a log entry recording the light plans the app had for a crossing at a given moment,
 * tagged with the stored user id and name.
 */
package com.calsania.lvdaocheng.common.http.request;

import com.google.gson.Gson;
import com.calsania.lvdaocheng.business.nav.model.LightReport;
import com.calsania.lvdaocheng.business.nav.model.futureLight.FuturePublishLightPlan_;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.refactor.IecResponse;
import com.calsania.lvdaocheng.common.http.core.refactor.OnObserverListener;
import com.calsania.lvdaocheng.common.util.DataUtil;

import io.reactivex.Observable;

import java.util.List;

public class LogRequest {

    public static void uploadLightLog(long now, String crossingCode, List<FuturePublishLightPlan_> futurePublishLightPlans,
                                      OnObserverListener<IecResponse> listener) {
        LightReport report = new LightReport();
        report.setAppTime(now);
        // When nothing is stored, the preference defaults of 0 and an empty name are sent as they
        // are.
        report.setUserId(DataUtil.getPreferences("userId", 0));
        report.setUserName(DataUtil.getPreferences("name", ""));
        report.setCrossingCode(crossingCode);
        // A null or empty plan list is recorded as a fixed Chinese marker text; otherwise the
        // whole list is serialized to JSON with Gson.
        if (futurePublishLightPlans == null || futurePublishLightPlans.size() == 0) {
            report.setAppLight("无灯时");
        } else {
            report.setAppLight(new Gson().toJson(futurePublishLightPlans));
        }
        Observable<IecResponse> observable = HttpMethods.getInstance().getAppLogHttpApi().uploadTrafficLightInfo(report);
        HttpMethods.getInstance().toSubscribe(observable, listener);
    }
}
