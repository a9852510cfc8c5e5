/*
 * Holds one WeChat API handle for the process and relays its responses. createInstance builds it
 * and registers the app id, and getInstance returns null until then. sendReq stores a listener
 * before sending. handleIntent passes incoming WeChat intents back in, and onResp forwards the
 * result to the last stored listener.
 */
package com.calsania.lvdaocheng.auth;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryFactory implements IWXAPIEventHandler {
    private IWXAPI mWXAPI;
    /**
     * Only one listener is held, and each sendReq replaces the previous one.
     */
    private IListener mListener;
    private static WXEntryFactory mInstance;

    private WXEntryFactory(Context context, String appId) {
        mWXAPI = WXAPIFactory.createWXAPI(context, appId);
        mWXAPI.registerApp(appId);
    }

    public boolean checkApp(){
        return mWXAPI.isWXAppInstalled();
    }

    public boolean sendReq(BaseReq req, IListener listener){
        mListener = listener;
        return mWXAPI.sendReq(req);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Requires an earlier sendReq, because mListener is null until one has run.
        mListener.onResponse(baseResp);
    }

    public void handleIntent(Intent intent) {//用于接收发自微信的事件
        mWXAPI.handleIntent(intent, this);
    }

    public interface IListener{
        public void onResponse(BaseResp baseResp);
    }

    public static WXEntryFactory getInstance() {
        return mInstance;
    }

    public static void createInstance(Context context, String appId) {
        // Each call replaces the existing instance; the lock covers only this assignment.
        synchronized (WXEntryFactory.class) {
            mInstance = new WXEntryFactory(context, appId);
        }
    }

}
