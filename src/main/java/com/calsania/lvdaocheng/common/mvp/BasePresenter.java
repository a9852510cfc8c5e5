/*
 * Base presenter that stores a Context and one view reference. The view is attached through the
 * two-argument constructor or attachView and is cleared by detachView. getView returns null before
 * attaching and after detaching, which isViewAttached reports.
 */
package com.calsania.lvdaocheng.common.mvp;

import android.content.Context;

import com.calsania.lvdaocheng.common.base.ExtrasContacts;

public class BasePresenter<V extends IView> implements IPersenter<V>, ExtrasContacts {

    private V viewRef;
    protected Context mContext;

    public BasePresenter(Context context) {
        this.mContext = context;
    }

    public BasePresenter(Context context, V view) {
        mContext = context;
        attachView(view);
    }

    /**
     * Leaves mContext null; subclasses using this constructor supply no context.
     */
    public BasePresenter() {
    }

    @Override
    public void attachView(V view) {
        viewRef = view;
    }

    public V getView(){
        return viewRef;
    }

    public boolean isViewAttached() {
        return viewRef != null;
    }

    @Override
    public void detachView() {
        // The null check only skips a redundant write, so calling detachView twice is harmless.
        if (viewRef != null) {
            viewRef = null;
        }
    }

    /**
     * Empty hook that does nothing unless a subclass overrides it.
     */
    public void printConsoleInfo(String info) {
    }

    /** Called by the screen when it is destroyed; presenters with timers override it. */
    public void onDestroy() {
    }
}
