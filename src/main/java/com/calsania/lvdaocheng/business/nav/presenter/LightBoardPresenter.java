/*
 * Sends and reads light-board data through LightRequest: a phase report for the last crossing, a
 * lookup of the board bound to a device, and an update of that binding. Each method builds its
 * request, hands a callback to LightRequest, and acts only inside that callback. The callbacks
 * record the sent phase in the shared model, pass the looked-up record to the view, or show a
 * toast.
 */
package com.calsania.lvdaocheng.business.nav.presenter;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.business.nav.iview.ILightBoardView;
import com.calsania.lvdaocheng.business.nav.model.AimlessDrivingCommonModel;
import com.calsania.lvdaocheng.business.nav.model.LightBoardInfo;
import com.calsania.lvdaocheng.common.http.core.LightResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLightObserverListener;
import com.calsania.lvdaocheng.common.http.request.LightRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.ToastUtil;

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
     * The phase goes out as a JSON number, while onSuccess stores it in the model as a string.
     */
    public void sendLightBoardRequest(int phase, String lastCrossingCode, String deviceNo) {
        JsonObject params = new JsonObject();
        params.addProperty("phase", phase);
        params.addProperty("crossingCode", lastCrossingCode);
        params.addProperty("deviceNo", deviceNo);

        LightRequest.sendLightBoardInfo(params, new OnLightObserverListener<LightResponseModel>() {
            @Override
            public void onSuccess(LightResponseModel data) {
                // Only a send the server accepted records the phase, stored as a decimal string,
                // so 3 becomes "3". A failed send leaves commonModel unchanged.
                commonModel.setLastSendLightBoardPhase("" + phase);
            }

            @Override
            public void onFault(String errorMsg) {
            }
        });
    }

    /**
     * Looks up the light board bound to this device; the view gets the record, or null when the
     * server has none.
     */
    public void getLightBoardInfo(String deviceNo) {
        LightRequest.getLightBoardInfo(deviceNo, new OnLightObserverListener<LightResponseModel<LightBoardInfo>>() {
            @Override
            public void onSuccess(LightResponseModel<LightBoardInfo> data) {
                // The reply can arrive after the view has been detached, so the record is
                // delivered only while a view is attached; otherwise it is dropped.
                if (isViewAttached()) {
                    getView().getLightBoardInfoSuccess(data.getData());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed lookup is only logged, and the view is not told.
                LogUtils.e("灯板信息查询失败:" + errorMsg);
            }
        });
    }

    /**
     * Binds this device to a plate and a light-board code on the server.
     */
    public void updateLightBoardInfo(String deviceNo, String carNumber, String lightBoardCode, String requestType) {
        // All four values go out as JSON string fields, and requestType is passed through
        // unchanged.
        JsonObject params = new JsonObject();
        params.addProperty("deviceNo", deviceNo);
        params.addProperty("carNumber", carNumber);
        params.addProperty("lightBoardCode", lightBoardCode);
        params.addProperty("requestType", requestType);
        LightRequest.updateLightBoardInfo(params, new OnLightObserverListener<LightResponseModel>() {
            @Override
            public void onSuccess(LightResponseModel data) {
                // Both outcomes are shown as toasts through the constructor's context; neither
                // touches the view or commonModel.
                ToastUtil.showToast(context, "提交成功", false);
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast(context, "提交失败:" + errorMsg, false);
            }
        });
    }
}
