/*
 * Reads developer switches from a dev.properties file under the external storage root, passing its
 * path to ProperUtil on every lookup.
 */
package com.calsania.lvdaocheng.common.util;

import android.content.Context;

import com.blankj.utilcode.util.PathUtils;

import java.util.Properties;

public class DevUtil {
    public static final String PRINT_NETWORK_LOG = "printNetworkLog";

    private static final String devPath = "/iecLog/config/dev.properties";

    public static final String IS_DEBUG_MODE = "mIsDebugMode";

    public static final String EMULATE = "mEmulate";

    /**
     * Holds the same key string as PRINT_NETWORK_LOG, so either constant reads the same property.
     */
    public static final String IS_PRINT_NETWORK_LOG = "printNetworkLog";

    public static String getDevProperties(String keyName, Context context, String defaultValue){
        Properties prop = ProperUtil.getProperties(context, PathUtils.getExternalStoragePath() + devPath);
        // A stored value, even an empty one, wins over defaultValue; only an absent key falls
        // back.
        if(null != prop.getProperty(keyName)){
            return prop.getProperty(keyName);
        }
        return defaultValue;
    }

    public static boolean getDevProperties(String keyName, Context context, boolean defaultValue){
        // The file path is resolved under the external storage root, as above.
        Properties prop = ProperUtil.getProperties(context, PathUtils.getExternalStoragePath() + devPath);
        String value = prop.getProperty(keyName);
        if(value == null){
            return false;
        }
        // Only the text true, in any letter case, gives true; yes, 1 or any other text gives
        // false.
        return Boolean.parseBoolean(value);
    }
}
