/*
 * Read-only login reply that uses code and msg like the other code-0 envelopes. It carries the
 * token, user id, user level and permission string as its own fields, not inside a result field.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Special-duty login result: code 0 is success.
 */
public class LxyTQUserResultModel {
    private int code;
    private String msg;
    private String permission;
    private int userLevel;
    private String token;
    private int userId;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPermission() {
        return permission;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }
}
