package com.bravovex.schoolcricket.helper;

import java.util.Timer;

final class PauseRunnable implements Runnable {
    final PauseTask task;
    private final Timer timer;

    PauseRunnable(PauseTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

    @Override
    public final void run() {
        timer.cancel();
        DomesticGameEngine.onPauseElapsed(task.owner);
    }
}
