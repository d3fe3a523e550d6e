package com.bravovex.schoolcricket;

import com.bravovex.schoolcricket.helper.DomesticGameEngine;

/**
 * Switches sides at the innings break; isPlayerOneBatting must flip together with the start call
 * so ball results map to the right hands.
 */
final class ToggleInningsTask implements Runnable {
	final UiEventPoster handler;

    ToggleInningsTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		// Update the scorecard
		Ga.currentScoreCard = DomesticGameEngine.CurrentMatch.scoreCard;
		Ga.updateScoreCard(handler.game);

		if (handler.game.isPlayerOneBatting) {
			handler.game.isPlayerOneBatting = false;
			Ga.showPlayerOneBowling(handler.game);
		} else {
			handler.game.isPlayerOneBatting = true;
			Ga.showPlayerOneBatting(handler.game);
		}
	}
}
