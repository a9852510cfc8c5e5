/*
 * View contract with one callback that recolors the screen's mask view for a given
 * ExtrasContacts.Skin.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.base.ExtrasContacts;
import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface IBrightnessView<P extends IPersenter> extends IView {

    void changeMaskViewColor(ExtrasContacts.Skin skin);
}
