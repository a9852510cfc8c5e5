/*
 * Plugs LightResponseModel into EnvelopeObserverListener.onNext. returnCode 200 leads to
 * onSuccess; any other code, such as 500, sends message to onFault.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Base observer for LightResponseModel results: returnCode 200 is success; anything else and transport errors reach onFault(String).
 */
public abstract class OnLightObserverListener<T extends LightResponseModel> extends EnvelopeObserverListener<T> {

    @Override
    protected boolean isSuccess(T objResultModel) {
        return objResultModel.getReturnCode() == 200;
    }

    @Override
    protected String faultMessage(T objResultModel) {
        return objResultModel.getMessage();
    }
}
