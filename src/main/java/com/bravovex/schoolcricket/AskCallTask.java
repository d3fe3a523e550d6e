package com.bravovex.schoolcricket;

/**
 * Shows the odd/even buttons for the toss call on the UI thread.
 */
final class AskCallTask implements Runnable {
	/**
	 * Kept only to reach its game when run is called.
	 */
	final UiEventPoster handler;

    AskCallTask(UiEventPoster handler) {
        this.handler = handler;
    }

	@Override
	public final void run() {
		// Ga.showOddEvenButtons is static and gets the game passed in.
		Ga.showOddEvenButtons(handler.game);
	}
}
