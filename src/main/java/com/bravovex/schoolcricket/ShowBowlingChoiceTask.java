/*
 * Sets isPlayerOneBatting to false together with Ga.showPlayerOneBowling, keeping the flag and the
 * side shown in step.
 */
package com.bravovex.schoolcricket;

final class ShowBowlingChoiceTask implements Runnable {
	final UiEventPoster handler;

    ShowBowlingChoiceTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		handler.game.resetBatBowlSelection();
		handler.game.isPlayerOneBatting = false;
		Ga.showPlayerOneBowling(handler.game);
	}
}
