/*
 * Base RxJava observer that routes each emitted IecResponse, or any error, to one of two callbacks
 * that subclasses implement: onSuccess for return code 200, and onFault with a readable Chinese
 * message otherwise. A subclass gets a progress dialog only by overriding both
 * isShowProgressDialog and curContext. The dialog is created when the subscription starts and
 * dismissed on completion or error.
 */
package com.calsania.lvdaocheng.common.http.core.refactor;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

/**
 * 重构项目回调接口
 * 配合refactor包（http）使用，添加了fault回调
 */
public abstract class OnObserverListener<T extends IecResponse> extends DisposableObserver<T> {
    private Context mContext;
    /**
     * Stays null unless onStart built a dialog, so both dismissal paths check it for null first.
     */
    private ProgressDialog mProgressDialog;

    /**
     * 成功时的回调
     * @param model
     */
    public abstract void onSuccess(T model);

    /**
     * 错误信息回调，返回码非200或请求异常时调用
     * @param message
     */
    public abstract void onFault(String message);

    /**
     * 显示加载框，默认不显示
     * @return
     */
    public boolean isShowProgressDialog(){
        // Returning true is not enough on its own: curContext must also return a non-null Context,
        // or no dialog appears.
        return false;
    }

    /**
     * 获取上下文，用于显示加载框，默认为空
     * @return
     */
    public Context curContext(){
        return null;
    }

    /**
     * DisposableObserver calls onStart once on subscription, before any response arrives, so the
     * dialog spans the whole request.
     */
    @Override
    public void onStart() {
        if (isShowProgressDialog()){
            Context context = curContext();
            if (context!=null){
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setMessage("请稍后...");
                mProgressDialog.show();
            }
        }
    }

    @Override
    public void onComplete() {
        if (isShowProgressDialog()){
            if (mProgressDialog!=null){
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
        // An exception thrown by a subclass's onFault is caught and only printed, so it does not
        // propagate back into the Rx chain.
        try {
            if (e instanceof SocketTimeoutException) {
                onFault("请求超时");
            } else if (e instanceof ConnectException) {
                onFault("网络连接超时");
            } else if (e instanceof SSLHandshakeException) {
                onFault("安全证书异常");
            } else if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                int code = httpException.code();
                // Status codes other than 504 and 404, for example 500, fall through to the
                // generic request-failed message.
                if (code == 504) {
                    onFault( "网络异常，请检查您的网络状态");
                } else if (code == 404) {
                    onFault( "系统正在升级，请稍后");
                } else {
                    onFault( "请求失败");
                }
            } else if (e instanceof UnknownHostException) {
                onFault( "网络异常，请检查您的网络状态");
            } else {
                onFault( "error:" + e.getMessage());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 请求成功后回调
     * 当IecResponse的返回码不为200时，回调onFault()并返回err message
     * 为200时，上层的回调onSuccess()方法
     * @param response
     */
    @Override
    public void onNext(T response) {
        try{
            if (response.getReturnCode()!=200){
                onFault(response.getMessage());
            }else{
                onSuccess(response);
            }
        } catch (Exception e){
            // A non-200 code passes the server's own message to onFault. An exception thrown from
            // onSuccess also lands here, so onFault can run after onSuccess has partly run.
            e.printStackTrace();
            onFault(e.toString());
        }
    }
}
