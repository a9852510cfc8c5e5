/*
 * Marker view contract that adds nothing to IView beyond its presenter type.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface IPeopleView<P extends IPersenter> extends IView {

}
