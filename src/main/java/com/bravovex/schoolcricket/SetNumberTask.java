package com.bravovex.schoolcricket;

/**
 * Shows the computer's picked number on the UI thread.
 */
final class SetNumberTask implements Runnable {
	final UiEventPoster handler;

    private final int number;

    SetNumberTask(UiEventPoster handler, int number) {
        this.handler = handler;
        this.number = number;
    }

	@Override
	public final void run() {
		Ga.startClock(handler.game, number);
	}
}
