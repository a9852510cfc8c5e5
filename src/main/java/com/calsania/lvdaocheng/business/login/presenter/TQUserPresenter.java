/*
 * Logs in to a second user service, either by user name and password or by phone and verification
 * code, and requests that code. Each call builds an observable from HttpMethods' user API and
 * subscribes it with toSubscribe. On a successful login it builds a UserInfo from the inputs plus
 * the returned permission, level, token and user id, and passes it to loginSuccess with "suc"; any
 * fault goes to loginFailure. getView() is used without a null check, so a view must be attached
 * when the response arrives.
 */
package com.calsania.lvdaocheng.business.login.presenter;

import com.calsania.lvdaocheng.business.login.iview.TQIUserView;
import com.calsania.lvdaocheng.business.login.model.UserInfo;
import com.calsania.lvdaocheng.common.http.core.HttpMethods;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.LxyTQUserResultModel;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnLxyTQUserObserverListener;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;

import io.reactivex.Observable;

public class TQUserPresenter<V extends TQIUserView> extends BasePresenter<V> {
    /**
     * User name and password login; on success the pair is kept as tqUsername/tqPassword for the
     * welcome screen's next automatic login.
     */
    public void userLogin(final String userName, final String password, final String identifier) {
        // The client type is always sent as "ptTerminal"; identifier is passed through and also
        // copied into the UserInfo.
        Observable observable = HttpMethods.getInstance().getUserHttpApi().userLogin(userName, password, "ptTerminal", identifier);
        HttpMethods.getInstance().toSubscribe(observable, new OnLxyTQUserObserverListener<LxyTQUserResultModel>() {
            @Override
            public void onSuccess(LxyTQUserResultModel lxyTQUserResultModel) {
                DataUtil.putPreferences("tqUsername", userName);
                DataUtil.putPreferences("tqPassword", password);

                UserInfo userInfo = new UserInfo();
                userInfo.setUserName(userName);
                userInfo.setPwd(password);
                userInfo.setIdentifier(identifier);
                userInfo.setPermission(lxyTQUserResultModel.getPermission());
                userInfo.setUserLevel(lxyTQUserResultModel.getUserLevel());
                userInfo.setToken(lxyTQUserResultModel.getToken());
                userInfo.setUserId(lxyTQUserResultModel.getUserId());
                getView().loginSuccess(userInfo, "suc");
            }

            @Override
            public void onFault(String msg) {
                getView().loginFailure(msg);
            }
        });
    }

    /**
     * Phone version of userLogin; the UserInfo it returns carries no user name or password.
     */
    public void userLoginWithPhone(String phone, String identify, final String identifier) {
        Observable observable = HttpMethods.getInstance().getUserHttpApi().userLoginWithPhone(phone, identify, "ptTerminal", identifier);
        HttpMethods.getInstance().toSubscribe(observable, new OnLxyTQUserObserverListener<LxyTQUserResultModel>() {
            @Override
            public void onSuccess(LxyTQUserResultModel lxyTQUserResultModel) {
                // Blanks the pair saved by an earlier password login, so it is not kept once a
                // phone login succeeds.
                DataUtil.putPreferences("tqUsername", "");
                DataUtil.putPreferences("tqPassword", "");

                UserInfo userInfo = new UserInfo();
                userInfo.setIdentifier(identifier);
                userInfo.setPermission(lxyTQUserResultModel.getPermission());
                userInfo.setUserLevel(lxyTQUserResultModel.getUserLevel());
                userInfo.setToken(lxyTQUserResultModel.getToken());
                userInfo.setUserId(lxyTQUserResultModel.getUserId());
                getView().loginSuccess(userInfo, "suc");
            }

            @Override
            public void onFault(String msg) {
                getView().loginFailure(msg);
            }
        });
    }

    /**
     * Requests a code for the phone number. Success needs no action, and a failure goes to
     * loginFailure, the same callback as a failed login.
     */
    public void getTQIdentify(String phone) {
        Observable observable = HttpMethods.getInstance().getUserHttpApi().getTQIdentify(phone);
        HttpMethods.getInstance().toSubscribe(observable, new OnLxyObserverListener<LxyResponseModel>() {
            @Override
            public void onSuccess(LxyResponseModel lxyResponseModel) {

            }

            @Override
            public void onFault(String msg) {
                getView().loginFailure(msg);
            }
        });
    }
}
