/*
 * Read-only reply of the IoT device registry. OnAliyunObserverListener takes success to pick the
 * outcome and errorMessage as the failure text; code and data are only returned as stored.
 */
package com.calsania.lvdaocheng.common.http.core;

/**
 * Envelope of the cloud IoT device registry: success flag, error code and message, data.
 */
public class AliyunIotResponse<T> {
    private boolean success;
    private String code;
    private String errorMessage;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public T getData() {
        return data;
    }
}
