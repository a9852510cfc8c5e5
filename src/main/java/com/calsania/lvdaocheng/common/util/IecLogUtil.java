/*
 * Configures LogUtils to write its log to daily files named by yyyyMMdd, under either the external
 * storage root or the app's external files directory. Both overloads install the same kind of
 * LogFileEngine. That engine appends each entry to the day's file, preceded by two blank lines and
 * a yyyy-MM-dd HH:mm:ss timestamp taken from the log parameters. writeToFileEnable only switches
 * file output on or off; the path and the engine are set either way.
 */
package com.calsania.lvdaocheng.common.util;

import android.content.Context;
import android.os.Environment;

import com.apkfuns.logutils.LogUtils;
import com.apkfuns.logutils.file.LogFileEngine;
import com.apkfuns.logutils.file.LogFileParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class IecLogUtil {
    /**
     * 配置日志
     * @param writeToFileEnable
     */
    public static void writeLogFileConfig(boolean writeToFileEnable){
         // Builds the directory from Environment.getExternalStorageDirectory, so writing depends
         // on the app's access to shared storage.
         LogUtils.getLog2FileConfig()
                .configLog2FileEnable(writeToFileEnable)//开启写日志开关
                .configLog2FilePath(Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + "iecLog" +
                        File.separator + "log")//日志存储路径
                 .configLog2FileNameFormat("%d{yyyyMMdd}.txt")//自定义当天日志文件名字
                 .configLogFileEngine(new LogFileEngine() {
                     @Override
                     public void writeToFile(File logFile, String content, LogFileParam logFileParam) {
                         FileOutputStream fos = null;
                         Writer out = null;
                         try {
                             // Opens the file in append mode, so each entry adds to the day's file
                             // instead of replacing it; on a failure the trace is printed and the
                             // entry is dropped.
                             fos = new FileOutputStream(logFile, true);
                             out = new OutputStreamWriter(fos, "UTF-8");;
                             // Both writes go straight to fos and are encoded with the platform
                             // default charset.
                             fos.write(("\n\n" + DateUtil.getDateTime(logFileParam.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n").getBytes());
                             fos.write(content.getBytes());
                         } catch (Exception e) {
                             e.printStackTrace();
                         } finally {
                             try {
                                 // Closing out also closes the fos it wraps; the second close then
                                 // has no further effect.
                                 if (out != null)
                                     out.close();
                                 if (fos != null)
                                     fos.close();
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                         }
                     }

                     @Override
                     public void flushAsync() {

                     }

                     @Override
                     public void release() {

                     }
                 });
    }

    /**
     * 配置日志
     * @param context
     * @param writeToFileEnable
     */
    public static void writeLogFileConfig(Context context, boolean writeToFileEnable){
        LogUtils.getLog2FileConfig()
                .configLog2FileEnable(writeToFileEnable)//开启写日志开关
                .configLog2FilePath(context.getExternalFilesDir("iecLog/log").getAbsolutePath())//日志存储路径
                .configLog2FileNameFormat("%d{yyyyMMdd}.txt")//自定义当天日志文件名字
                .configLogFileEngine(new LogFileEngine() {
                    @Override
                    public void writeToFile(File logFile, String content, LogFileParam logFileParam) {
                        FileOutputStream fos = null;
                        Writer out = null;
                        try {
                            // The same append-then-close engine as the other overload: two blank
                            // lines, the timestamp, then the content.
                            fos = new FileOutputStream(logFile, true);
                            out = new OutputStreamWriter(fos, "UTF-8");;
                            fos.write(("\n\n" + DateUtil.getDateTime(logFileParam.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n").getBytes());
                            fos.write(content.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                                if (fos != null)
                                    fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void flushAsync() {

                    }

                    @Override
                    public void release() {

                    }
                });
    }
}
