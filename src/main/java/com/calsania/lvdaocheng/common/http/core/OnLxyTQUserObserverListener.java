/*
 * Turns one request's result stream into two subclass callbacks: onSuccess for a model whose code
 * is 0, and onFault with a readable message for a non-zero code, a thrown exception, or a network
 * or HTTP failure. RxJava calls onStart once on subscription, then onNext, then either onComplete
 * or onError. A waiting dialog appears only when a subclass overrides isShowProgressDialog to
 * return true and curContext to return a non-null context. The dialog is stored in mProgressDialog
 * and dismissed when the stream ends. Subclasses must implement onSuccess and onFault.
 */
package com.calsania.lvdaocheng.common.http.core;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public abstract class OnLxyTQUserObserverListener<T extends LxyTQUserResultModel> extends DisposableObserver<T> {
    /**
     * Set only by onStart. It stays null when no dialog was requested or no context was supplied,
     * which is why every dismissal checks it first.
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
        // onComplete and onError are mutually exclusive in RxJava, so each subscription closes the
        // dialog on exactly one of the two paths.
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
        // The dialog is closed before the error is classified, regardless of isShowProgressDialog,
        // so it is already gone when onFault runs.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        try {
            if (e instanceof SocketTimeoutException) {//请求超时
                onFault("请求超时");
            } else if (e instanceof ConnectException) {//网络连接超时
                onFault("网络连接超时");
            } else if (e instanceof SSLHandshakeException) {//安全证书异常
                onFault("安全证书异常");
            } else if (e instanceof HttpException) {//HTTP错误码
                // For example, status 504 gives the network-state message, 404 gives the
                // system-upgrading message, and any other code, such as 500, gives the generic
                // request-failed text.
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
    }

    /**
     * 事件发送
     * @param objResultModel
     */
    @Override
    public void onNext(T objResultModel) {
        try {
            ///根据自己的返回接口定义
            if (objResultModel.getCode() != 0) {
                onFault(objResultModel.getMsg());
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
