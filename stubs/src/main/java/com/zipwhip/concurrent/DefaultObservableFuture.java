package com.zipwhip.concurrent;

import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for the com.zipwhip concurrency library, which no package registry serves: a future
 * completed by its owner through setSuccess or setFailure.
 */
public class DefaultObservableFuture<T> extends CompletableFuture<T> implements ObservableFuture<T> {

    /**
     * @param sender the object that completes this future; only named by callers, not kept
     */
    public DefaultObservableFuture(Object sender) {
    }

    public void setSuccess(T result) {
        complete(result);
    }

    public void setFailure(Throwable cause) {
        completeExceptionally(cause);
    }
}
