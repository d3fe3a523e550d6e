package com.bravovex.schoolcricket.helper;

/**
 * Passes the tossCall message to onCallResult on the UI thread, if a listener is set and the
 * session is connected.
 */
final class TossCallTask implements Runnable {
	final TossCallHandler handler;
	/**
	 * Held as received; a null payload casts to null and reaches onCallResult as null.
	 */
	private final String message;

	TossCallTask(final TossCallHandler tossCallHandler, final String string) {
		handler = tossCallHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Checked at run time, not at post time, because the connection may drop before this runs.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onCallResult(message);
	}
}
