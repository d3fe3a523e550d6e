package com.bravovex.schoolcricket;

import android.view.MotionEvent;
import android.view.View;

import com.bravovex.schoolcricket.helper.AppUtil;

/**
 * Pauses the auto-refresh while a finger is down and restarts it on release or cancel. It always
 * returns false so the view still handles the touch.
 */
final class TouchCancelListener implements View.OnTouchListener {

	final LobbyActivity activity;

	TouchCancelListener(LobbyActivity newActivity) {
		activity = newActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			AppUtil.refreshEnabled = false;
			try {
				// The catch covers the case where no timer has been started yet.
				activity.refreshTimer.cancel();
				return false;
			} catch (Exception e) {
			}
		} else if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
			AppUtil.refreshEnabled = true;
			activity.startRefreshTimer();
		}
		return false;
	}
}
