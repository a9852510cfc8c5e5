/*
 * Holds two version records, the minimum and the latest, each with a version string, a date, a
 * description and an address, all as plain strings. No comparison or parsing happens here; the
 * class only stores the values and prints all eight in toString.
 */
package com.calsania.lvdaocheng.model;

public class VersionModel {
    private String minVer;
    /**
     * Dates are kept as strings, so ordering or parsing them is left to the code that reads the
     * model.
     */
    private String minVerDate;
    private String minVerDescr;
    private String minVerUrl;
    private String lastVer;
    private String lastVerDate;
    private String lastVerDescr;
    private String lastVerUrl;

    public String getMinVer() {
        return minVer;
    }

    public void setMinVer(String minVer) {
        this.minVer = minVer;
    }

    public String getMinVerDate() {
        return minVerDate;
    }

    public void setMinVerDate(String minVerDate) {
        this.minVerDate = minVerDate;
    }

    public String getMinVerDescr() {
        return minVerDescr;
    }

    public void setMinVerDescr(String minVerDescr) {
        this.minVerDescr = minVerDescr;
    }

    public String getMinVerUrl() {
        return minVerUrl;
    }

    public void setMinVerUrl(String minVerUrl) {
        this.minVerUrl = minVerUrl;
    }

    public String getLastVer() {
        return lastVer;
    }

    public void setLastVer(String lastVer) {
        this.lastVer = lastVer;
    }

    public String getLastVerDate() {
        return lastVerDate;
    }

    public void setLastVerDate(String lastVerDate) {
        this.lastVerDate = lastVerDate;
    }

    public String getLastVerDescr() {
        return lastVerDescr;
    }

    public void setLastVerDescr(String lastVerDescr) {
        this.lastVerDescr = lastVerDescr;
    }

    public String getLastVerUrl() {
        return lastVerUrl;
    }

    public void setLastVerUrl(String lastVerUrl) {
        this.lastVerUrl = lastVerUrl;
    }

    /**
     * Each value is wrapped in single quotes. A null field prints as minVer='null', because string
     * concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return "VersionModel{" +
                "minVer='" + minVer + '\'' +
                ", minVerDate='" + minVerDate + '\'' +
                ", minVerDescr='" + minVerDescr + '\'' +
                ", minVerUrl='" + minVerUrl + '\'' +
                ", lastVer='" + lastVer + '\'' +
                ", lastVerDate='" + lastVerDate + '\'' +
                ", lastVerDescr='" + lastVerDescr + '\'' +
                ", lastVerUrl='" + lastVerUrl + '\'' +
                '}';
    }
}
