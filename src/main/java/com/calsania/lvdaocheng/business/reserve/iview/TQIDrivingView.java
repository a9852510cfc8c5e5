/*
 * Declares a single view callback, stopDriving; because it has no default body, every implementer
 * must provide it.
 */
package com.calsania.lvdaocheng.business.reserve.iview;

import com.calsania.lvdaocheng.common.mvp.BasePresenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface TQIDrivingView<P extends BasePresenter> extends IView {
    /**
     * 停止自动驾驶
     */
    void stopDriving();
}
