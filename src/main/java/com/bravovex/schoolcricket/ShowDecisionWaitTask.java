/*
 * Counterpart of GameMessageHandler.onDecisionWait, driven by DomesticGameEngine.CurrentMatch. The
 * bat and bowl buttons appear when tossWinner is "You"; otherwise the label waits for the
 * computer. The hands and both update images are cleared either way.
 */
package com.bravovex.schoolcricket;

import android.view.View;

import com.bravovex.schoolcricket.helper.DomesticGameEngine;

final class ShowDecisionWaitTask implements Runnable {
	final UiEventPoster handler;

    ShowDecisionWaitTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		if (DomesticGameEngine.CurrentMatch.tossWinner == "You") {
			// Hide selector
			Ga.showBatBowlButtons(handler.game);

			handler.game.decisionWaitingLabel.setVisibility(View.INVISIBLE);
		} else {
			handler.game.decisionWaitingLabel
					.setText("Waiting for Computer decision");
			handler.game.decisionWaitingLabel.setVisibility(View.VISIBLE);
		}

		// Clear current hands
		handler.game.clearHandImages();
		handler.game.playerOneUpdateImage.setImageResource(0);
		handler.game.playerTwoUpdateImage.setImageResource(0);
	}
}
