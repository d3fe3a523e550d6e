/*
 * Runs on the engine's handler thread: it cancels the timer, then reports the owning engine to
 * DomesticGameEngine.onTimerCancelled.
 */
package com.bravovex.schoolcricket.helper;

import java.util.Timer;

final class CancelTimerRunnable implements Runnable {
	final CancelTimerTimerTask task;
	private final Timer timer;

	CancelTimerRunnable(final CancelTimerTimerTask cancelTimerTimerTask,
			final Timer t) {
		task = cancelTimerTimerTask;
		timer = t;
	}

	@Override
	public final void run() {
		timer.cancel();
		DomesticGameEngine.onTimerCancelled(task.owner);
	}
}
