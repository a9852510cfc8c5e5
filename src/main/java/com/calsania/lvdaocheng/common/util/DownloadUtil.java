/*
 * Downloads a URL into a file through one shared OkHttp client. OkHttp calls back on its own
 * thread, so every listener call is posted to the activity's UI thread. The listener gets progress
 * events while the body is copied, then exactly one success or failure.
 */
package com.calsania.lvdaocheng.common.util;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file, reporting progress on the activity's UI thread.
 */
public class DownloadUtil {
    private static DownloadUtil instance;
    /**
     * One client is shared by all downloads, so they share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        /** percent 0..100 */
        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    /**
     * This is a lazily created singleton; synchronized keeps two threads from creating it twice.
     */
    public static synchronized DownloadUtil get() {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void download(Activity activity, String url, String saveDir, String fileName,
                         OnDownloadListener listener) {
        // enqueue returns at once, and the call runs on OkHttp's dispatcher threads.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveDir, fileName);
                try (ResponseBody body = response.body()) {
                    // A non-2xx status or a missing body is turned into an IOException, so it
                    // reaches onDownloadFailed through the catch.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The target folder is created before the file is opened, because
                    // FileOutputStream cannot create missing parents.
                    new File(saveDir).mkdirs();
                    // contentLength is -1 when the server gives no length; then no progress is
                    // reported.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            if (total > 0) {
                                // For example, 4096 of 16384 bytes gives 25. A UI post is made for
                                // every chunk, so the same percent can repeat.
                                int percent = (int) (done * 100 / total);
                                activity.runOnUiThread(() -> listener.onDownloading(percent));
                            }
                        }
                    }
                    // Success is posted only after the streams are closed by try-with-resources,
                    // so the file is complete.
                    activity.runOnUiThread(() -> listener.onDownloadSuccess(file));
                } catch (Exception e) {
                    activity.runOnUiThread(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }
}
