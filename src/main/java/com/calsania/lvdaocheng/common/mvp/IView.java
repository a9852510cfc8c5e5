/*
 * View contract whose methods all have empty default bodies, so implementers override only the
 * callbacks they need, such as messages, log output and accident black-spot markers.
 */
package com.calsania.lvdaocheng.common.mvp;

import com.app.overlay.Marker;
import com.calsania.lvdaocheng.business.nav.model.AccidentBlackSpot;

public interface IView<P extends IPersenter> {

    /**
     * 显示输出信息
     */
    default void showMsg(String msg) {

    }

    /**
     * 添加事故黑点标注
     */
    default void addAccidentMarker(AccidentBlackSpot accidentBlackSpot) {

    }

    /**
     * 移除事故黑点标注
     */
    default void removeAccidentMarker(Marker marker) {

    }


    /**
     * 显示打印信息
     */
    default void showLogInfo(String info) {
    }
    /**
     * Like showLogInfo, this does nothing unless overridden.
     */
    default void showDevInfo(String info) {
    }

}
