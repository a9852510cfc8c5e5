/*
 * Marker view contract that adds no methods to IView and only fixes its presenter type.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface IDrivingAssistanceView<P extends IPersenter> extends IView {

}
