package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;

import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.business.nav.iview.ILightBoardView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.common.http.core.LightResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLightObserverListener;
import com.calsania.lvdaocheng.common.http.request.LightRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

/**
 * Sends light-board phase reports for a crossing and keeps state in the shared commonModel.
 */
public class LightBoardPresenter<V extends ILightBoardView> extends BasePresenter<V> {
    private Context context;
    private AimlessDrivingCommonModel commonModel;

    public LightBoardPresenter(Context context, AimlessDrivingCommonModel commonModel) {
        super(context);
        this.context = context;
        this.commonModel = commonModel;
    }

    public void sendLightBoard(boolean setNavEnd) {
    }

    /**
     * The request body carries three fields: phase, crossingCode and deviceNo.
     */
    public void sendLightBoardRequest(int phase, String lastCrossingCode, String deviceNo) {
        JsonObject params = new JsonObject();
        params.addProperty("phase", phase);
        params.addProperty("crossingCode", lastCrossingCode);
        params.addProperty("deviceNo", deviceNo);

        LightRequest.sendLightBoardInfo(params, new OnLightObserverListener<LightResponseModel>() {
            @Override
            public void onSuccess(LightResponseModel data) {
            }

            @Override
            public void onFault(String errorMsg) {
                // Only the failure path records the phase, stored as a decimal string, so 3
                // becomes "3". A successful send leaves commonModel unchanged.
                commonModel.setLastSendLightBoardPhase("" + phase);
            }
        });
    }
}
