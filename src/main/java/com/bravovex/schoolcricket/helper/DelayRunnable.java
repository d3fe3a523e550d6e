package com.bravovex.schoolcricket.helper;

import java.util.Timer;

final class DelayRunnable implements Runnable {
    private final Timer timer;
    final DelayTask task;

    DelayRunnable(DelayTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.cancel();
        DomesticGameEngine.onDelayElapsed(task.owner);
    }
}
