/*
 * Wraps the binder service named "can.service" in one process-wide singleton that passes CAN
 * setup, open, close and send, plus device queries, install and reboot, on to that service. The
 * service reference and the app's DataReceiveListener are static, so every caller of getInstance
 * shares them. Incoming frames arrive on the binder stub iDataReceiveListener, which hands them to
 * whichever listener is current. init, or one of the String getters or install, which connect
 * lazily, must run before open, close, send or rebootDevice, which return -1 or do nothing while
 * no service is held. Remote failures are printed and turned into -1, "" or false instead of being
 * thrown.
 */
package com.brarinex.can;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.mediatek.factorymode.ICanManagerService;
import com.mediatek.factorymode.IDataReceiveListener;

public class CanManager {
	private static final String TAG = "CanManager";
	private static CanManager mCanManager;
	private static ICanManagerService mService;
	/**
	 * The service calls this stub with each received frame. It reads the static mListener at call
	 * time, so swapping or clearing the listener takes effect without registering the stub again,
	 * and frames are dropped while mListener is null.
	 */
	private IDataReceiveListener iDataReceiveListener = new IDataReceiveListener.Stub() {
		@Override
		public void onDataReceive(int id, int len, byte[] data)
				throws RemoteException {
			if (mListener != null) {
				mListener.onDataReceive(id, len, data);
			}
		}
	};
	private static DataReceiveListener mListener = null;

	/**
	 * Stores the listener before registering the stub, so a frame that arrives right after
	 * registration finds it. Without a connected service only the listener is stored, and
	 * getService registers the stub once it connects.
	 */
	public void registerDataReceiveListener(DataReceiveListener listener) {
		CanManager.mListener = listener;
		if (mService != null) {
			try {
				mService.registerListener(iDataReceiveListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unregisters the stub first and then clears the listener; with no service only the listener
	 * is cleared.
	 */
	public void unregisterDataReceiveListener() {
		if (mService != null) {
			try {
				mService.unregisterListener(iDataReceiveListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		CanManager.mListener = null;
	}

	/**
	 * Creates the instance on the first call while holding the class lock and clears the shared
	 * listener at that moment; later calls return the same object.
	 */
	public static CanManager getInstance() {
		synchronized (CanManager.class) {
			if (mCanManager == null) {
				synchronized (CanManager.class) {
					if (mCanManager == null) {
						mCanManager = new CanManager();
						mListener = null;
					}
				}
			}
			return mCanManager;
		}
	}

	/**
	 * 初始化线程
	 */
	private static final int MSG_INIT_SERVICE = 1;
	/**
	 * The worker thread is started in the constructor so that its looper exists before the handler
	 * is bound to it.
	 */
	private final HandlerThread mWorkThread = new HandlerThread("simple_manager");
	private final Handler mWorkHander;

	private CanManager() {
		mWorkThread.start();
		mWorkHander = new Handler(mWorkThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The only handled message, MSG_INIT_SERVICE, just drops any other queued copies
				// of itself and does nothing else.
				switch (msg.what) {
				case MSG_INIT_SERVICE:
					removeMessages(MSG_INIT_SERVICE);
					break;
				}
			}
		};
	}

	/**
	 * Looks up "can.service" only while the cached reference is null. Each call that returns a
	 * service registers the data stub on it again. On failure it replaces any pending
	 * MSG_INIT_SERVICE with one due in 100 ms and returns null.
	 */
	private synchronized ICanManagerService getService() {
		if (mService == null) {
			mService = ICanManagerService.Stub.asInterface(ServiceManager
					.getService("can.service"));
		}
		if (mService == null) {
			Log.e(TAG, "service is null");
			mWorkHander.removeMessages(MSG_INIT_SERVICE);
			mWorkHander.sendEmptyMessageDelayed(MSG_INIT_SERVICE, 100);
			return null;
		}
		try {
			mService.registerListener(iDataReceiveListener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mService;
	}

	/**
	 * Overwrites the shared reference with getService's result and then passes the five settings
	 * on. If the lookup fails it logs and returns without configuring anything, so a later call
	 * has to try again.
	 */
	public void init(int nBaudRate, int nId, boolean silentMode,
			boolean singleMode, boolean autoRetry) {
		Log.d(TAG, "init");
		CanManager.mService = getService();
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return;
		}

		try {
			mService.init(nBaudRate, nId, silentMode, singleMode, autoRetry);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the service's own result, or -1 when no service is held or the call throws anything
	 * at all.
	 */
	public int open() {
		Log.d(TAG, "open");
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return -1;
		}
		try {
			return mService.open();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return -1;

	}

	public void close() {
		Log.d(TAG, "close");
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return;
		}
		try {
			mService.close();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same contract as open: the service's result, or -1 for no service or any throwable.
	 */
	public int send(int nID, byte[] data) {
		Log.d(TAG, "send");
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return -1;
		}
		try {
			return mService.send(nID, data);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return -1;
	}

	/**
	 * The String getters connect lazily. They return "-1" when no service can be reached and ""
	 * when the remote call fails, so callers can tell the two cases apart.
	 */
	public String getSN() {
		Log.d(TAG, "getSN");
		if (mService == null) {
			mService = getService();
		}
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return "-1";
		}
		try {
			return mService.getSN();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return "";
	}

	public String getIMEI() {
		Log.d(TAG, "getIMEI");
		if (mService == null) {
			mService = getService();
		}
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return "-1";
		}
		try {
			return mService.getIMEI();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return "";
	}

	public String getWifiMacAdress() {
		Log.d(TAG, "getWifiMacAdress");
		if (mService == null) {
			mService = getService();
		}
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return "-1";
		}
		try {
			return mService.getWifiMacAdress();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return "";
	}

	public String getSimNumber() {
		Log.d(TAG, "getSimNumber");
		if (mService == null) {
			mService = getService();
		}
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return "-1";
		}
		try {
			return mService.getSimNumber();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return "";
	}

	public String getSimDataUsage() {
		Log.d(TAG, "getSimDataUsage");
		if (mService == null) {
			mService = getService();
		}
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return "-1";
		}
		try {
			return mService.getSimDataUsage();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return "";
	}

	public String getSimDataUsageOfPackage(String appName) {
		Log.d(TAG, "getSimDataUsageOfPackage");
		if (mService == null) {
			mService = getService();
		}
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return "-1";
		}
		try {
			return mService.getSimDataUsageOfPackage(appName);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return "";
	}

	/**
	 * Does not connect lazily, so without an earlier init or getter this only logs.
	 */
	public void rebootDevice() {
		Log.d(TAG, "rebootDevice");
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return;
		}
		try {
			mService.rebootDevice();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects lazily like the String getters; returns false both when there is no service and
	 * when the call fails.
	 */
	public boolean install(String absPath) {
		Log.d(TAG, "getSimDataUsage");
		if (mService == null) {
			mService = getService();
		}
		if (mService == null) {
			Log.e(TAG, "mService is null!");
			return false;
		}
		try {
			return mService.install(absPath);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * The service passes id, len and data through the stub unchanged.
	 */
	public interface DataReceiveListener {
		public void onDataReceive(int id, int len, byte[] data);
	}
}
