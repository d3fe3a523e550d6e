package com.bravovex.schoolcricket.helper;

/**
 * Runs on the UI thread for a roster push; the message is held but never passed on.
 */
final class RosterTask implements Runnable {
	final RosterHandler handler;
	private final String message;

	RosterTask(final RosterHandler rosterHandler, final String string) {
		handler = rosterHandler;
		message = string;
	}

	@Override
	public final void run() {
		if (handler.server.listener != null && GameSer.connected) {
			// nothing is forwarded to the listener for this event
		}
	}
}
