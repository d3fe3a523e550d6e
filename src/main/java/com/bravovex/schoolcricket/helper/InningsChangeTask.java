package com.bravovex.schoolcricket.helper;

/**
 * Passes the inningsChange message to onInningsSwap on the UI thread, if a listener is set and
 * the session is connected.
 */
final class InningsChangeTask implements Runnable {
	final InningsChangeHandler handler;
	private final String message;

	InningsChangeTask(final InningsChangeHandler inningsChangeHandler, final String string) {
		handler = inningsChangeHandler;
		message = string;
	}

	/**
	 * The listener and connection are read when the task runs on the UI thread, not when the hub
	 * delivered the change.
	 */
	@Override
	public final void run() {
		// Results that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onInningsSwap(message);
	}
}
