/*
 * Reads device identifiers. It gives the Android id, a hash-based id built from it and the
 * hardware names, and the serial number when one is available. Missing values become empty
 * strings, so callers always get a non-null string.
 */
package com.calsania.lvdaocheng.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Identifiers of this device.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A stable id made from the Android id and the hardware names (32 hex digits). */
    public static String getDeviceId(Context context) {
        // The seed joins the Android id with the manufacturer, model and board, so the id changes
        // if any of them changes.
        String seed = getAndroidId(context) + Build.MANUFACTURER + Build.MODEL + Build.BOARD;
        // nameUUIDFromBytes makes an MD5-based UUID, so the same seed always gives the same id.
        // Removing the hyphens leaves 32 hex digits.
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** The hardware serial number; "" when the system does not give it. */
    @SuppressLint("MissingPermission")
    public static String getSerialNo(Context context) {
        // The global "serial_no" setting is tried first; Build.getSerial is only tried when it is
        // absent.
        String serial = Settings.Global.getString(context.getContentResolver(), "serial_no");
        if (serial == null) {
            try {
                serial = Build.getSerial();
            } catch (SecurityException e) {
                // Build.getSerial throws without the phone-state permission; that case is treated
                // as no serial.
                serial = null;
            }
        }
        // Build.UNKNOWN is reported as an empty string, the same as a missing serial.
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }
}
