// Stand-in for the grid's result of an asynchronous operation: the exception it ended with, if any.
package com.mileren.async;

public class AsyncResult<T> {

    private final Exception exception;

    public AsyncResult(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
