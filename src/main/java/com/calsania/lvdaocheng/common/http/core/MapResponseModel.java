/*
 * Read-only map reply that uses a boolean success flag, not a numeric code. message gives the text
 * and result the payload.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Envelope of the map server: success flag, message and result.
 */
public class MapResponseModel<T> {
    private boolean success;
    private String message;
    private T result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
