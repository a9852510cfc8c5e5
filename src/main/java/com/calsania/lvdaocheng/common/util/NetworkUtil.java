/*
 * Reports connectivity in two ways: isAvailable pings the host of the base URL once and judges by
 * the exit code, while getNetWorkState classifies the active network into the four int constants.
 */
package com.calsania.lvdaocheng.common.util;

import com.calsania.lvdaocheng.common.http.api.URLConstant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static final int NETWORK_NULL = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;
    public static final int NETWORK_OTHER = 3;

    static public boolean isConnecting = false;

    public static boolean isAvailable(){
        Runtime runtime = Runtime.getRuntime();

        try {
            // waitFor blocks the caller until ping exits; exit code 0 means a reply came back, and
            // any other code or any exception gives false.
            Process ipsProcess = runtime.exec("ping -c 1 " + java.net.URI.create(URLConstant.BASE_URL).getHost());
            int exitValue = ipsProcess.waitFor();
            if(exitValue == 0)
                return true;
            else
                return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    public static int getNetWorkState(Context context) {

        // 得到连接管理器对象

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()

                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing active network and type -1 both give NETWORK_NULL; any type other than Wi-Fi
        // or mobile gives NETWORK_OTHER.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {

            return NETWORK_NULL;

        } else if (activeNetworkInfo.getType() == -1) {
            // 类型为 -1 表示没有网络
            return NETWORK_NULL;

        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;

        } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

            return NETWORK_MOBILE;

        } else {

            return NETWORK_OTHER;
        }

    }
}
