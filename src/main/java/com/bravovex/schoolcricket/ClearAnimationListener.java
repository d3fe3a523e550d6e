/*
 * Clears the animation from the activity's marketLayout when a watched animation ends, then
 * requests a garbage collection; the start and repeat callbacks do nothing.
 */
package com.bravovex.schoolcricket;

import android.view.animation.Animation;

final class ClearAnimationListener implements Animation.AnimationListener {

	final LobbyActivity activity;

	ClearAnimationListener(LobbyActivity newActivity) {
		activity = newActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.marketLayout.clearAnimation();
		// System.gc is only a request, and the VM may ignore it.
		System.gc();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
