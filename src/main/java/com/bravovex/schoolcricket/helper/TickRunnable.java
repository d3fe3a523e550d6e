package com.bravovex.schoolcricket.helper;

import java.util.Timer;

final class TickRunnable implements Runnable {
    private final Timer timer;
    final TickTask task;

    TickRunnable(TickTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.cancel();
        DomesticGameEngine.onTickElapsed(task.owner);
    }
}
