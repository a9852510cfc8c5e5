/*
 * Holds a city code, an area length and two base points, with plain getters and setters for each.
 */
package com.calsania.lvdaocheng.model;

public class IndexCityAreaInfoModel {
    private String cityCode;
    private int arealength;
    private BasePoint1 basePoint1;
    private BasePoint2 basePoint2;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getArealength() {
        return arealength;
    }

    public void setArealength(int arealength) {
        this.arealength = arealength;
    }

    public BasePoint1 getBasePoint1() {
        return basePoint1;
    }

    public void setBasePoint1(BasePoint1 basePoint1) {
        this.basePoint1 = basePoint1;
    }

    public BasePoint2 getBasePoint2() {
        return basePoint2;
    }

    public void setBasePoint2(BasePoint2 basePoint2) {
        this.basePoint2 = basePoint2;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing IndexCityAreaInfoModel. Its
     * private lon and lat have no accessors in this file.
     */
    class BasePoint1 {
        private double lon;
        private double lat;
    }

    class BasePoint2 {
        private double lon;
        private double lat;
    }
}
