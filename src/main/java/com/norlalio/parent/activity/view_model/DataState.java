package com.norlalio.parent.activity.view_model;

/**
 * What a view model hands its screen: the data, or the exception that stopped it.
 */
public class DataState<T> {
    private final T data;
    private final Exception exception;

    public DataState(T data, Exception exception) {
        this.data = data;
        this.exception = exception;
    }

    public T getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }
}
