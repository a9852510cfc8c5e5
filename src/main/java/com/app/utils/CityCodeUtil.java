package com.app.utils;

public class CityCodeUtil {
    /**
     * 将adCode转成cityCode，直辖市取前两位补"0000"，其余取前四位补"00"
     */
    public static String format(String cityName,String adCode){
        // Substring test, so a partial name like 北京 also matches. 110105 gives 110000; a fix
        // without an address (empty adCode) has no city code.
        if (adCode == null || adCode.length() < 4) {
            return "";
        }
        if ("北京市上海市天津市重庆市".contains(cityName)){
            return String.format("%s0000",adCode.substring(0,2));
        }else {
            return String.format("%s00",adCode.substring(0,4));
        }
    }
}
