package com.bravovex.schoolcricket.helper;

/**
 * Delivers one result message on the UI thread if a listener is set and the session is connected.
 */
final class ResultTask implements Runnable {
	final ResultHandler handler;
	private final String message;

	ResultTask(final ResultHandler resultHandler, final String string) {
		handler = resultHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Results that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onInningsSwap(message);
	}
}
