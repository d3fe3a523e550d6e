/*
 * Finishes hiding the wealth panel when its closing animation ends, resets the shared
 * rankLayoutsAtStart flag, then requests a garbage collection.
 */
package com.bravovex.schoolcricket;

import android.view.View;
import android.view.animation.Animation;

/**
 * The wealth-panel counterpart of RankPanelHiddenListener: it hides the wealth panels and
 * shows the wealth tab.
 */
final class WealthPanelHiddenListener implements Animation.AnimationListener {

	WealthPanelHiddenListener(LobbyActivity newActivity) {
		activity = newActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.wealthRankLayout.setVisibility(View.INVISIBLE);
		activity.wealthList.setVisibility(View.INVISIBLE);
		// These two visibilities are the reverse of RankPanelHiddenListener's: here the points
		// header is shown and the wealth coin image is hidden.
		activity.rankHeaderPoints.setVisibility(View.VISIBLE);
		activity.wealthCoinImage.setVisibility(View.INVISIBLE);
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
