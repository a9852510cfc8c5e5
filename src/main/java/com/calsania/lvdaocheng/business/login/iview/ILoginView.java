/*
 * Callbacks a login screen gets from LoginPresenter. Every method has an empty default, so a view
 * overrides only the outcomes it handles and the rest do nothing.
 */
package com.calsania.lvdaocheng.business.login.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface ILoginView<P extends IPersenter> extends IView {
    /**
     * 登录失败
     */
    default void loginFail() {
    }

    /**
     * 登录成功
     */
    default void loginSuccess() {
    }

    /**
     * 发送验证码成功
     */
    default void sendCaptchaSuccess() {
    }

    /**
     * 发送验证码失败
     */
    default void sendCaptchaFail() {
    }

    /**
     * LoginPresenter.userLogin calls this once the fetched profile is saved to preferences.
     */
    default void forwardAimlessDriving() {
    }

    /**
     * 获取验证码按钮有效
     */
    default void setCheckCodeTvEnable(boolean isValidate) {
    }

    /**
     * 设置验证码倒计时
     */
    default void setCheckCodeTvText(String msg) {
    }


}
