/*
 * Read-only reply of the light server. OnLightObserverListener compares returnCode with 200 and
 * uses message as the failure text.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Envelope of the light server: returnCode 200 is success.
 */
public class LightResponseModel<T> {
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
