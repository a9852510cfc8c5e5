/*
 * Mutable holder for the user profile that the login and info calls return. Most fields have
 * setters, but avatar, type, fileName and monitor have only getters, so they keep what parsing put
 * in them.
 */
package com.calsania.lvdaocheng.business.user.model;

/**
 * The user profile of the app server.
 */
public class UserInfo {
    /**
     * An int defaults to 0 when the response leaves it out, so 0 cannot tell a missing id from a
     * real one.
     */
    private int id;
    private String name;
    private String avatar;
    private String openid;
    private String unionid;
    private String vehNo;
    private String vehModel;
    private String mobile;
    private String birthday;
    /**
     * Values outside the inline note's list are stored as they are, with no check.
     */
    private int gender;  // 1 male, 2 female, 0 unknown
    private String type;  // login type, e.g. "wechat"
    private String fileName;  // avatar upload name
    /**
     * Read through isMonitor; it stays false when the response leaves it out.
     */
    private boolean monitor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getVehNo() {
        return vehNo;
    }

    public void setVehNo(String vehNo) {
        this.vehNo = vehNo;
    }

    public String getVehModel() {
        return vehModel;
    }

    public void setVehModel(String vehModel) {
        this.vehModel = vehModel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isMonitor() {
        return monitor;
    }
}
