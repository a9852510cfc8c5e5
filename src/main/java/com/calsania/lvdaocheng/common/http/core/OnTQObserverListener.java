/*
 * Plugs TQResponseModel into EnvelopeObserverListener.onNext. A getCode() of 0 leads to onSuccess;
 * any other value, for example 1 or -1, sends getMsg() to onFault as the failure text.
 */
package com.calsania.lvdaocheng.common.http.core;

import com.calsania.lvdaocheng.business.reserve.model.TQResponseModel;

/**
 * Base observer for TQResponseModel results: code 0 is success; anything else and transport errors reach onFault(String).
 */
public abstract class OnTQObserverListener<T extends TQResponseModel> extends EnvelopeObserverListener<T> {

    @Override
    protected boolean isSuccess(T objResultModel) {
        return objResultModel.getCode() == 0;
    }

    @Override
    protected String faultMessage(T objResultModel) {
        return objResultModel.getMsg();
    }
}
