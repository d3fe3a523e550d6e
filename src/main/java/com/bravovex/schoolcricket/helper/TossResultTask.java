package com.bravovex.schoolcricket.helper;

/**
 * Passes the tossResult message to onTossResult on the UI thread, if a listener is set and the
 * session is connected.
 */
final class TossResultTask implements Runnable {
	final TossResultHandler handler;
	/**
	 * Held as received; a null payload casts to null and reaches onTossResult as null.
	 */
	private final String message;

	TossResultTask(final TossResultHandler tossResultHandler, final String string) {
		handler = tossResultHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped, not queued.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onTossResult(message);
	}
}
