package com.bravovex.schoolcricket.helper;

/**
 * Runs on the UI thread for the errorOccured event; the message is held but never passed on.
 */
final class ErrorOccurredTask implements Runnable {
	final ErrorOccurredHandler handler;
	private final String message;

	ErrorOccurredTask(final ErrorOccurredHandler errorOccurredHandler, final String string) {
		handler = errorOccurredHandler;
		message = string;
	}

	@Override
	public final void run() {
		if (handler.server.listener != null && GameSer.connected) {
			// nothing is forwarded to the listener for this event
		}
	}
}
