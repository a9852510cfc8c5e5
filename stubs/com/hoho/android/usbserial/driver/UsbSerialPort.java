// Stand-in for usb-serial-for-android (com.hoho.android.usbserial.driver): one port of a device.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    int PARITY_NONE = 0;

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    boolean isOpen();

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;
}
