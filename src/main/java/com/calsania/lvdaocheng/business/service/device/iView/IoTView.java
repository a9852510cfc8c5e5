/*
 * The IoT presenter drives this callback interface. A found or newly registered device leads to
 * toLogin, a lookup failure leads to toSignUp, and printMsg carries status lines.
 */
package com.calsania.lvdaocheng.business.service.device.iView;

import com.calsania.lvdaocheng.common.mvp.IView;

/**
 * What the IoT presenter tells the device service: log in with a known device, register an
 * unknown one, print a line to the console.
 */
public interface IoTView extends IView {
    void toLogin(String deviceName, String deviceSecret);

    void toSignUp(String deviceName);

    void printMsg(String msg);
}
