/*
 * Single callback that takes one line of text each time the service prints.
 */
package com.calsania.lvdaocheng.business.service.device.iView;

/**
 * Receives the IoT service's console lines.
 */
public interface OnConsoleListener {
    void printConsole(String text);
}
