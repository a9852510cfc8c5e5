/*
 * Read-only reply checked by OnLxyObserverListener. Code 0 means success, any other code sends msg
 * to onFault, and result holds the payload.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Envelope of the user server: code 0 is success, msg the error text.
 */
public class LxyResponseModel<T> {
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
