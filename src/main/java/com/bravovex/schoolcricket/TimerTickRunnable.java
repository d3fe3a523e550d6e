package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.AppUtil;

/**
 * Runs on the handler's thread. The timer is cancelled each tick, which makes refreshes one-shot
 * until the timer is restarted.
 */
final class TimerTickRunnable implements Runnable {

	final TimerTickTask task;

	TimerTickRunnable(TimerTickTask newTask) {
		task = newTask;
	}

	@Override
	public final void run() {
		try {
			task.activity.refreshTimer.cancel();
			// Reloads only while refreshEnabled is true, which is the case after the last touch was
			// released.
			if (AppUtil.refreshEnabled)
				task.activity.loadFriendList();
		} catch (Exception e) {
		}
	}
}
