/*
 * Runnable with the same fields as ConsumeFinishedNotifier, built for a
 * ConsumeMultiFinishedListener. Running it reads nothing and calls nothing.
 */
package com.bravovex.schoolcricket.billing;

import java.util.List;

final class MultiConsumeFinishedNotifier implements Runnable {
    final ConsumeRunnable parent;
    private final ConsumeMultiFinishedListener multiListener;
    private final List purchases;
    private final List results;

    MultiConsumeFinishedNotifier(ConsumeRunnable parent, ConsumeMultiFinishedListener multiListener, List purchases, List results) {
        this.parent = parent;
        this.multiListener = multiListener;
        this.purchases = purchases;
        this.results = results;
    }

    public final void run() {
        // Nothing to notify: the listener declares no callback.
    }
}
