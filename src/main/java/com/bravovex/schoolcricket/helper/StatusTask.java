package com.bravovex.schoolcricket.helper;

/**
 * Delivers one status message on the UI thread if a listener is set and the session is connected.
 */
final class StatusTask implements Runnable {
	final StatusHandler handler;
	private final String message;

	StatusTask(final StatusHandler statusHandler, final String string) {
		handler = statusHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Checked at run time, not at post time, because the connection may drop before this runs.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onCallResult(message);
	}
}
