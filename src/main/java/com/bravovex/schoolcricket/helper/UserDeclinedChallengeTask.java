package com.bravovex.schoolcricket.helper;

/**
 * Shows the decline text on the UI thread if a listener is set and the session is connected.
 */
final class UserDeclinedChallengeTask implements Runnable {
	final UserDeclinedChallengeHandler handler;
	/**
	 * The text reaches the listener through onGameNotice; a null payload arrives there as null.
	 */
	private final String message;

	UserDeclinedChallengeTask(final UserDeclinedChallengeHandler userDeclinedChallengeHandler,
			final String string) {
		handler = userDeclinedChallengeHandler;
		message = string;
	}

	@Override
	public final void run() {
		// Messages that arrive while disconnected are dropped.
		if (handler.server.listener != null && GameSer.connected)
			handler.server.listener.onGameNotice(message);
	}
}
