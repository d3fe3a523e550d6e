package com.bravovex.schoolcricket.helper;

import java.util.Timer;
import java.util.TimerTask;

final class TickTask extends TimerTask {
    private final Timer timer;
    final DomesticGameEngine owner;

    TickTask(DomesticGameEngine engine, Timer timer) {
        this.owner = engine;
        this.timer = timer;
    }

    @Override
    public final void run() {
        owner.handler.post(new TickRunnable(this, timer));
    }
}
