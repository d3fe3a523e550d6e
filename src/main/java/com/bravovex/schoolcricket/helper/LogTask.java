package com.bravovex.schoolcricket.helper;

/**
 * Delivers one log message on the UI thread if a listener is set and the session is connected.
 */
final class LogTask implements Runnable {
	final LogHandler handler;
	private final String message;

	LogTask(final LogHandler logHandler, final String string) {
		handler = logHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Log lines that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameSetup(message);
	}
}
