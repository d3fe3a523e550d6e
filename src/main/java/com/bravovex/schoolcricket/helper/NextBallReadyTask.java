package com.bravovex.schoolcricket.helper;

/**
 * Starts the clock and offers the next ball on the UI thread; the nextBallReady text is not
 * passed on.
 */
final class NextBallReadyTask implements Runnable {
	final NextBallReadyHandler handler;
	private final String message;

	NextBallReadyTask(final NextBallReadyHandler nextBallReadyHandler, final String string) {
		handler = nextBallReadyHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Checked when the task runs on the UI thread, so a ball posted just before a disconnect
		// is not offered.
		if (handler.server.listener != null && GameSer.connected) {
			// The clock is started first (nextBallClockMs), then the next ball is offered.
			handler.server.listener.onStartClock(GameSer.nextBallClockMs);
			handler.server.listener.onGameReady();
		}
	}
}
