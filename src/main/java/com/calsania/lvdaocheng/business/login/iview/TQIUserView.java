/*
 * Results of TQUserPresenter: the built UserInfo with the fixed message "suc", or the failure
 * message from the server.
 */
package com.calsania.lvdaocheng.business.login.iview;

import com.calsania.lvdaocheng.business.login.model.UserInfo;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface TQIUserView<P extends BasePresenter> extends IView {
    void loginSuccess(UserInfo userInfo, String msg);

    void loginFailure(String msg);
}
