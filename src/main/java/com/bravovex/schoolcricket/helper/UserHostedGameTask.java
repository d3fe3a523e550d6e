package com.bravovex.schoolcricket.helper;

/**
 * Passes the userHostedGame message to onGameSetup on the UI thread, if a listener is set and
 * the session is connected.
 */
final class UserHostedGameTask implements Runnable {
	final UserHostedGameHandler handler;
	/**
	 * Held as received; a null payload casts to null and reaches onGameSetup as null.
	 */
	private final String message;

	UserHostedGameTask(final UserHostedGameHandler userHostedGameHandler, final String string) {
		handler = userHostedGameHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Log lines that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameSetup(message);
	}
}
