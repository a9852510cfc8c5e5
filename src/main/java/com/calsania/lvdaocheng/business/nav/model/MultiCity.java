/*
 * Configuration record for one region: a numeric id, a region code and name, four icon strings and
 * four URL strings. Setters store values unchanged and getters return them, so no field is
 * validated, trimmed or defaulted here; every String stays null and id stays 0 until set.
 */
package com.calsania.lvdaocheng.business.nav.model;

public class MultiCity {

    /**
     * Numeric identifier, kept apart from the string regionCode.
     */
    private int id;
    /**
     * Region code and region name are independent strings; nothing here links or checks them
     * against each other.
     */
    private String regionCode;
    private String regionName;
    /**
     * Four icon references kept as plain strings; nothing here loads or checks them.
     */
    private String publicityIcon;
    private String welcomeIcon;
    private String daytimeIcon;
    private String nightIcon;
    /**
     * Four URL strings, stored as given; nothing here checks their format.
     */
    private String userPrivacyUrl;
    private String userInformationUrl;
    private String userSdkUrl;
    private String helpCenterUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getPublicityIcon() {
        return publicityIcon;
    }

    public void setPublicityIcon(String publicityIcon) {
        this.publicityIcon = publicityIcon;
    }

    public String getWelcomeIcon() {
        return welcomeIcon;
    }

    public void setWelcomeIcon(String welcomeIcon) {
        this.welcomeIcon = welcomeIcon;
    }

    public String getDaytimeIcon() {
        return daytimeIcon;
    }

    public void setDaytimeIcon(String daytimeIcon) {
        this.daytimeIcon = daytimeIcon;
    }

    public String getNightIcon() {
        return nightIcon;
    }

    public void setNightIcon(String nightIcon) {
        this.nightIcon = nightIcon;
    }

    public String getUserPrivacyUrl() {
        return userPrivacyUrl;
    }

    public void setUserPrivacyUrl(String userPrivacyUrl) {
        this.userPrivacyUrl = userPrivacyUrl;
    }

    public String getUserInformationUrl() {
        return userInformationUrl;
    }

    public void setUserInformationUrl(String userInformationUrl) {
        this.userInformationUrl = userInformationUrl;
    }

    public String getUserSdkUrl() {
        return userSdkUrl;
    }

    public void setUserSdkUrl(String userSdkUrl) {
        this.userSdkUrl = userSdkUrl;
    }

    public String getHelpCenterUrl() {
        return helpCenterUrl;
    }

    public void setHelpCenterUrl(String helpCenterUrl) {
        this.helpCenterUrl = helpCenterUrl;
    }
}
