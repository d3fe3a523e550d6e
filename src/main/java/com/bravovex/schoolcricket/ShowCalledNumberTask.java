/*
 * Shows this user's own odd or even toss call in the label and on player one's update image, then
 * widens both update images to updateImageWidth.
 */
package com.bravovex.schoolcricket;

import android.view.View;

final class ShowCalledNumberTask implements Runnable {
	final UiEventPoster handler;

    private final String calledNumber;

    ShowCalledNumberTask(UiEventPoster handler, String calledNumber) {
        this.handler = handler;
        this.calledNumber = calledNumber;
    }

	@Override
	public final void run() {
		String number = calledNumber;
		// A call containing "1" reads as ODD; otherwise one containing "2" reads as EVEN. Any
		// other text is shown as given and gets the even image.
		if (number.contains("1")) {
			number = "ODD";
		} else if (number.contains("2")) {
			number = "EVEN";
		}

		handler.game.decisionWaitingLabel.setText("You called " + number);

		if (number == "ODD") {
			handler.game.playerOneUpdateImage.setImageResource(R.drawable.odd);
		} else {
			handler.game.playerOneUpdateImage.setImageResource(R.drawable.even);
		}

		handler.game.playerOneUpdateImage.getLayoutParams().width =
				handler.game.updateImageWidth;
		handler.game.playerTwoUpdateImage.getLayoutParams().width =
				handler.game.updateImageWidth;

		handler.game.resetOddEvenSelection();
		handler.game.decisionWaitingLabel.setVisibility(View.VISIBLE);
	}
}
