/*
 * Announces instance start and shutdown, each returning a completion future.
 */
package com.garneto.services;

import com.zipwhip.concurrent.ObservableFuture;

public interface InsightService {

    public ObservableFuture<Void> notifyInstanceStarted();

    public ObservableFuture<Void> notifyInstanceDestroyed();

}
