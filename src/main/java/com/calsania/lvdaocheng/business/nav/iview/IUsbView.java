/*
 * Single callback through which a presenter hands the screen a message to show.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface IUsbView<P extends IPersenter> extends IView {
    public void showInfo(String msg);
}
