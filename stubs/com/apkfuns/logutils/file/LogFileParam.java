// Stand-in for LogUtils (com.apkfuns.logutils.file): what the engine is told about a log line.
package com.apkfuns.logutils.file;

public class LogFileParam {
    private final long time;

    public LogFileParam(long time) {
        this.time = time;
    }

    /** When the line was logged, in epoch milliseconds. */
    public long getTime() {
        return time;
    }
}
