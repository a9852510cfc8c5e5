package com.calsania.lvdaocheng.common.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtils";

    // 从 assets 文件夹读取 JSON 文件
    public static String loadJSONFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            // The stream is read in a loop until its end, using available() only as a size hint.
            // Any IOException returns null.
            int size = is.available();
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 32));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            is.close();
            json = new String(out.toByteArray(), "UTF-8");
        } catch (IOException ex) {
            Log.e(TAG, "Error reading JSON file", ex);
            return null;
        }
        return json;
    }

    // 解析 JSON 字符串
    public static void parseJSON(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            // 假设 JSON 中有一个名为 "items" 的数组
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                // 这里假设 item 中有 "name" 和 "age" 字段
                String name = item.getString("name");
                int age = item.getInt("age");
                Log.d(TAG, "Name: " + name + ", Age: " + age);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing JSON", e);
        }
    }
}
