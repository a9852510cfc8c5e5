/*
 * Read-only reply shaped like LightResponseModel: an int returnCode, a message text, and the
 * payload in data.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Envelope of the newer map endpoints: returnCode 200 is success.
 */
public class NewMapResponseModel<T> {
    private int returnCode;
    private String message;
    private T data;

    public int getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
