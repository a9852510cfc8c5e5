/*
 * Plugs LxyResponseModel into EnvelopeObserverListener.onNext. Code 0 leads to onSuccess; any
 * other code, such as 1, hands msg to onFault.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Base observer for LxyResponseModel results: code 0 is success; anything else and transport errors reach onFault(String).
 */
public abstract class OnLxyObserverListener<T extends LxyResponseModel> extends EnvelopeObserverListener<T> {

    @Override
    protected boolean isSuccess(T objResultModel) {
        return objResultModel.getCode() == 0;
    }

    @Override
    protected String faultMessage(T objResultModel) {
        return objResultModel.getMsg();
    }
}
