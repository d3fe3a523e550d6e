package com.bravovex.schoolcricket.helper;

import java.util.Timer;

final class CountdownRunnable implements Runnable {
    private final Timer timer;
    final CountdownTask task;

    CountdownRunnable(CountdownTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.cancel();
        DomesticGameEngine.onCountdownElapsed(task.owner);
    }
}
