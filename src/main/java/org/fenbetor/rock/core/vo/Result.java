/*
 * Holds either a value or a Throwable for an asynchronous call; the exception constructor marks a
 * failure, and toResult wraps a value.
 */
package org.fenbetor.rock.core.vo;

import java.io.Serializable;

/**
 * The outcome of an asynchronous call: a value, or the exception that ended it.
 */
public class Result<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private T result;
	private Throwable exception;

	public Result() {
	}

	public Result(Throwable exception) {
		this.exception = exception;
	}

	public boolean isHasError() {
		// Error is judged only by exception, so a value set alongside one still reports an error.
		return exception != null;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public Throwable resultExcetion() {
		return exception;
	}

	public String getErrorText() {
		// An exception without a message gives the text "null" through String.valueOf, not a null
		// reference.
		return exception == null ? null : String.valueOf(exception.getMessage());
	}

	public static <T> Result<T> toResult(T value) {
		Result<T> r = new Result<>();
		r.setResult(value);
		return r;
	}
}
