// Stand-in for the grid's listener of an asynchronous operation's result.
package com.mileren.async;

public interface AsyncFutureListener<T> {

    void onResult(AsyncResult<T> result);
}
