// Stand-in for LogUtils (com.apkfuns.logutils): where log lines are written to files, and by which
// engine. The name format may hold %d{pattern}, replaced by the date in that SimpleDateFormat pattern.
package com.apkfuns.logutils;

import com.apkfuns.logutils.file.LogFileEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Log2FileConfig {
    private static final Pattern DATE = Pattern.compile("%d\\{([^}]*)\\}");

    private boolean enable;
    private String path;
    private String nameFormat = "%d{yyyyMMdd}.txt";
    private LogFileEngine engine;

    Log2FileConfig() {
    }

    public Log2FileConfig configLog2FileEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public Log2FileConfig configLog2FilePath(String path) {
        this.path = path;
        return this;
    }

    public Log2FileConfig configLog2FileNameFormat(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public Log2FileConfig configLogFileEngine(LogFileEngine engine) {
        if (this.engine != null && this.engine != engine) {
            this.engine.release();
        }
        this.engine = engine;
        return this;
    }

    boolean isEnable() {
        return enable;
    }

    String getPath() {
        return path;
    }

    LogFileEngine getEngine() {
        return engine;
    }

    String fileName(long time) {
        Matcher m = DATE.matcher(nameFormat);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String date = new SimpleDateFormat(m.group(1), Locale.US).format(new Date(time));
            m.appendReplacement(sb, Matcher.quoteReplacement(date));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
