/*
 * The class has no setters, so only parsing fills it. result holds the payload typed by T, and it
 * is meant to be read once code shows success.
 */
package com.calsania.lvdaocheng.business.reserve.model;

/**
 * Envelope of the special-duty task server: code 0 is success, msg the error text.
 */
public class LxyNewResultModel<T> {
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
