/*
 * Moves each timer tick onto the activity's handler by posting a TimerTickRunnable, so its work
 * runs off the timer thread.
 */
package com.bravovex.schoolcricket;

import java.util.TimerTask;

final class TimerTickTask extends TimerTask {

	final LobbyActivity activity;

	TimerTickTask(LobbyActivity newActivity) {
		activity = newActivity;
	}

	@Override
	public final void run() {
		activity.handler.post(new TimerTickRunnable(this));
	}
}
