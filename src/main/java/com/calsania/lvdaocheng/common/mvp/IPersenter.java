/*
 * Contract for presenters that bind to a view of type V and later release it.
 */
package com.calsania.lvdaocheng.common.mvp;

public interface IPersenter<V extends IView> {

    void attachView(V view);

    void detachView();
}
