/*
 * Turns a city code into a platform code by keeping its leading digits and padding the rest with
 * zeros.
 */
package com.calsania.lvdaocheng.common.util;

public class CityCodeUtil {
    /**
     * 依据城市APPID获取平台城市编码
     * @param city_name 城市中文名称
     * @param city_code 城市APPID
     * @return 平台对应的城市APPCODE
     */
    public static String format(String city_name, String city_code){
        String code = "";
        String rule = "北京市上海市天津市重庆市";
        // A substring match, so 上海 also hits; for example 123456 gives 120000 here and 123400
        // otherwise.
        if(rule.contains(city_name)){
            code = String.format("%s0000", city_code.substring(0, 2));
        }else {
            code = String.format("%s00", city_code.substring(0, 4));
        }
        return code;
    }
}
