package com.bravovex.schoolcricket.helper;

/**
 * Starts the clock and shows the toss-decision prompt on the UI thread, if a listener is set and
 * the session is connected.
 */
final class AskTossDecisionTask implements Runnable {
	final AskTossDecisionHandler handler;
	private final String message;

	AskTossDecisionTask(final AskTossDecisionHandler askTossDecisionHandler,
			final String string) {
		handler = askTossDecisionHandler;
		message = string;
	}

	@Override
	public final void run() {
		// This is checked when the task runs on the UI thread, so a disconnect after arrival drops
		// both calls.
		if (handler.server.listener != null && GameSer.connected) {
			// The clock is started (tossDecisionClockMs) before the toss-decision prompt is shown.
			handler.server.listener.onStartClock(GameSer.tossDecisionClockMs);
			// Both calls sit under one check, so the clock never starts without the prompt.
			handler.server.listener.onDecisionWait(message);
		}
	}
}
