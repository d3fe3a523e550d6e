/*
 * Plays both hands with the toss numbers from DomesticGameEngine.CurrentMatch, then names the
 * winner in the label, for example "You won the toss", and hides the run buttons.
 */
package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.DomesticGameEngine;

final class ShowTossWinnerTask implements Runnable {
	final UiEventPoster handler;

    ShowTossWinnerTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		Ga.playPlayerOneHandAnimation(handler.game, DomesticGameEngine.CurrentMatch.playerOneNumber);
		Ga.playPlayerTwoHandAnimation(handler.game, DomesticGameEngine.CurrentMatch.playerTwoNumber);

        // Update label
		handler.game.decisionWaitingLabel.setText(DomesticGameEngine.CurrentMatch.tossWinner
				+ " won the toss");

		handler.game.hideRunButtons();
	}
}
