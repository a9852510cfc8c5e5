/*
 * Adapts a request's result stream to two subclass callbacks, accepting a model only when
 * getReturnCode equals 200. onStart may create a waiting dialog, and onComplete or onError
 * dismisses it. onNext sends accepted models to onSuccess and sends the model's message to onFault
 * otherwise. onError converts timeouts, connection, TLS, DNS and HTTP failures into readable
 * messages. The dialog is shown only when a subclass overrides isShowProgressDialog to return true
 * and curContext to return a non-null context.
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

public abstract class OnQyObserverListener<T extends QyResponseModel> extends DisposableObserver<T> {
    /**
     * Created in onStart only when a dialog was requested with a context. Otherwise it stays null,
     * and every dismissal checks for that.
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
        // Reached only on a normal end of stream. Errors take the onError path instead.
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
        // The finally block dismisses any dialog after the fault is reported, even if printing the
        // inner exception fails, and without consulting isShowProgressDialog.
        try {
            try {
                if (e instanceof SocketTimeoutException) {//请求超时
                    onFault("请求超时");
                } else if (e instanceof ConnectException) {//网络连接超时
                    onFault("网络连接超时");
                } else if (e instanceof SSLHandshakeException) {//安全证书异常
                    onFault("安全证书异常");
                } else if (e instanceof HttpException) {//HTTP错误码
                    // For example, 504 maps to the network-state message, 404 to the
                    // system-upgrading message, and 502 or any other status to the generic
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
            // For example, return code 200 calls onSuccess, while 400 calls onFault with the
            // model's message.
            if (objResultModel.getReturnCode() != 200){
                onFault(objResultModel.getMessage());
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
        // Returns false by default. Override this method together with curContext to show a
        // waiting dialog.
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
