/*
 * Carries a crossing's id, code, name and centre point. code and centerCoordinate can be read,
 * while id and name can only be written.
 */
package com.calsania.lvdaocheng.business.reserve.model;

/**
 * A crossing picked on the reserve map; centerCoordinate is "lng,lat".
 */
public class HandCrossingModel {
    private int id;
    private String code;
    private String name;
    /**
     * Kept as one string, so a reader must split it at the comma to get numbers.
     */
    private String centerCoordinate;

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCenterCoordinate() {
        return centerCoordinate;
    }
}
