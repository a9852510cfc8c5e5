/*
 * View contract that receives LightBoardInfo on a successful fetch; the default does nothing.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.business.nav.model.LightBoardInfo;
import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface ILightBoardView<P extends IPersenter> extends IView {
    default void getLightBoardInfoSuccess(LightBoardInfo lightBoardInfo){

    }
}
