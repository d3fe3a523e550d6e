package com.bravovex.schoolcricket.helper;

/**
 * Delivers one round message on the UI thread if a listener is set and the session is connected.
 */
final class RoundTask implements Runnable {
	final RoundHandler handler;
	private final String message;

	RoundTask(final RoundHandler roundHandler, final String string) {
		handler = roundHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped, not queued.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onTossResult(message);
	}
}
