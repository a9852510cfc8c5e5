// Stand-in for LogUtils (com.apkfuns.logutils): the console settings (tag prefix, on/off).
package com.apkfuns.logutils;

public class LogConfig {
    private String tagPrefix = "LogUtils";
    private boolean allowLog = true;

    LogConfig() {
    }

    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix == null || tagPrefix.isEmpty() ? "LogUtils" : tagPrefix;
        return this;
    }

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    String getTagPrefix() {
        return tagPrefix;
    }

    boolean isAllowLog() {
        return allowLog;
    }
}
