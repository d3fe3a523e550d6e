package com.bravovex.schoolcricket.helper;

import java.util.Timer;
import java.util.TimerTask;

final class ExpiryTask extends TimerTask {
    final DomesticGameEngine owner;
    private final Timer timer;

    ExpiryTask(DomesticGameEngine engine, Timer timer) {
        this.owner = engine;
        this.timer = timer;
    }

    @Override
    public final void run() {
        owner.handler.post(new ExpiryRunnable(this, timer));
    }
}
