/*
 * Loads a properties file from a filesystem path.
 */
package com.calsania.lvdaocheng.common.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class ProperUtil {

    /** The properties file at path; empty when it can't be read. */
    public static Properties getProperties(Context context, String path) {
        Properties prop = new Properties();
        // Any failure, including a missing file or a read error, leaves prop as it stands, so an
        // empty Properties means no settings.
        try (InputStream in = new FileInputStream(path)) {
            prop.load(in);
        } catch (Exception e) {
            // no file: no settings
        }
        return prop;
    }
}
