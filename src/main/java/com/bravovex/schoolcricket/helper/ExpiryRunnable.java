/*
 * Ends a timed wait: cancels its Timer so no further scheduled runs follow, then reports the
 * expiry task's owner to DomesticGameEngine.onExpiryElapsed.
 */
package com.bravovex.schoolcricket.helper;

import java.util.Timer;

final class ExpiryRunnable implements Runnable {
    private final Timer timer;
    final ExpiryTask task;

    ExpiryRunnable(ExpiryTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.cancel();
        DomesticGameEngine.onExpiryElapsed(task.owner);
    }
}
