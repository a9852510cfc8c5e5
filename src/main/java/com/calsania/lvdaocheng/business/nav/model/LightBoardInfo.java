/*
 * Plain data holder pairing a car number with a light board code and a request type, all kept as
 * strings with no checks; every field stays null until its setter is called.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class LightBoardInfo {

    private String carNumber;
    private String lightBoardCode;
    private String requestType;

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getLightBoardCode() {
        return lightBoardCode;
    }

    public void setLightBoardCode(String lightBoardCode) {
        this.lightBoardCode = lightBoardCode;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
