/*
 * Stores app settings in one private SharedPreferences file. init must run before any other
 * method, since they all use sp. Plain values are typed by their default or by their own class;
 * other objects are Java-serialized, Base64 encoded and stored as strings, to be read back with
 * getPreferencesObj.
 */
package com.calsania.lvdaocheng.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

/**
 * The app's preferences: plain values by the default's type, and whole Serializable objects.
 */
public class DataUtil {
    private static final String PREFS_NAME = "lvdaocheng";

    /**
     * This field is null until init runs.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context is used so that the preferences do not hold on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads a value of the default's type (String, Integer, Boolean, Float, Long).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPreferences(String key, T defaultValue) {
        Object value;
        // The default's class decides which getter reads the value, so a value must be read with
        // the same type it was stored as.
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else {
            // A null default reads as a string with a null default.
            value = sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        }
        return (T) value;
    }

    /**
     * Stores a String, int, boolean, float or long as such; any other object is stored serialized.
     */
    public static void putPreferences(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Any other object, for example a Double or a list, is serialized and then stored as
            // one Base64 string without line breaks.
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(value);
                out.close();
                editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                e.printStackTrace();
                // If serialization fails, the method returns before apply, so nothing is written
                // for this call.
                return;
            }
        }
        // apply commits in memory at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * Reads an object stored by {@link #putPreferences(String, Object)}; null if there is none.
     */
    public static Object getPreferencesObj(String key) {
        String text = sp.getString(key, null);
        // A missing or empty string reads as no object.
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any decode or class error gives null, the same as a missing key.
            return null;
        }
    }

    /** The value with six decimals, as coordinates are sent. */
    public static String getDoubleStr6(double value) {
        // Locale.US keeps '.' as the decimal mark. For example, 120.1234567 gives "120.123457".
        return String.format(Locale.US, "%.6f", value);
    }
}
