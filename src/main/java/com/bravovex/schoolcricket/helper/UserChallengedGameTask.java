package com.bravovex.schoolcricket.helper;

/**
 * Delivers the challenged game on the UI thread if a listener is set and the session is connected.
 */
final class UserChallengedGameTask implements Runnable {
	final UserChallengedGameHandler handler;
	/**
	 * The text reaches the listener through onWaitingForPlayer; a null payload arrives there as
	 * null.
	 */
	private final String message;

	UserChallengedGameTask(final UserChallengedGameHandler userChallengedGameHandler,
			final String string) {
		handler = userChallengedGameHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onWaitingForPlayer(message);
	}
}
