package com.bravovex.schoolcricket;

/**
 * Starts the game's clock on the UI thread.
 */
final class StartClockTask implements Runnable {
	final UiEventPoster handler;

    /**
     * Fixed at construction, so each posted task starts the clock with its own duration.
     */
    private final int durationMs;

    StartClockTask(UiEventPoster handler, int durationMs) {
        this.handler = handler;
        this.durationMs = durationMs;
    }

	@Override
	public final void run() {
		Ga.startClock(handler.game, durationMs);
	}
}
