/*
 * Holds only the OPERATION enum; IoTPresenter.publishMsg checks it for REBOOT after a publish.
 */
package com.calsania.lvdaocheng.common.http;

/**
 * Settings of the cloud IoT device link.
 */
public class IotConfig {

    /**
     * What the device does after replying to a cloud command.
     */
    public enum OPERATION {
        NORMAL, REBOOT
    }
}
