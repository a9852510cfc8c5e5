/*
 * Read-only version-server reply that follows the returnCode-200 rule like LightResponseModel. Its
 * payload sits under result, not data.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Envelope of the version server: returnCode 200 is success; result holds "list".
 */
public class QyResponseModel<T> {
    private int returnCode;
    private String message;
    private T result;

    public int getReturnCode() {
        return returnCode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
