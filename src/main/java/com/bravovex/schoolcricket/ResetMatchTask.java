/*
 * Puts the Ga instance back into a fresh match against "Computer". Both update images are resized
 * and right-aligned, names and profile pictures are reset, and the result and play-again controls
 * are hidden. The score card is then taken from DomesticGameEngine.CurrentMatch before the screen
 * is shown and refreshed. UiEventPoster.postResetMatch posts this task.
 */
package com.bravovex.schoolcricket;

import android.view.View;
import android.widget.RelativeLayout;

import com.bravovex.schoolcricket.helper.DomesticGameEngine;

final class ResetMatchTask implements Runnable {
	final UiEventPoster handler;

    ResetMatchTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		// Sized to updateImageWidth, the odd or even call width, with a left margin of
		// updateLayoutWidth - updateImageWidth so each image ends at updateLayoutWidth. For
		// example, 300 and 120 give a 180 px margin.
		RelativeLayout.LayoutParams updateImageParams = new RelativeLayout.LayoutParams(
				handler.game.updateImageWidth, handler.game.updateHeight);
		updateImageParams.setMargins(handler.game.updateLayoutWidth
				- handler.game.updateImageWidth, 0, 0, 0);
		handler.game.playerOneUpdateImage.setLayoutParams(updateImageParams);

		RelativeLayout.LayoutParams updateImageParams2 = new RelativeLayout.LayoutParams(
				handler.game.updateImageWidth, handler.game.updateHeight);
		updateImageParams2.setMargins(handler.game.updateLayoutWidth
				- handler.game.updateImageWidth, 0, 0, 0);
		handler.game.playerTwoUpdateImage.setLayoutParams(updateImageParams2);

		handler.game.gameResultImage.setVisibility(View.GONE);

		handler.game.isPlayer = true;
		handler.game.playerOneName = "You";
		handler.game.playerOneNameLabel.setText(handler.game.playerOneName);
		handler.game.opponentName = "Computer";
		handler.game.playerTwoNameLabel.setText(handler.game.opponentName);
		handler.game.showPlayerOneViews();

		handler.game.hideWaitingState();

		handler.game.playerOneImage
				.setBackgroundResource(R.drawable.displaypic);
		handler.game.playerTwoImage
				.setBackgroundResource(R.drawable.displaypic);

		handler.game.backButton
			.setText("Declare");
		handler.game.isResignable = true;

		// The score card is stored before showGameScreen and Ga.updateScoreCard run below.
		Ga.currentScoreCard = DomesticGameEngine.CurrentMatch.scoreCard;
		handler.game.resultText.setText("");
		handler.game.resultText.setVisibility(View.GONE);
		handler.game.playAgainButton.setVisibility(View.GONE);
		handler.game.soundButton.setVisibility(View.VISIBLE);

		handler.game.showGameScreen();
		Ga.updateScoreCard(handler.game);

		Ga.hideBanner(handler.game);
	}
}
