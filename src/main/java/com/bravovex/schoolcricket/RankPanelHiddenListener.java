/*
 * Finishes hiding the rank panel when its closing animation ends. The rank layout and list become
 * invisible, the wealth coin image is shown and the points header is hidden, then a garbage
 * collection is requested.
 */
package com.bravovex.schoolcricket;

import android.view.View;
import android.view.animation.Animation;

final class RankPanelHiddenListener implements Animation.AnimationListener {

	RankPanelHiddenListener(LobbyActivity newActivity) {
		activity = newActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.rankLayout.setVisibility(View.INVISIBLE);
		activity.rankList.setVisibility(View.INVISIBLE);
		activity.wealthCoinImage.setVisibility(View.VISIBLE);
		activity.rankHeaderPoints.setVisibility(View.INVISIBLE);
		// This is shared with WealthPanelHiddenListener, so either close path resets the same
		// flag.
		activity.rankLayoutsAtStart = true;
		System.gc();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	final LobbyActivity activity;
}
