package com.zipwhip.concurrent;

import java.util.concurrent.Future;

/**
 * Stand-in for the com.zipwhip concurrency library, which no package registry serves: a future
 * that a caller can wait on.
 */
public interface ObservableFuture<T> extends Future<T> {
}
