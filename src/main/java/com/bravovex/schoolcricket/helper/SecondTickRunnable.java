package com.bravovex.schoolcricket.helper;

import java.util.Timer;

final class SecondTickRunnable implements Runnable {
    private final Timer timer;
    final SecondTickTask task;

    SecondTickRunnable(SecondTickTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.cancel();
        DomesticGameEngine.onTickElapsed(task.owner);
    }
}
