/*
 * Read-only nick and head image address. There are no setters, so values come only from parsing.
 */
package com.calsania.lvdaocheng.business.user.model;

/**
 * The older user profile: nick name and head image.
 */
public class UserInfoModel {
    private String nick;
    private String headImgUrl;

    public String getNick() {
        return nick;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }
}
