/*
 * Plugs AliyunIotResponse into EnvelopeObserverListener.onNext. A true success flag leads to
 * onSuccess; otherwise errorMessage goes to onFault, as null if the reply carried none.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Base observer for AliyunIotResponse results: the success flag decides; anything else and transport errors reach onFault(String).
 */
public abstract class OnAliyunObserverListener<T extends AliyunIotResponse> extends EnvelopeObserverListener<T> {

    @Override
    protected boolean isSuccess(T objResultModel) {
        return objResultModel.isSuccess();
    }

    @Override
    protected String faultMessage(T objResultModel) {
        return objResultModel.getErrorMessage();
    }
}
