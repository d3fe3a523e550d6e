package com.bravovex.schoolcricket.helper;

/**
 * Passes the enteredGame message to onGameJoined on the UI thread, if a listener is set and the
 * session is connected.
 */
final class EnteredGameTask implements Runnable {
	final EnteredGameHandler handler;
	private final String message;

	EnteredGameTask(final EnteredGameHandler enteredGameHandler, final String string) {
		handler = enteredGameHandler;
		message = string;
	}

	/**
	 * The listener and connection are read when the task runs on the UI thread, not when the hub
	 * delivered the event.
	 */
	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped, not queued.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameJoined(message);
	}
}
