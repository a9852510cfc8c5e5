/*
 * Fetches the users for one execute role through the shared user HTTP API, then hands the view
 * either the list or the failure message.
 */
package com.calsania.lvdaocheng.business.reserve.presenter;

import com.calsania.lvdaocheng.business.reserve.iview.TQISystemView;
import com.calsania.lvdaocheng.business.reserve.model.Executor;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.LxyResponse;
import com.calsania.lvdaocheng.common.http.core.OnLxyTQResObserverListener;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

import io.reactivex.Observable;

import java.util.List;

public class TQSystemPresenter<V extends TQISystemView> extends BasePresenter<V> {

    public void getUserListForPrivilege(int executeRole) {

        Observable<LxyResponse<List<Executor>>> responseModelObservable = HttpMethods.getInstance()
                .getUserHttpApi()
                .getUserListForPrivilege(executeRole);
        HttpMethods.getInstance().toSubscribe(responseModelObservable, new OnLxyTQResObserverListener<LxyResponse<List<Executor>>>() {
            @Override
            public void onSuccess(LxyResponse<List<Executor>> responseModel) {
                List<Executor> users = responseModel.getResult();
                // The view is read once into a local, so the null check and the call use the same
                // reference.
                V view = getView();
                if (view != null) {
                    // The raw List cast drops the element type, so the list fits the view method's
                    // parameter whatever element type it declares. A null result is passed on
                    // unchanged.
                    view.getUserListForPrivilegeSuccess((List) users);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                V view = getView();
                if (view != null) {
                    // The server or transport message is forwarded unchanged for the view to
                    // present.
                    view.getSysInfoFailure(errorMsg);
                }
            }
        });
    }
}
