package com.bravovex.schoolcricket;

import android.view.View;

/**
 * Same forwarding as PlayerOneImageClickListener, for the second profile image.
 */
final class PlayerTwoImageClickListener implements View.OnClickListener {
	final Ga game;

	PlayerTwoImageClickListener(Ga game) {
		this.game = game;
	}

	@Override
	public final void onClick(View v) {
		// The same game method as the first listener. Only the view passed differs.
		game.onProfileImageClick(v);
	}
}
