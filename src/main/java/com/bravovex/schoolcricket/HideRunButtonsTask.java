package com.bravovex.schoolcricket;

import java.util.Timer;

/**
 * Cancels the timer so it does not fire again, then hides the run buttons on the UI thread.
 */
final class HideRunButtonsTask implements Runnable {
	final HideRunButtonsTimerTask task;
    private final Timer timer;

    HideRunButtonsTask(HideRunButtonsTimerTask task, Timer timer) {
        this.task = task;
        this.timer = timer;
    }

	@Override
	public final void run() {
        // The timer is cancelled first, so it schedules no further hides after this one runs.
        timer.cancel();
        task.handler.game.hideRunButtons();
	}
}
