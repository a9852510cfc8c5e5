/*
 * View contract that lets a presenter show a dialog with a message and later hide it.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface ICityView<P extends IPersenter> extends IView {

    void showDialog(String msg);

    void hideDialog();
}
