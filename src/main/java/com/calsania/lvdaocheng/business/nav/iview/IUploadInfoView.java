/*
 * Receives a GPS strength value as a float; the default ignores it.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface IUploadInfoView<P extends IPersenter> extends IView {

    default void showGPSStrength(float strength){

    }
}
