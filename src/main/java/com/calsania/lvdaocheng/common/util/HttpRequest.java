/*
 * Performs blocking GET and POST calls over HttpURLConnection and returns the response body as one
 * string, or null on a connection failure or a non-200 status. Both paths build their connection
 * through getConnection, which applies headers and the shared timeouts. POST also keeps a session
 * cookie in preferences: a 200 response carrying set-cookie stores it while none is saved, and
 * later POSTs send it back.
 */
package com.calsania.lvdaocheng.common.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 同步请求
 *
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";
    /**
     * These are read when each connection is created, so changes affect only later requests.
     */
    public static int mConnectTimeout = 30 * 1000; // 30s
    public static int mReadTimeout = 30 * 1000;

    private static final Map<String, String> defaultHeaders = new HashMap<>();

    // ============================= 请求 =============================

    public static String requestByGet(String mUrl) {
        // Passing null headers makes getConnection fall back to defaultHeaders.
        return requestByGet(mUrl, null);
    }

    public static String requestByGet(String mUrl, Map<String, String> headers) {
        HttpURLConnection connection = null;

        try {
            connection = getConnection(mUrl, headers);
            connection.connect();
        } catch (IOException e) {
            return null;
        }
        // 读取中断时返回已读到的内容
        String result = null;
        try {

            // For error statuses getInputStream throws, so the catch leaves result null; the
            // explicit check handles the other non-200 codes.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                return null;
            }
            result = new String();
            String s;
            while ((s = reader.readLine()) != null) {
                // readLine drops line terminators, so a multi-line body comes back joined without
                // newlines.
                result += s;
            }
            return result;
        } catch (IOException e) {
        } finally {
            connection.disconnect();
        }
        return result;
    }

    public static String requestByPost(String mUrl, String mPostContent) {
        return requestByPost(mUrl, mPostContent, null);
    }

    public static String requestByPost(String mUrl, String mPostContent, Map<String, String> headers) {

        HttpURLConnection connection = null;
        try {
            connection = getConnection(mUrl, headers);
        } catch (IOException e) {
            return null;
        }
        // 读取中断时返回已读到的内容
        String result = null;
        try {
            // The cookie header must be set before connect, since HttpURLConnection rejects
            // request properties once connected.
            if(!DataUtil.getPreferences("sessionid", "").equals("")){
                connection.setRequestProperty("cookie", DataUtil.getPreferences("sessionid", ""));
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.connect();
            OutputStream mOutputStream = new BufferedOutputStream(connection.getOutputStream());
            // The body is sent as UTF-8 regardless of any Content-Type header passed in.
            mOutputStream.write(mPostContent.getBytes("UTF-8"));
            mOutputStream.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) {
                return null;
            }

            // The cookie is saved only while no session is stored, so a later set-cookie never
            // replaces it.
            if(DataUtil.getPreferences("sessionid", "").equals("")) {
                String cookie = connection.getHeaderField("set-cookie");
                if(cookie != null){
                    //保存cookie
                    int end = cookie.indexOf(";");
                    // Keeps the part before the first semicolon; for example, sid=abc; Path=/
                    // stores sid=abc.
                    DataUtil.putPreferences("sessionid", end < 0 ? cookie : cookie.substring(0, end));
                }
            }

            result = new String();
            String s;
            while ((s = reader.readLine()) != null) {
                result += s;
            }
            return result;
        } catch (IOException e) {
        } finally {
            connection.disconnect();
        }
        return result;
    }

    private static HttpURLConnection getConnection(String mUrl, Map<String, String> headers) throws IOException {
        URL url = new URL(mUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // Caller headers replace the defaults entirely rather than being merged with them.
        Map<String, String> defHeaders = headers == null ? defaultHeaders : headers;
        Iterator<Map.Entry<String, String>> iter = defHeaders.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }

        connection.setConnectTimeout(mConnectTimeout);
        connection.setReadTimeout(mReadTimeout);

        return connection;
    }

}
