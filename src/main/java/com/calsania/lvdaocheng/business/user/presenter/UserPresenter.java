/*
 * Drives the user screens. It loads the profile for the openid/unionid pair kept in preferences
 * and caches its fields back there. It also cancels the account, saves edited profile data and
 * uploads a new avatar. Avatar upload runs in order: getUploadUrl fetches a target address by
 * name, then uploadUrl sends the file bytes there and decodes the same file for display. Results
 * reach the view through IUserView callbacks or through toasts. The upload path casts the Context
 * to UserInfoActivity to show and hide the loading dialog, so it requires being built with that
 * activity.
 */
package com.calsania.lvdaocheng.business.user.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calsania.lvdaocheng.business.user.activity.UserInfoActivity;
import com.calsania.lvdaocheng.business.user.iview.IUserView;
import com.calsania.lvdaocheng.business.user.model.UserInfo;
import com.calsania.lvdaocheng.common.http.core.LxyResponseModel;
import com.calsania.lvdaocheng.common.http.core.OnLxyObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnObserverListener;
import com.calsania.lvdaocheng.common.http.core.OnOssObserverListener;
import com.calsania.lvdaocheng.common.http.request.UserRequest;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.util.DataUtil;
import com.calsania.lvdaocheng.common.util.ToastUtil;
import com.calsania.lvdaocheng.model.ResponseModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class UserPresenter<V extends IUserView> extends BasePresenter<V> {
    private Context context;

    public UserPresenter(Context context) {
        this.context = context;
    }

    public void getUserInfo() {
        // Both ids default to the empty string when they were never stored. The request is skipped
        // unless both are present, and in that case no view callback fires at all.
        String openid = DataUtil.getPreferences("openid","");
        String unionid = DataUtil.getPreferences("unionid","");

        if (!"".equals(openid)
                && !"".equals(unionid)) {
            UserRequest.getUserInfoNew(openid, unionid,new OnLxyObserverListener<LxyResponseModel<UserInfo>>() {
                @Override
                public void onSuccess(LxyResponseModel<UserInfo> response) {

                    UserInfo userInfo = response.getResult();

                    // Caches the profile in preferences. "nick" and "name" both receive the user's
                    // name, and openid/unionid are overwritten with the server's values, which
                    // cancelUser reads later.
                    DataUtil.putPreferences("login","weixin");
                    DataUtil.putPreferences("avatar", userInfo.getAvatar());
                    DataUtil.putPreferences("nick", userInfo.getName());
                    DataUtil.putPreferences("userId", userInfo.getId());
                    DataUtil.putPreferences("name", userInfo.getName());

                    DataUtil.putPreferences("openid", userInfo.getOpenid());
                    DataUtil.putPreferences("unionid", userInfo.getUnionid());
                    DataUtil.putPreferences("monitor", userInfo.isMonitor());

                    // The view is told only after preferences are written, so anything it reads
                    // from them is already current.
                    getView().showUserInfoNew(userInfo);
                }

                @Override
                public void onFault(String errorMsg) {
                    // A server or network error reaches the view as its message text, and no
                    // cached preference is changed.
                    getView().showUserInfoFail(errorMsg);
                }
            });
        }
    }

    //注销用户信息
    public void cancelUser(String reason, String remark) {
        // The ids are read at call time, so they are whatever getUserInfo last stored. Missing ids
        // are sent as empty strings instead of skipping the request, as getUserInfo does.
        UserRequest.cancelUser(DataUtil.getPreferences("openid", ""), DataUtil.getPreferences("unionid", ""),
                reason, remark, new OnLxyObserverListener<LxyResponseModel>() {
            @Override
            public void onSuccess(LxyResponseModel response) {
                getView().cancelUserSuccess();
            }

            @Override
            public void onFault(String errorMsg) {
                getView().cancelUserFail(errorMsg);
            }
        });
    }


    //修改个人信息

    public void saveUserInfo(UserInfo userInfo) {
        // Only a toast reports the outcome. No view callback runs and nothing is cached locally,
        // so saved values appear only through a later getUserInfo.
        UserRequest.setUserInfoNew(userInfo, new OnObserverListener<ResponseModel>() {
            @Override
            public void onSuccess(ResponseModel response) {
                ToastUtil.showToast(context, "更新成功");
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast(context, "更新失败");
            }
        });
    }

    //获取上传地址
    public void getUploadUrl(String name, File file) {
        ((UserInfoActivity) context).showDialog("正在上传");
        // The one-argument showDialog in BaseActivity dismisses itself after 2000 ms,
        // independently of the hideDialog calls in this flow.
        UserRequest.getUploadUrl(name, new OnObserverListener<ResponseModel<String>>() {
            @Override
            public void onSuccess(ResponseModel<String> response) {
                String uploadUrl = response.getResult();
                // Only a non-empty address continues to the upload step, which keeps the dialog
                // open until it reports back. An empty address stops here with a toast.
                if(!"".equals(uploadUrl)){
                    uploadUrl(uploadUrl,file);
                }else {
                    ToastUtil.showToast(context, "获取头像上传地址失败");
                    ((UserInfoActivity) context).hideDialog();
                }
            }

            // A failure to fetch the address only hides the dialog, with no toast and no view
            // callback.
            @Override
            public void onFault(String errorMsg) {
                ((UserInfoActivity) context).hideDialog();
            }
        });
    }

    //上传头像文件
    public void uploadUrl(String url, File file) {

        // The raw file is sent as the body with a generic binary media type. OkHttp reads the file
        // when the request is written, not when the body is created.
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/octet-stream"), file);
        UserRequest.uploadFile(url, requestBody, new OnOssObserverListener<Response<Void>>() {
            @Override
            public void onSuccess(Response<Void> response) {
                ToastUtil.showToast(context, "上传头像成功");
                // The preview is decoded from the local file that was sent rather than fetched
                // back from the upload address. decodeFile returns null when the file cannot be
                // decoded, and that null goes to the view as is.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                getView().showUserHeadPhoto(bitmap);
                ((UserInfoActivity) context).hideDialog();
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the dialog is hidden and a toast is shown, with no view callback.
                ToastUtil.showToast(context, "上传头像失败");
                ((UserInfoActivity) context).hideDialog();
            }
        });
    }

}
