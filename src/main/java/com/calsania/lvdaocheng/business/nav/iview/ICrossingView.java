/*
 * Crossing view contract that takes a speed to move the camera or to display it, and a
 * PositionResultModel to show.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;
import com.calsania.lvdaocheng.model.PositionResultModel;

public interface ICrossingView<P extends IPersenter> extends IView {

    void moveCamera(float speed);
    void showSpeed(float speed);
    void showResultLocation(PositionResultModel locationModel);
}
