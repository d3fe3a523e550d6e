/*
 * Sets isPlayerOneBatting to true together with Ga.showPlayerOneBatting, keeping the flag and the
 * side shown in step.
 */
package com.bravovex.schoolcricket;

final class ShowBattingChoiceTask implements Runnable {
	final UiEventPoster handler;

    ShowBattingChoiceTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		handler.game.resetBatBowlSelection();
		handler.game.isPlayerOneBatting = true;
		Ga.showPlayerOneBatting(handler.game);
	}
}
