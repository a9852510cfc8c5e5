/*
 * Empties a folder in the app's external files area.
 */
package com.calsania.lvdaocheng.common.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /** Deletes everything in the app's external files folder of that name. */
    public static void deleteV2(Context context, String dirName) {
        // getExternalFilesDir returns null when external storage is not available, and then
        // nothing happens.
        File dir = context.getExternalFilesDir(dirName);
        if (dir != null) {
            deleteChildren(dir);
        }
    }

    /**
     * Deletion is depth-first: a directory is emptied before its own delete, since File.delete
     * fails on a non-empty directory. The top folder itself is kept.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteChildren(f);
            }
            f.delete();
        }
    }
}
