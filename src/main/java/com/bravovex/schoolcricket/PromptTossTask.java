/*
 * Posted by UiEventPoster.postPromptToss; it shows the number buttons with the same prompt that
 * onTossWaiting gives online players.
 */
package com.bravovex.schoolcricket;

final class PromptTossTask implements Runnable {
	final UiEventPoster handler;

    PromptTossTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
        // Show number picker
		Ga.showRunButtons(handler.game);

        // Update label
		handler.game.decisionWaitingLabel.setText("Select number for toss");
	}
}
