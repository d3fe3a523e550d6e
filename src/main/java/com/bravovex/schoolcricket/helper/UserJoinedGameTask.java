package com.bravovex.schoolcricket.helper;

/**
 * Delivers the joined game on the UI thread if a listener is set and the session is connected.
 */
final class UserJoinedGameTask implements Runnable {
	final UserJoinedGameHandler handler;
	/**
	 * The text reaches the listener through onUserJoinedGame; a null payload arrives there as
	 * null.
	 */
	private final String message;

	UserJoinedGameTask(final UserJoinedGameHandler userJoinedGameHandler, final String string) {
		handler = userJoinedGameHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onUserJoinedGame(message);
	}
}
