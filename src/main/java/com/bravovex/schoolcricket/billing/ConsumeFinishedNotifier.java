/*
 * Runnable that ConsumeRunnable posts to a Handler so the finish callback runs on that Handler's
 * thread. It reads the first purchase and the first result, then calls the listener with nothing.
 */
package com.bravovex.schoolcricket.billing;

import java.util.List;

final class ConsumeFinishedNotifier implements Runnable {
    final ConsumeRunnable parent;
    private final ConsumeFinishedListener listener;
    private final List purchases;
    private final List results;

    ConsumeFinishedNotifier(ConsumeRunnable parent, ConsumeFinishedListener listener, List purchases, List results) {
        this.parent = parent;
        this.listener = listener;
        this.purchases = purchases;
        this.results = results;
    }

    public final void run() {
        // Both lists must be non-empty, because get(0) on an empty list throws
        // IndexOutOfBoundsException and the listener is then never called.
        this.purchases.get(0);
        this.results.get(0);
        this.listener.onConsumeFinished();
    }
}
