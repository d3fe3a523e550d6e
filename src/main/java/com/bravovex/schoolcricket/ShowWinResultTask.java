/*
 * Ends a match from DomesticGameEngine.CurrentMatch. It shows the result text, offers play again,
 * hides the sound button, stops resigning and shows both ads; ResetMatchTask later hides these
 * controls again.
 */
package com.bravovex.schoolcricket;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.bravovex.schoolcricket.helper.AppUtil;
import com.bravovex.schoolcricket.helper.DomesticGameEngine;

final class ShowWinResultTask implements Runnable {
	final UiEventPoster handler;

    ShowWinResultTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		// Any result message containing "You" gets the animated win image and applause. The cast
		// below needs winxml to be an animation drawable.
		if (DomesticGameEngine.CurrentMatch.resultMessage.contains("You")) {
			handler.game.gameResultImage.setBackgroundResource(0);
			handler.game.gameResultImage
					.setBackgroundResource(R.drawable.winxml);
			handler.game.animation = (AnimationDrawable) handler.game.gameResultImage
					.getBackground();
			handler.game.animation.start();
			handler.game.gameResultImage.setVisibility(View.VISIBLE);

			AppUtil.playSound(Ga.currentActivity, R.raw.applause);
		}

		handler.game.resultText.setText(DomesticGameEngine.CurrentMatch.resultMessage);
		handler.game.resultText.setVisibility(View.VISIBLE);

		handler.game.backButton
				.setText("Back");
		handler.game.playAgainButton.setVisibility(View.VISIBLE);
		handler.game.soundButton.setVisibility(View.GONE);
		handler.game.isResignable = false;

		// Also show the post game controls
		Ga.showAd(handler.game);

		// Show adbanner
		handler.game.showBannerAd();
	}
}
