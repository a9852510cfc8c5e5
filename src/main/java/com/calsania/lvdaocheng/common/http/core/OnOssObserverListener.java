/*
 * Adapts a result stream of any type to two subclass callbacks. Because T is unconstrained, the
 * only check on an emitted value is that it is not null. RxJava calls onStart at subscription,
 * where an optional waiting dialog is created, then onNext, and finally onComplete or onError,
 * which dismisses the dialog. onError maps network and HTTP failures to readable messages for
 * onFault. A dialog appears only if a subclass overrides isShowProgressDialog to return true and
 * curContext to return a non-null context.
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

public abstract class OnOssObserverListener<T> extends DisposableObserver<T> {
    /**
     * Assigned only in onStart, and null when no dialog was created. Each dismissal checks it for
     * that reason.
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
        // Normal completion closes the dialog only while isShowProgressDialog is true.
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
        // The finally block closes the dialog after the message is delivered, independently of
        // isShowProgressDialog.
        try {
            try {
                if (e instanceof SocketTimeoutException) {//请求超时
                    onFault("请求超时");
                } else if (e instanceof ConnectException) {//网络连接超时
                    onFault("网络连接超时");
                } else if (e instanceof SSLHandshakeException) {//安全证书异常
                    onFault("安全证书异常");
                } else if (e instanceof HttpException) {//HTTP错误码
                    // For example, status 504 gives the network-state message, 404 the
                    // system-upgrading message, and 500 or any other status the generic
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
            // A null value is reported as a return-value error. Any non-null value, whatever its
            // content, is passed to onSuccess.
            if (objResultModel == null){
                onFault("返回值异常");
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
        // Returns false by default. A subclass must override both this method and curContext to
        // get a dialog.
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
