/*
 * Builds a new Gson JsonObject holding the saved token and userid preferences plus an accessKey
 * field. Each call returns a separate object that callers can extend.
 */
package com.calsania.lvdaocheng.common.http.core;

import com.google.gson.JsonObject;
import com.calsania.lvdaocheng.common.util.DataUtil;

public class RequestBody {
    public static JsonObject getJsonObject() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", DataUtil.getPreferences("token", ""));
        jsonObject.addProperty("userid", DataUtil.getPreferences("userid", ""));
        jsonObject.addProperty("accessKey", "YOUR_ACCESS_KEY");
        return jsonObject;
    }

}
