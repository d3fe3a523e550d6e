package com.bravovex.schoolcricket.helper;

/**
 * Passes the tossDecision message to onBatBowlChoice on the UI thread, if a listener is set and
 * the session is connected.
 */
final class TossDecisionTask implements Runnable {
	final TossDecisionHandler handler;
	/**
	 * Held as received; a null payload casts to null and reaches onBatBowlChoice as null.
	 */
	private final String message;

	TossDecisionTask(final TossDecisionHandler tossDecisionHandler, final String string) {
		handler = tossDecisionHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Updates that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onBatBowlChoice(message);
	}
}
