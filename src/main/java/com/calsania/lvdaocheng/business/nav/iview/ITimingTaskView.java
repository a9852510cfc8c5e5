/*
 * Receives a GPS-normal flag and the location source; the default ignores them unless a screen
 * overrides it.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface ITimingTaskView<P extends IPersenter> extends IView {

    default void updateGpsStatusInfo(boolean gpsNormal,String locationSource){

    }
}
