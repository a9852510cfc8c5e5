package com.calsania.lvdaocheng.common.http.api;

public class URLConstant {


    /**
     * Shared server root. It is not final, so it can be reassigned.
     */
    public static String BASE_URL = "http://server.example:8082/togt-vehicle-server/";

}
