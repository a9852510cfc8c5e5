/*
 * Mutable user record; the special-duty login reads name, password, token, identifier and userId
 * from it to save them.
 */
package com.calsania.lvdaocheng.business.login.model;

/**
 * The special-duty user after login.
 */
public class UserInfo {
    private String userName;
    private String pwd;
    private String identifier;
    /**
     * permission and userLevel have setters but no getters, so only reflection-based code can read
     * them back.
     */
    private String permission;
    private int userLevel;
    private String token;
    /**
     * A primitive int, so an absent value reads as 0 rather than null.
     */
    private int userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
