/*
 * Plugs LxyResponse into EnvelopeObserverListener.onNext. Code 0 leads to onSuccess; any nonzero
 * code, such as 1, hands msg to onFault as the text.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Base observer for LxyResponse results: code 0 is success; anything else and transport errors reach onFault(String).
 */
public abstract class OnLxyTQResObserverListener<T extends LxyResponse> extends EnvelopeObserverListener<T> {

    @Override
    protected boolean isSuccess(T objResultModel) {
        return objResultModel.getCode() == 0;
    }

    @Override
    protected String faultMessage(T objResultModel) {
        return objResultModel.getMsg();
    }
}
