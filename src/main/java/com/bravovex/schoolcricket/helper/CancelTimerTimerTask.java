/*
 * Fires on the Timer's background thread and only posts a CancelTimerRunnable to the engine's
 * handler, so the cancellation runs on that handler's thread.
 */
package com.bravovex.schoolcricket.helper;

import java.util.Timer;
import java.util.TimerTask;

final class CancelTimerTimerTask extends TimerTask {
	final DomesticGameEngine owner;
	private final Timer timer;

	CancelTimerTimerTask(final DomesticGameEngine engine, final Timer t) {
		super();
		owner = engine;
		timer = t;
	}

	@Override
	public final void run() {
		owner.handler.post(new CancelTimerRunnable(this, timer));
	}
}
