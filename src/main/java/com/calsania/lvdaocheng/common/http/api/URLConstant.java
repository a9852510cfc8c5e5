package com.calsania.lvdaocheng.common.http.api;

public class URLConstant {


    /**
     * Shared server root. It is not final, so it can be reassigned. The system property
     * "lvdaocheng.baseUrl" points it at another server, such as the stand-in on this machine.
     */
    public static String BASE_URL = System.getProperty("lvdaocheng.baseUrl", "http://server.example:8082/togt-vehicle-server/");

}
