/*
 * Lets a presenter show a dialog message or set info text on the screen.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface IMqttView<P extends IPersenter> extends IView {
    void showDialog(String msg);
    void setTextInfo(String msg);
}
