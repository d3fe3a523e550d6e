package com.bravovex.schoolcricket;

/**
 * Shows the waiting-for-opponent state on the UI thread.
 */
final class CheckTurnTask implements Runnable {
	final UiEventPoster handler;

    CheckTurnTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		Ga.showOddEvenButtons(handler.game);
	}
}
