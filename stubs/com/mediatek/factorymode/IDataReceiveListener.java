// Stand-in for the vendor CAN AIDL (com.mediatek.factorymode): the callback that the CAN system
// service calls with each frame it receives.
package com.mediatek.factorymode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDataReceiveListener extends IInterface {
    void onDataReceive(int id, int len, byte[] data) throws RemoteException;

    /**
     * Lacks the onTransact of an AIDL-generated Stub, so calls coming from another process never
     * reach onDataReceive.
     */
    abstract class Stub extends Binder implements IDataReceiveListener {
        private static final String DESCRIPTOR = "com.mediatek.factorymode.IDataReceiveListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
