package com.bravovex.schoolcricket;

import android.view.View;

/**
 * Same forwarding as GameButtonClickListener, for the second profile image.
 */
final class SecondGameButtonClickListener implements View.OnClickListener {
	final Ga game;

	SecondGameButtonClickListener(Ga game) {
		this.game = game;
	}

	@Override
	public final void onClick(View v) {
		game.onProfileImageClick(v);
	}
}
