/*
 * Adapts a request's result stream of ResponseModel subclasses to two callbacks, using the model's
 * isHasError flag to choose between them. onStart may show a waiting dialog, and onComplete or
 * onError dismisses it. onNext sends error-free models to onSuccess and sends the error text to
 * onFault otherwise. onError turns network and HTTP failures into readable messages for onFault.
 * The dialog is shown only when a subclass overrides isShowProgressDialog to return true and
 * curContext to return a non-null context.
 */
package com.calsania.lvdaocheng.common.http.core;

import android.app.ProgressDialog;
import android.content.Context;

import com.calsania.lvdaocheng.model.ResponseModel;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public abstract class OnObserverListener<T extends ResponseModel> extends DisposableObserver<T> {
    /**
     * Null unless onStart created a dialog. Every dismissal path checks it for that reason.
     */
    private ProgressDialog mProgressDialog;
    private Context mContext;

    /**
     * 开始第一次订阅事件
     */
    @Override
    public void onStart() {
        if (isShowProgressDialog()) {
            Context context = curContext();
            if (context != null) {
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("请稍后...");
                mProgressDialog.show();
            }
        }
    }

    /**
     * 结束所有订阅事件
     */
    @Override
    public void onComplete() {
        // Runs only after a successful stream end. onError handles dismissal for failures.
        if (isShowProgressDialog()) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 订阅异常事件
     * @param e
     */
    @Override
    public void onError(Throwable e) {
        // The finally block dismisses any created dialog once the fault message has been
        // delivered, even if that delivery throws.
        try {
            try {
                if (e instanceof SocketTimeoutException) {//请求超时
                    onFault("请求超时");
                } else if (e instanceof ConnectException) {//网络连接超时
                    onFault("网络连接超时");
                } else if (e instanceof SSLHandshakeException) {//安全证书异常
                    onFault("安全证书异常");
                } else if (e instanceof HttpException) {//HTTP错误码
                    // For example, a 504 response produces the network-state message, a 404
                    // produces the system-upgrading message, and any other status, such as 403,
                    // produces the generic request-failed text.
                    int code = ((HttpException) e).code();
                    if (code == 504) {
                        onFault("网络异常，请检查您的网络状态");
                    } else if (code == 404) {
                        onFault("系统正在升级，请稍后");
                    } else {
                        onFault("请求失败");
                    }
                } else if (e instanceof UnknownHostException) {//域名解析失败
                    onFault("网络异常，请检查您的网络状态");
                } else {
                    onFault("error:" + e.getMessage());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 事件发送
     * @param objResultModel
     */
    @Override
    public void onNext(T objResultModel) {
        try {
            ///根据自己的返回接口定义
            if (objResultModel.isHasError()){
                onFault(objResultModel.getErrorText());
            } else {
                onSuccess(objResultModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFault(e.toString());
        }
    }


    /**
     * 是否显示进度条
     *
     * @return
     */
    public boolean isShowProgressDialog() {
        // Returns false by default, meaning no dialog. Override this method together with
        // curContext to show one.
        return false;
    }

    /**
     * 获取当前界面的上下文
     */
    public Context curContext() {
        return null;
    }


    /**
     * 成功事件响应
     * @param objResultModel
     */
    public abstract void onSuccess(T objResultModel);

    /**
     * 异常事件响应
     * @param strMsg
     */
    public abstract void onFault(String strMsg);
}
