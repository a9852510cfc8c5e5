/*
 * Callbacks that the user presenter uses to report profile loads, account cancellation and avatar
 * upload. Every method has an empty default, so a screen overrides only the ones it handles.
 */
package com.calsania.lvdaocheng.business.user.iview;

import android.graphics.Bitmap;

import com.calsania.lvdaocheng.business.user.model.UserInfo;
import com.calsania.lvdaocheng.business.user.model.UserInfoModel;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface IUserView extends IView {
    default void showUserInfo(UserInfoModel userInfoModel) {
    }

    default void showUserInfoFail(String message) {
    }

    default void cancelUserSuccess() {
    }

    default void cancelUserFail(String message) {
    }

    default void showUserInfoNew(UserInfo userInfoModel) {
    }

    default void showUserHeadPhoto(Bitmap bitmap) {
    }
}
