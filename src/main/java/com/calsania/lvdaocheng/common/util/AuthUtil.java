/*
 * Answers permission questions in two ways: a stored preference flag for storage, and live runtime
 * checks through ContextCompat for storage and phone state.
 */
package com.calsania.lvdaocheng.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

//权限工具类
public class AuthUtil {
    /**
     * 存储权限
     */
    public static boolean checkStorageAuth(){
        // The flag defaults to 0 when never stored; only the value 2 counts as granted, and any
        // other stored number yields false.
        int value = DataUtil.getPreferences("hasCheckStorageAuth", 0);
        if(value == 2){
            return true;
        }
        return false;
    }

    public static boolean checkStorageAuth(Context context){
        int write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both storage permissions must be non-denied; one granted and one denied still returns
        // false.
        if(write!= PackageManager.PERMISSION_DENIED && read!= PackageManager.PERMISSION_DENIED){
            return true;
        }
        return false;
    }

    public static boolean checkPhoneState(Context context){
        int read = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if(read!= PackageManager.PERMISSION_DENIED){
            return true;
        }
        return false;
    }
}
