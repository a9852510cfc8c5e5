/*
 * Reports mileage and region code to the server through UserRequest, keyed by the openid and
 * unionid kept in preferences. Failures are logged and successes ignored. It also forwards GPS
 * signal strength to the view when one is attached.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.calsania.lvdaocheng.business.nav.iview.IUploadInfoView;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.request.UserRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;

public class UploadInfoPresenter<V extends IUploadInfoView> extends BasePresenter<V> {
    private Context context;

    public UploadInfoPresenter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Mileage goes out only when both openid and unionid are stored; otherwise the call does
     * nothing. It always uses the phone endpoint.
     */
    public void uploadWayCrossing(float way) {//上报车辆里程数
        String openid = DataUtil.getPreferences("openid", "");
        String unionid = DataUtil.getPreferences("unionid", "");
        if (!openid.equals("") && !unionid.equals("")) {
            uploadPhoneWayCrossing(openid, unionid, way);//手机上报
        }
    }

    /**
     * Fire-and-forget: success is ignored and failure only logged, with no retry.
     */
    public void uploadPhoneWayCrossing(String openid, String unionid, float way) {//手机上报车辆里程数
        UserRequest.uploadPhoneWayCrossing(openid, unionid, way, new OnLxyObserverListener<LxyResponseModel>() {
            @Override
            public void onSuccess(LxyResponseModel obj) {
            }

            @Override
            public void onFault(String errorMsg) {
                LogUtils.e("手机上报里程出现异常，原因" + errorMsg);
            }
        });
    }

    /**
     * Uses the vehicle endpoint. Unlike the one-argument overload it does not check the ids, so
     * they are sent exactly as the caller passes them.
     */
    public void uploadWayCrossing(String openid, String unionid, float way) {//车载上报车辆里程数
        UserRequest.uploadWayCrossing(openid, unionid, way, new OnLxyObserverListener<LxyResponseModel>() {
            @Override
            public void onSuccess(LxyResponseModel obj) {
            }

            @Override
            public void onFault(String errorMsg) {
                LogUtils.e("车载上报里程出现异常，原因" + errorMsg);
            }
        });
    }

    /**
     * Same guard as the mileage upload: without both ids nothing is sent.
     */
    public void uploadRegionCode(String regionCode) {//上报用户区域号
        String openid = DataUtil.getPreferences("openid", "");
        String unionid = DataUtil.getPreferences("unionid", "");
        if (!openid.equals("") && !unionid.equals("")) {
            UserRequest.uploadRegionCode(openid, unionid, regionCode, new OnLxyObserverListener<LxyResponseModel>() {
                @Override
                public void onSuccess(LxyResponseModel lxyResponseModel) {

                }

                @Override
                public void onFault(String errorMsg) {
                    LogUtils.e("上报用户区域号出现异常，原因"+errorMsg);
                }
            });
        }
    }

    public void showGPSStrength(float gpsStrength) {//GPS信号强度
        // getView may be null when no view is attached, in which case the value is dropped.
        if (getView() != null)
            getView().showGPSStrength(gpsStrength);
    }
}
