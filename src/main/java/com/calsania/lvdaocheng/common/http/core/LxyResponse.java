/*
 * Read-only reply checked by OnLxyTQResObserverListener. It treats code 0 as success, passes msg
 * to onFault otherwise, and result carries the payload.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Envelope of the special-duty user list: code 0 is success, msg the error text.
 */
public class LxyResponse<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
