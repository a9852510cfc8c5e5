// Stand-in for usb-serial-for-android (com.hoho.android.usbserial.util): would read a port on its
// own thread and hand the data to the listener. The prober finds no device, so no port reaches it.
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

public class SerialInputOutputManager {

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    private final UsbSerialPort port;
    private final Listener listener;

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void start() {
        // Fails at once on the caller's thread, where the library starts a thread that reads the
        // port.
        listener.onRunError(new IllegalStateException("no serial driver for " + port));
    }
}
