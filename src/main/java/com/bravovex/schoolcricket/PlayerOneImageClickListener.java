/*
 * Forwards clicks on the first player's profile image, with the clicked view, to
 * game.onProfileImageClick.
 */
package com.bravovex.schoolcricket;

import android.view.View;

final class PlayerOneImageClickListener implements View.OnClickListener {
	final Ga game;

	PlayerOneImageClickListener(Ga game) {
		this.game = game;
	}

	@Override
	public final void onClick(View v) {
		game.onProfileImageClick(v);
	}
}
