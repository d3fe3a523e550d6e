package com.bravovex.schoolcricket.helper;

/**
 * Starts the clock and shows the toss-number prompt on the UI thread, if a listener is set and the
 * session is connected.
 */
final class AskTossNumberTask implements Runnable {
	final AskTossNumberHandler handler;
	private final String message;

	AskTossNumberTask(final AskTossNumberHandler askTossNumberHandler, final String string) {
		handler = askTossNumberHandler;
		message = string;
	}

	@Override
	public final void run() {
		// This is checked when the task runs on the UI thread, so a disconnect after arrival drops
		// both calls.
		if (handler.server.listener != null && GameSer.connected) {
			// The clock is started (tossNumberClockMs) before the toss-number prompt is shown.
			handler.server.listener.onStartClock(GameSer.tossNumberClockMs);
			// Both calls sit under one check, so the clock never starts without the prompt.
			handler.server.listener.onTossWaiting(message);
		}
	}
}
