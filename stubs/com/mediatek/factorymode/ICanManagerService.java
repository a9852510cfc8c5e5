// Stand-in for the vendor CAN AIDL (com.mediatek.factorymode): the CAN-bus system service of the
// vendor's devices. The device is not rebuilt: only a service living in this process (a binder that
// holds this interface locally) can be reached; any other binder gives no service.
package com.mediatek.factorymode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICanManagerService extends IInterface {
    void init(int baudRate, int id, boolean silentMode, boolean singleMode, boolean autoRetry)
            throws RemoteException;

    int open() throws RemoteException;

    void close() throws RemoteException;

    int send(int id, byte[] data) throws RemoteException;

    String getSN() throws RemoteException;

    String getIMEI() throws RemoteException;

    String getWifiMacAdress() throws RemoteException;

    String getSimNumber() throws RemoteException;

    String getSimDataUsage() throws RemoteException;

    String getSimDataUsageOfPackage(String packageName) throws RemoteException;

    void rebootDevice() throws RemoteException;

    boolean install(String path) throws RemoteException;

    void registerListener(IDataReceiveListener listener) throws RemoteException;

    void unregisterListener(IDataReceiveListener listener) throws RemoteException;

    abstract class Stub extends Binder implements ICanManagerService {
        private static final String DESCRIPTOR = "com.mediatek.factorymode.ICanManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICanManagerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where an AIDL-generated Stub would
            // wrap it in a proxy that makes each call over IPC.
            return local instanceof ICanManagerService ? (ICanManagerService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
