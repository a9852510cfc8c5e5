/*
 * City-info result callbacks for success, or failure with a message; both default to no-ops, so
 * implementers override only what they use.
 */
package com.calsania.lvdaocheng.business.nav.iview;

import com.calsania.lvdaocheng.common.mvp.IPersenter;
import com.calsania.lvdaocheng.common.mvp.IView;

public interface IFashionView<P extends IPersenter> extends IView {


    default void getCityInfoSuccess(){

    }

    default void getCityInfoFail(String msg){

    }
}
