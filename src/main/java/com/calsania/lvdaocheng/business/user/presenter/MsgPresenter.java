/*
 * Presenter for views that implement IMsgView. It keeps the Context passed to its constructor in a
 * public field and sends no requests of its own.
 */
package com.calsania.lvdaocheng.business.user.presenter;

import android.content.Context;

import com.calsania.lvdaocheng.business.user.iview.IMsgView;
import com.calsania.lvdaocheng.common.mvp.BasePresenter;

public class MsgPresenter<V extends IMsgView> extends BasePresenter<V> {
    public Context context;

    public MsgPresenter(Context context) {
        this.context = context;
    }

    public void uploadUserHead(){

    }

}
