// Stand-in for LogUtils (com.apkfuns.logutils.file): the engine that writes a log line to a file.
package com.apkfuns.logutils.file;

import java.io.File;

public interface LogFileEngine {
    void writeToFile(File logFile, String logContent, LogFileParam params);

    void flushAsync();

    void release();
}
