// Stand-in for LogUtils (com.apkfuns.logutils): logs through android.util.Log and, when writing to
// files is on, hands each line to the configured LogFileEngine with the file of the day.
package com.apkfuns.logutils;

import android.util.Log;

import com.apkfuns.logutils.file.LogFileParam;

import java.io.File;
import java.util.IllegalFormatException;

public final class LogUtils {
    private static final LogConfig logConfig = new LogConfig();
    private static final Log2FileConfig log2FileConfig = new Log2FileConfig();

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return logConfig;
    }

    public static Log2FileConfig getLog2FileConfig() {
        return log2FileConfig;
    }

    /** A printer whose lines carry the given tag after the prefix. */
    public static Printer tag(String tag) {
        return new Printer(tag);
    }

    public static void d(Object msg) {
        print(Log.DEBUG, null, toText(msg));
    }

    public static void i(Object msg) {
        print(Log.INFO, null, toText(msg));
    }

    public static void e(Object msg) {
        print(Log.ERROR, null, toText(msg));
    }

    /** msg is a format when it reads as one; otherwise the arguments follow it, space separated. */
    public static void e(String msg, Object... args) {
        print(Log.ERROR, null, format(msg, args));
    }

    static String format(String msg, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        if (msg != null && msg.indexOf('%') >= 0) {
            try {
                return String.format(msg, args);
            } catch (IllegalFormatException e) {
                // not a format after all: the arguments follow it
            }
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(toText(arg));
        }
        return sb.toString();
    }

    /**
     * Any message is turned to text with String.valueOf, a Throwable into its stack trace; the
     * library also lays out collections, maps and JSON with its own parsers.
     */
    static String toText(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }

    static void print(int level, String tag, String msg) {
        if (!logConfig.isAllowLog()) {
            return;
        }
        String prefix = logConfig.getTagPrefix();
        String fullTag = tag == null ? prefix : prefix + "-" + tag;
        Log.println(level, fullTag, msg);
        writeToFile(level, fullTag, msg);
    }

    private static synchronized void writeToFile(int level, String tag, String msg) {
        Log2FileConfig config = log2FileConfig;
        if (!config.isEnable() || config.getPath() == null || config.getEngine() == null) {
            return;
        }
        long now = System.currentTimeMillis();
        File dir = new File(config.getPath());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(tag, "cannot create log directory " + dir);
            return;
        }
        String letter = "--VDIWEA".substring(level, level + 1);
        config.getEngine().writeToFile(new File(dir, config.fileName(now)),
                letter + "/" + tag + ": " + msg + "\n", new LogFileParam(now));
    }
}
