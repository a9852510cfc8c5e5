/*
 * The result can be read both as a public field and through getResult. When hasError is true,
 * errorText holds the reason.
 */
package com.calsania.lvdaocheng.model;

/**
 * Envelope of the older endpoints: hasError set means failure, errorText says why.
 */
public class ResponseModel<T> {
    private boolean hasError;
    private String errorText;
    public T result;

    public boolean isHasError() {
        return hasError;
    }

    public String getErrorText() {
        return errorText;
    }

    public T getResult() {
        return result;
    }
}
